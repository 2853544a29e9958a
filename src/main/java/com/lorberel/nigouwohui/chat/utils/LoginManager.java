/*
 * Signs a user in through an RPC login call, stores the returned user, saves the credentials in
 * the "share" preferences and logs into the chat SDK with retries; logout2 signs out again. One
 * lazily created instance holds the state these steps share: the current user, the username,
 * password and context kept by login for saveUser, the login flag, the single registered
 * LoginCallback and the chat retry counter. login must run before saveUser and loginChatServer,
 * because they read the stored context and the saved user. Other helpers refresh the user in the
 * background, fetch a device id and open the personal-detail screen.
 */
package com.lorberel.nigouwohui.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.umeng.analytics.MobclickAgent;
import com.lorberel.nigouwohui.bean.DeviceidRPCResult;
import com.lorberel.nigouwohui.chat.activity.MainActivity;
import com.lorberel.nigouwohui.chat.activity.PersonalDetailDataActivity;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.base.ChatApplication;
import com.lorberel.nigouwohui.chat.base.ChatMessages;
import com.lorberel.nigouwohui.chat.model.UserModel;
import com.lorberel.nigouwohui.chat.model.UserRPCResultModel;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.utils.JsonUtils;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;

import java.util.LinkedList;
import java.util.List;

public class LoginManager {
    
    /**
     * Created on the first getInstance call; the constructor is private, so getInstance is the
     * only way to obtain it.
     */
    private static LoginManager instance = null;
    private UserModel user;
    /**
     * Static, so it is shared by every caller. loadDeviceId fills it from the app cache or, when
     * that is empty, from the install RPC, and it stays empty if that request fails.
     */
    private static String deviceId = "";
    /**
     * Only one listener is kept, because setCallback replaces the previous one; every use checks
     * for null first.
     */
    private LoginCallback callback;
    
    private double latitude = 0d;
    private double longitude = 0d;
    /**
     * Set true only after a login response that parses with a user, and set false in logout2.
     */
    private boolean loggedIn;
    /**
     * Context from the latest login call. saveUser writes preferences through it, so saveUser must
     * not run before login has stored it.
     */
    private Context context;
    private List<ZYKeyValue> loginParams;
    /**
     * userName and password hold the values passed to login, which saveUser writes to preferences
     * and ChatApplication; the chat login instead uses the password carried by the returned user
     * model.
     */
    private String userName;
    private String password;
    /**
     * Counts chat login retries. It is reset to 0 in saveUser and on chat success, so each new
     * sign-in starts with the full MAX_CHAT_LOGIN_RETRIES budget.
     */
    private int chatLoginRetryCount = 0;
    private static final int MAX_CHAT_LOGIN_RETRIES = 5;

    private LoginManager() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * The user is set first because the membersid write and loginChatServer read it back through
     * getUser. commit writes synchronously, and autologin 1 marks the account for automatic
     * sign-in.
     */
    private void saveUser(UserModel user) {
        setUser(user);
        chatLoginRetryCount = 0;
        MobclickAgent.onProfileSignIn(String.valueOf(user.getUserId()));

        SharedPreferences sharedPreferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("username", userName);
        editor.putString("pwd", password);
        editor.putInt("autologin", 1);
        editor.putInt("membersid", getUser().getUserId());
        editor.commit();
        
        // The chat id is the numeric user id as text, the same id loginChatServer logs in with.
        ChatApplication.getInstance().setHxid(user.getUserId() + "");
        ChatApplication.getInstance().setUserName(userName);
        ChatApplication.getInstance().setPassword(password);
    }
    
    /**
     * Logs in to the chat SDK asynchronously, using the user id as a string and the password from
     * the saved user model.
     */
    private void loginChatServer() {
        EMChatManager.getInstance().login(getUser().getUserId() + "", getUser().getPassword(), new EMCallBack() {

            @Override
            public void onProgress(int progress, String status) {
            }
            
            @Override
            public void onError(final int code, final String message) {
                // 登录失败时重试
                if (chatLoginRetryCount < MAX_CHAT_LOGIN_RETRIES) {
                    // Each retry is a recursive call that starts a new request. With a limit of 5
                    // the counter goes from 0 to 5, which allows at most six attempts, and any
                    // later error is dropped without telling the caller.
                    chatLoginRetryCount++;
                    loginChatServer();
                }
            }
            
            @Override
            public void onSuccess() {
                // Reset here so that a later chat login starts again with the full number of
                // retries.
                chatLoginRetryCount = 0;
                // Clears both MainActivity flags so the new session does not start with them set.
                MainActivity.isConflict = false;
                MainActivity.isCurrentAccountRemoved = false;
                // 加载所有群组到内存
                EMGroupManager.getInstance().loadAllGroups();
                EMChatManager.getInstance().loadAllConversations();
                // Any exception from the server group fetch or the nickname update is only
                // printed, so the chat login still counts as done.
                try {
                    EMGroupManager.getInstance().getGroupsFromServer();
    
                    // 更新当前用户的nickname
                    boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(getUser().getNickName());
                    if (!updatenick) {
                        com.easemob.util.e.b("LoginActivity", "update current user nick fail");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }           
            }
        });
    }
    
    /**
     * Synchronous: blocks the calling thread while RpcHttpClient sends GET_USER_INFO with the
     * given retries and timeout, then unwraps the two nested result levels of the parsed response.
     */
    public UserModel fetchUser(String memberId, int retryCount, int timeoutSeconds) throws Exception {
        List<ZYKeyValue> params = new LinkedList<ZYKeyValue>();
        params.add(new ZYKeyValue("userId", memberId));
    	String body = RpcHttpClient.sendRpc(params, ApiActions.GET_USER_INFO, retryCount, timeoutSeconds);

        UserRPCResultModel result = RpcHttpClient.parseResult(body, UserRPCResultModel.class);
        return result.getResult().getResult();
    }
    
    /**
     * Without a network it shows a toast and returns. Otherwise it fetches the current user on the
     * shared executor, so the caller is not blocked, and replaces the stored user.
     */
    public void refreshUser(Activity activity) {
        if (!RpcHttpClient.isNetworkAvailable(activity)) {
            AppUtils.showToastOne(activity);
            return;
        }
        
    	ThreadPoolHolder.getExecutor().execute(new Runnable() {

			@Override
			public void run() {
				try {
                	// Passes 5 retries and 5 as the timeout. getUser never returns null, so before
                	// any login this asks for the id of an empty UserModel. On failure only the
                	// stack trace is printed, and the old user is kept.
                	getInstance().setUser(getInstance().fetchUser(getInstance().getUser().getUserId() + "", 5, 5));
                } catch (Exception e) {
                	e.printStackTrace();
                }
			}
    		
    	});
    }
    
    /**
     * Builds the same intent as openPersonalDetail, but the fragment starts it; the activity only
     * supplies the context for the intent.
     */
    public void openPersonalDetailFromFragment(Activity activity, Fragment fragment, String userId, String userNickname, String haedImage, String hxid, boolean isFromHeCircle) {
        Intent intent = new Intent();
        intent.setClass(activity, PersonalDetailDataActivity.class);
        intent.putExtra("userid", userId);
        intent.putExtra("UserNickname", userNickname);
        intent.putExtra("haedImage", haedImage);
        intent.putExtra("hxid", hxid);
        intent.putExtra("isFromHeCircle", isFromHeCircle);
        // Logs every extra at error level under the tag OnItemClickListener.
        LogUtils.logError("OnItemClickListener", "userId-->>" + userId + " UserNickname-->>" + userNickname + " haedImage-->>" + haedImage + " hxid-->>" + hxid + " isFromHeCircle-->>" + isFromHeCircle);
        fragment.startActivity(intent);
    }
    
    public void openPersonalDetail(Activity activity, String userId, String userNickname, String haedImage, String hxid, boolean isFromHeCircle) {
        Intent intent = new Intent();
        intent.setClass(activity, PersonalDetailDataActivity.class);
        intent.putExtra("userid", userId);
        intent.putExtra("UserNickname", userNickname);
        intent.putExtra("haedImage", haedImage);
        intent.putExtra("hxid", hxid);
        intent.putExtra("isFromHeCircle", isFromHeCircle);
        LogUtils.logError("OnItemClickListener", "userId-->>" + userId + " UserNickname-->>" + userNickname + " haedImage-->>" + haedImage + " hxid-->>" + hxid + " isFromHeCircle-->>" + isFromHeCircle);
        activity.startActivity(intent);
    }
    
    /**
     * Logs out of the chat SDK with no callback and signs off analytics. Preferences keep the
     * stored name and password but set autologin to 0, and the broadcast sends changed_state 2,
     * where login sends 1.
     */
    public void logout2(Context context) {
        EMChatManager.getInstance().logout(null);
        MobclickAgent.onProfileSignOff();
        
        SharedPreferences sharedPreferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The name is written under the phonenum key, while saveUser writes it under username.
        editor.putString("phonenum", ChatApplication.getInstance().getUserName());
        editor.putString("pwd", ChatApplication.getInstance().getPassword());
        editor.putInt("autologin", 0);
        editor.putInt("membersid", getUser().getUserId());
        editor.commit();
        
        loggedIn = false;
        context.sendBroadcast(new Intent(ChatMessages.LOGIN_CHANGED_ACTION).putExtra("changed_state", 2));
    }

    public void setUser(UserModel user) {
        this.user = user;
    }
    
    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }
    
    /**
     * Reads the cached id first. The background task requests a new one only when that is empty,
     * and on success stores it both here and in ChatApplication. Any failure is swallowed, which
     * leaves deviceId empty until a later call.
     */
    public void loadDeviceId() {
    	deviceId = ChatApplication.getInstance().getDeviceid();
    	
    	// 如果为空就通过接口获取deviceid
    	
        ThreadPoolHolder.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
            	 if(TextUtils.isEmpty(deviceId)){
                     List<ZYKeyValue> params = new LinkedList<ZYKeyValue>();
                     params.add(new ZYKeyValue("type", "2"));
                     params.add(new ZYKeyValue("version", 1));
            		 try {
                         String body = RpcHttpClient.sendRpc(params, ApiActions.APP_INSTALL, 5, 5);
                         
                         deviceId = RpcHttpClient.parseResult(body, DeviceidRPCResult.class).getResult().getResult().getDeviceid();
                         ChatApplication.getInstance().setDeviceid(deviceId);
                     } catch (Exception ex) {

                     }
            	 }
              
            }
        });
    }
    
    /**
     * Lazily creates an empty UserModel, so callers never get null, even before login.
     */
    public UserModel getUser() {
        if (user == null) {
            user = new UserModel();
        }
        return user;
    }
    
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
    
    /**
     * Stores the name, password and context for saveUser, then sends the LOGIN RPC with the
     * sender's default retry settings. On success the order is saveUser, loggedIn set to true,
     * chat login, broadcast of changed_state 1, then the callback.
     */
    public void login(final Context context, String userName, String password) {
        this.userName = userName;
        this.password = password;
        this.context = context;
        
        loginParams = new LinkedList<ZYKeyValue>();
        loginParams.add(new ZYKeyValue("UserName", userName));
        loginParams.add(new ZYKeyValue("Password", password));
        
        RpcRequestSender rpcRequestSender = new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            
            @Override
            public void onSuccess(long tag, String responseBody) {
                // Each nesting level is checked for null, so an empty or unexpected response takes
                // the failure branch and reports a fixed message instead of throwing.
                UserRPCResultModel value = JsonUtils.fromJson(responseBody, UserRPCResultModel.class);
                
                if (value != null && value.getResult() != null && value.getResult().getResult() != null) {
                    saveUser(value.getResult().getResult());
                    loggedIn = true;
                    loginChatServer();
                    context.sendBroadcast(new Intent(ChatMessages.LOGIN_CHANGED_ACTION).putExtra(
                            "changed_state", 1));
                    if (callback != null) {
                        callback.onSuccess2("登录成功");
                    }
                } else {
                    if(callback != null){
                        callback.onFailure("登陆失败");
                    }
                }
            }
            
            @Override
            public void onFinished(long tag) {
                
            }
            
            @Override
            public void onFailure(long tag, String errorMessage, int errorCode) {
                if(callback != null){
                    callback.onFailure(errorMessage);
                }
            }
        });
        rpcRequestSender.sendRequest(loginParams, ApiActions.LOGIN);
    }

    /**
     * @param maxRetryTimes
     *            最大重试的次数
     * @param maxDuration
     *            单次Rpc请求，最大的超时时间
     */
     public void login(final Context context, String userName, String password, int maxRetryTimes, int maxDuration){
        // Runs the same flow as the three-argument login; only the retry count and the per-request
        // timeout passed to sendRequest differ.
        this.userName = userName;
        this.password = password;
        this.context = context;
        
        loginParams = new LinkedList<ZYKeyValue>();
        loginParams.add(new ZYKeyValue("UserName", userName));
        loginParams.add(new ZYKeyValue("Password", password));
        
        RpcRequestSender rpcRequestSender = new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            
            @Override
            public void onSuccess(long tag, String responseBody) {
                UserRPCResultModel value = JsonUtils.fromJson(responseBody, UserRPCResultModel.class);
                
                if (value != null && value.getResult() != null && value.getResult().getResult() != null) {
                    saveUser(value.getResult().getResult());
                    loggedIn = true;
                    loginChatServer();
                    context.sendBroadcast(new Intent(ChatMessages.LOGIN_CHANGED_ACTION).putExtra(
                            "changed_state", 1));
                    if (callback != null) {
                        callback.onSuccess2("登录成功");
                    }
                } else {
                    if(callback != null){
                        callback.onFailure("登陆失败");
                    }
                }
            }
            
            @Override
            public void onFinished(long tag) {
                
            }
            
            @Override
            public void onFailure(long tag, String errorMessage, int errorCode) {
                if(callback != null){
                    callback.onFailure(errorMessage);
                }
            }
        });
        rpcRequestSender.sendRequest(loginParams, ApiActions.LOGIN, maxRetryTimes, maxDuration);
    }
    
    /**
     * onSuccess2 receives a fixed success message; onFailure receives either a fixed message or
     * the sender's error text.
     */
    public static interface LoginCallback {
        
        public void onSuccess2(String msg);
        
        public void onFailure(String msg);
    }
}
