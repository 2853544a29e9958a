/*
 * Connects the Easemob chat SDK to the app's notifications and contact cache. start() registers an
 * event listener: plain new messages go to the notifier's onNewMsg, which drops silent messages
 * and messages from disabled users or groups before notifying and playing vibration and tone;
 * command messages of type "1" rename a local group and broadcast the change. The contact map is
 * loaded lazily from DemoHXSDKModel and cleared on a successful logout, which also resets
 * ContactHelper and closes the model's database.
 */
package com.lorberel.nigouwohui.chat.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.f;
import com.lorberel.nigouwohui.chat.activity.ChatActivity;
import com.lorberel.nigouwohui.chat.activity.MainActivity;
import com.lorberel.nigouwohui.chat.model.DemoHXSDKModel;
import com.lorberel.nigouwohui.chat.model.HXNotifier;
import com.lorberel.nigouwohui.chat.model.HXSDKModel;
import com.lorberel.nigouwohui.chat.model.User;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.ContactHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Demo UI HX SDK helper class which subclasses AppContext
 * 
 */
public class DemoHXSDKHelper extends AppContext{

    /**
     * contact list in cache
     */
    private Map<String, User> contactList;
    

    /**
     * 监听事件
     */
    protected EMEventListener eventListener = null;
    
    /**
     * activity list holder
     */
    private List<Activity> activityList = new ArrayList<Activity>();
    
    
    /**
     * 处理透传消息
     */
    private void handleCmdMessage(EMMessage message,String action){
    	// A missing "type" yields "", so only an explicit "1" reaches the rename branch. Example:
    	// type "1", content "Team B", local nick "Team A" sets the nick to "Team B", saves the
    	// group and broadcasts "broadcast.cmd" with the group id under "username"; the same name,
    	// an empty name or an unknown group does nothing.
    	String type=message.getStringAttribute("type", "");
    	if(!TextUtils.isEmpty(type)&&type.equals("1")){//群聊组名称修改
    		String gid=message.getTo();
    		EMGroup group= EMGroupManager.getInstance().getGroup(gid);
    		String name=message.getStringAttribute("content", "");
    		if(group!=null&&!TextUtils.isEmpty(name)&&!group.getNick().equals(name)){
    			group.setNick(name);
    			EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
    			Intent in=new Intent("broadcast.cmd");
    			in.putExtra("username", gid);
    			appContext.sendBroadcast(in,null);
    		}
    	}
    }
    
	@Override
	protected void setup() {
		super.setup();
	}

	public void addActivity(Activity activity){
		// New activities go to the front, and one already present is neither added twice nor
		// moved.
		if(!activityList.contains(activity))
			activityList.add(0, activity);
    }
    
	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}
	

	@Override
	protected void start() {
		super.start();
		// Each call to start creates and registers a fresh listener and overwrites eventListener.
		registerEventListener2();
	}
	public void removeActivity(Activity activity){
    	activityList.remove(activity);
    }



	protected void registerEventListener2() {
        eventListener = new EMEventListener() {
            @Override
            public void onEvent(EMNotifierEvent event) {
                switch (event.getEvent()) {
                case EventNewMessage: {
                    EMMessage message = (EMMessage) event.getData();
                    AppContext.getInstance().getNotifier().onNewMsg(message);
                	break;
                }
                case EventNewCMDMessage:
                		EMMessage message = (EMMessage) event.getData();
                		// The cast to CmdMessageBody relies on EventNewCMDMessage carrying a
                		// command body; its custom action is passed on with the message.
                		CmdMessageBody cmdMessageBody = (CmdMessageBody) message.getBody();
                		final String action = cmdMessageBody.action;//获取自定义action
                		//透传消息
                		handleCmdMessage(message, action);
                		com.easemob.util.e.a("DemoHXSDKHelper",String.format("透传消息：action:%s,message:%s", action,message.toString()));
                      	break;
                default:
                    break;
                }
            }
        };
        EMChatManager.getInstance().registerEventListener(eventListener);
    }

	

	@Override
	protected HXNotifier.HXNotificationInfoProvider createNotificationInfoProvider() {
		return new HXNotifier.HXNotificationInfoProvider() {
			
			@Override
			public String getTitle(EMMessage message) {
				//修改标题,这里使用默认
				return null;
			}
			@Override
			public int getSmallIcon(EMMessage message) {
				//设置小图标，这里为默认
				return 0;
			}
			
			@Override
			public String getDisplayedText(EMMessage message) {
				// 设置状态栏的消息提示，可以根据message的类型做相应提示
				String ticker =AppUtils.getMessageDigest(message, appContext);
				if(message.getType() == EMMessage.Type.TXT){
					// Bracketed tokens of two or three characters become the emoticon placeholder,
					// so "hi [abc]" becomes "hi [表情]" while "[abcd]" stays; the sender's nick is
					// then prefixed, giving "nick: text".
					ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
				}
				String from = ContactHelper.getInstance().getContactNick(message.getFrom(),message.getStringAttribute("UserNickname", ""));
				return from+": "+ticker;
			}
			
			@Override
			public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
				return null;
				
			}
			
			@Override
			public Intent getLaunchIntent(EMMessage message) {
				//设置点击通知栏跳转事件
				Intent i= new Intent(appContext, ChatActivity.class);
				// One-to-one chats open ChatActivity with chatType 1 and the sender's id, user id,
				// nick and head image from message attributes; every other chat type gets chatType
				// 2 with the recipient id as groupId.
				if(message.getChatType()== EMMessage.ChatType.Chat){
					i.putExtra("userId", message.getFrom());
					i.putExtra("suserid", message.getStringAttribute("userid", ""));
					i.putExtra("suserName", ContactHelper.getInstance().getContactNick(message.getFrom(),message.getStringAttribute("UserNickname", "")));
					i.putExtra("suserHead",message.getStringAttribute("haedImage", ""));
					i.putExtra("chatType", 1);
				}else{
					i.putExtra("groupId", message.getTo());
					i.putExtra("chatType", 2);	
				}
				return i;
			}
		};
	}
	
	@Override
    protected void onConflict() {
        Intent intent = new Intent(appContext, MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("conflict", true);
        appContext.startActivity(intent);
    }
	
	@Override
    protected void onAccountRemoved() {
        Intent intent = new Intent(appContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("account_removed", true);
        appContext.startActivity(intent);
    }


	@Override
	protected HXSDKModel createModel() {
		return new DemoHXSDKModel(appContext);
	}
	
	

	@Override
	public HXNotifier createNotifier() {
		return new HXNotifier(){
			// Being synchronized, concurrent calls on this notifier run one at a time.
			public synchronized void onNewMsg(final EMMessage message) {
				if(EMChatManager.getInstance().isSlientMessage(message)){//透传消息忽略 
					return;
				}
				String fromUsername = "";
				List<String> list=null;
				// 消息id号 ，群聊为群ID，单聊为ID
				if(message.getChatType()==EMMessage.ChatType.Chat){
					fromUsername = message.getFrom();
					list=((DemoHXSDKModel)model).getDisabledIds();
				}else{
					fromUsername =message.getTo();
					list=((DemoHXSDKModel)model).getDisabledGroups();
				}
				if(list!=null&&list.contains(fromUsername))
					return;
				// 判断app是否运行在后台
				if (!f.a(appContext)) {
					com.easemob.util.e.a("DemoHXSDKHelper", "app is running in backgroud");
					sendNotification(message, false);
				} else {
					sendNotification(message, true);

				}
				
				viberateAndPlayTone(message);
			
			}

		};
	}
	
	
	/**
     * get demo HX SDK Model
     */
    public DemoHXSDKModel getDemoModel() {
        return (DemoHXSDKModel) model;
    }
    
    
	 
    /**
	 * 获取所有联系人
	 */
	public Map<String, User> getContactList2() {
		// The model is read only while the cache is null and an hxid exists, so with no hxid the
		// cached value, possibly null, comes back. After logout sets the cache to null, the next
		// call reloads it.
		if (getHxid() != null && contactList == null) {
			contactList = getDemoModel()
					.getContactList();
		}
		return contactList;
	}
    
	void endCall2() {
		try {
			// Failures while ending a call are printed and swallowed, so logout always goes on.
			EMChatManager.getInstance().endCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	@Override
	public HXSDKModel getModel() {
		return getDemoModel();
	}

	@Override
	public void logout(final EMCallBack callback) {
		endCall2();
		super.logout(new EMCallBack() {
			
			@Override
			public void onSuccess() {
				// Cleanup runs only on success; on error the cached contacts and open database
				// stay as they were, and a null caller callback is allowed in all three methods.
				setContactList(null);
				ContactHelper.getInstance().contactsLoaded = false;
				getDemoModel().closeDB();
				if(callback != null){
					callback.onSuccess();
				}
			}
			
			@Override
			public void onProgress(int progress, String status) {
				if(callback != null){
					callback.onProgress(progress, status);
				}
			}
			
			@Override
			public void onError(int code, String message) {
				if(callback != null){
					callback.onError(code, message);
				}
			}
		});
	}

}
