/*
 * Loads the friend list over RPC, turns each FriendModel into a User keyed by user id, adds the
 * "item_new_friends" and "item_groups" pseudo-entries, stores the map in ChatApplication memory
 * and in ContactDao, then sets contactsLoaded and refreshes the blacklist in the background.
 * getContactNick and parseContactSimple read that map with no null check, so a contact list must
 * be set before they are called. Other methods fetch friends, delete a friend, broadcast contact
 * changes or build the user payload appended to messages.
 */
package com.lorberel.nigouwohui.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.chat.EMContactManager;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.base.ChatApplication;
import com.lorberel.nigouwohui.chat.db.ContactDao;
import com.lorberel.nigouwohui.chat.model.ContactSimpleModel;
import com.lorberel.nigouwohui.chat.model.FriendModel;
import com.lorberel.nigouwohui.chat.model.FriendRPCResultModel;
import com.lorberel.nigouwohui.chat.model.RPCBaseModel;
import com.lorberel.nigouwohui.chat.model.RPCBaseResultModel;
import com.lorberel.nigouwohui.chat.model.User;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.utils.JsonUtils;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ContactHelper {
    private static ContactHelper instance;
    /**
     * Set to true by saveContacts and saveContactList; nothing here resets it.
     */
    public boolean contactsLoaded = false;

    public ContactHelper() {
    }

    // 单例
    public static ContactHelper getInstance() {
        if (instance == null) {
            instance = new ContactHelper();
        }

        return instance;
    }

    /*
    保存contacts列表到数据库
     */
    private void saveContacts(Context ctx, List<FriendModel> resultList) {
        Map<String, User> userlist = new HashMap<String, User>();
        if (resultList != null)
            for (FriendModel item : resultList) {
                String pname = item.getUserId() + "";
                if (!TextUtils.isEmpty(pname)) {
                    String uName = item.getNickName();
                    String remark = item.getRemark();
                    // Display name falls back from remark to nickname to "", e.g. remark null and
                    // nickname "Ann" gives "Ann".
                    if (TextUtils.isEmpty(remark)) {
                        remark = uName;
                    }
                    if (remark == null)
                        remark = "";
                    User user = new User();
                    user.setUsername(pname);
                    user.setNick(remark);
                    user.setHaedImage(item.getHeadImage());
                    user.setUserid(item.getUserId() + "");
                    // Must follow setNick: the header is taken from the nick set just above, or
                    // from the username when that nick is empty.
                    assignContactHeader(remark, user);
                    userlist.put(pname, user);
                }
            }

        // 添加user"申请与通知"
        User newFriends = new User();
        newFriends.setUsername("item_new_friends");
        newFriends.setNick("");
        newFriends.setHeader("");
        // 页面显示刚申请的好友的红点
        Map<String, User> applyUser = ChatApplication.getInstance().getContactList();
        // The previous unread count is copied so the red dot for pending requests survives a
        // reload; without it each reload would reset it to 0.
        if (ChatApplication.getInstance().getContactList() != null) {
            User applyItem = applyUser.get("item_new_friends");
            if (applyItem != null) {
                newFriends.setUnreadMsgCount(applyItem.getUnreadMsgCount());
            }
        }

        userlist.put("item_new_friends", newFriends);
        // 添加"群聊"
        User groupUser = new User();

        groupUser.setUsername("item_groups");
        groupUser.setNick("");
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);

        // 存入内存
        ChatApplication.getInstance().setContactList(userlist);
        // 存入db
        ContactDao dao = new ContactDao(ctx);
        // The whole map is replaced in memory and in the database, pseudo-entries included.
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);

        LogUtils.logErrorByClass(ContactHelper.class, "true");
        this.contactsLoaded = true;
        // The blacklist is fetched off the calling thread; a failure is only printed and does not
        // undo the loaded flag.
        ThreadPoolHolder.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // 获取黑名单列表
                    List<String> blackList = EMContactManager
                            .getInstance()
                            .getBlackListUsernamesFromServer();
                    // 保存到本地
                    EMContactManager.getInstance().saveBlackList(blackList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * 获得联系人昵称 若有本地备注显示本地备注
     *
     * @param nickName
     * @return
     */
    public String getContactNick(String username, String nickName) {
        // The local nick wins whenever the user is in the contact map, even if that nick is "";
        // otherwise nickName is returned unchanged.
        String finalName = nickName;
        // 优先显示自己本地的联系人列表中的备注
        User contact = ChatApplication.getInstance().getContactList()
                .get(username);
        if (contact != null) {
            finalName = contact.getNick();
        }
        return finalName;
    }

    /*
    根据userid列表返回联系人基本信息
     */
    public ArrayList<FriendModel> fetchFriendsByIds(String list) throws Exception {
        List<ZYKeyValue> pairs = new ArrayList<ZYKeyValue>();
        // list is sent as the "idlist" value exactly as given; the friends come from the nested
        // result.result.list.
        pairs.add(new ZYKeyValue("idlist", list));
        String result = RpcHttpClient.sendRpc(pairs, ApiActions.USER_INFO_LIST);
        FriendRPCResultModel baseModel = RpcHttpClient.parseResult(result, FriendRPCResultModel.class);
        return baseModel.getResult().getResult().getList();
    }

    /*
    获取联系人列表 设置单例
     */
    public void loadContactsFromNet(Activity mActivity) throws Exception {
        List<ZYKeyValue> pairs = new LinkedList<ZYKeyValue>();
        pairs.add(new ZYKeyValue("userId", "" + LoginManager.getInstance().getUser().getUserId()));
        pairs.add(new ZYKeyValue("page", "1"));
        // One page of up to 1000 friends is requested; further friends are not fetched.
        pairs.add(new ZYKeyValue("pagenum", "1000"));
        String result = RpcHttpClient.sendRpc(pairs, ApiActions.FRIEND_LIST);
        LogUtils.logError("getContactListByNet", result);
        // The body is parsed twice: first generically to read the status, then as
        // FriendRPCResultModel for the list.
        RPCBaseModel rpcBaseModel = JsonUtils.fromJson(result, RPCBaseModel.class);
        RPCBaseResultModel resultModel = rpcBaseModel == null ? null : rpcBaseModel.getResult();
        // Every failure path still calls saveContacts with null, so the map then holds only the
        // two pseudo-entries and contactsLoaded becomes true.
        if (resultModel == null) {
            saveContacts(mActivity, null);
            return;
        }
        if ("success".equals(resultModel.getStatus())) {
            FriendRPCResultModel baseModel = JsonUtils.fromJson(result, FriendRPCResultModel.class);
            LogUtils.logError("getContactListByNet", "FriendRPCResultModel" + FriendRPCResultModel.class.getName());
            if (baseModel == null || baseModel.getResult() == null || baseModel.getResult().getResult() == null) {
                saveContacts(mActivity, null);
            } else {
                saveContacts(mActivity, baseModel.getResult().getResult().getList());
            }
            LogUtils.logError("getContactListByNet", "FriendRPCResultModel--end");
            return;
        } else {
            saveContacts(mActivity, null);
        }

    }

    /*
    发送联系人改变的广播
     */
    public void sendContactChangedBroadcast(Context ctx, int status, boolean chatting, ArrayList<String> list) {
        // Receivers listen for the "contact_changed_receiver" action and read status, list and
        // chatting as extras.
        ctx.sendBroadcast(new Intent("contact_changed_receiver")
                .putExtra("status", status).putStringArrayListExtra("list", list)
                .putExtra("chatting", chatting));
    }

    /**
     * 保存联系人列表
     *
     * @param context
     * @param userlist
     */
    public void saveContactList(Context context, Map<String, User> userlist) {
        // Unlike saveContacts, the map is stored as given: no pseudo-entries are added and the
        // blacklist is not fetched.
        ChatApplication.getInstance().setContactList(userlist);

        ContactDao dao = new ContactDao(context);
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);
        this.contactsLoaded = true;

    }

    /**
     * set head
     *
     * @param remark
     * @param user
     */
    public void assignContactHeader(String remark, User user) {
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = user.getUsername();
        }
        // remark is only compared here; the header itself comes from the nick, or from the
        // username when the nick is empty.
        if (remark.equals("item_new_friends")) {
            user.setHeader("");
        } else if (Character.isDigit(headerName.charAt(0))) {
            user.setHeader("#");
        } else {
            user.setHeader(((com.easemob.util.i.a_2) com.easemob.util.i.a().a(headerName.substring(0, 1)).get(0)).c
                    .substring(0, 1).toUpperCase());
            char header = user.getHeader().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
                user.setHeader("#");
            }
        }
    }


    /*
    格式化用户信息加入消息
     */
    public String toUserModelString(String content) {
        // The user id is sent twice, as userid and as hxid. The nickname is escaped for JSON;
        // other values are inserted as they are.
        content += "=" + "userModeluserModel{" +
                "\"userid\":\"" + LoginManager.getInstance().getUser().getUserId() + "\"," +
                "\"UserNickname\":\"" + escapeJson(LoginManager.getInstance().getUser().getNickName()) + "\"," +
                "\"haedImage\":\"" + LoginManager.getInstance().getUser().getHeadImage() + "\"," +
                "\"hxid\":\"" + LoginManager.getInstance().getUser().getUserId() + "\"" +
                "}";
        // E.g. "hi" with user 42 becomes hi=userModeluserModel{"userid":"42",...,"hxid":"42"}; a
        // null value appears as the text null.
        return content;
    }

    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again; e.g. a"b becomes a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /*
    获取联系人列表
     */
    public ArrayList<FriendModel> fetchFriendsFromNet() throws Exception {
        List<ZYKeyValue> pairs = new LinkedList<ZYKeyValue>();
        pairs.add(new ZYKeyValue("userId", "" + LoginManager.getInstance().getUser().getUserId()));
        pairs.add(new ZYKeyValue("page", "1"));
        pairs.add(new ZYKeyValue("pagenum", "1000"));
        // Same request as loadContactsFromNet, but the list is returned without touching memory or
        // the database.
        String result = RpcHttpClient.sendRpc(pairs, ApiActions.FRIEND_LIST);
        FriendRPCResultModel baseModel = RpcHttpClient.parseResult(result, FriendRPCResultModel.class);
        return baseModel.getResult().getResult().getList();
    }

    /*
    通过json字符串获取联系人信息，简版
     */
    public ContactSimpleModel parseContactSimple(String content) {
        ContactSimpleModel model = JsonUtils.fromJson(content, ContactSimpleModel.class);
        User contact = ChatApplication.getInstance().getContactList()
                .get(model.getHxid());
        if (contact != null) {
            // Only the nickname is overridden, and only when hxid matches a key in the local
            // contact map.
            model.setUserNickname(contact.getNick());
        }
        return model;
    }

    /**
     * 删除好友
     */
    public void deleteFriend(String userId) throws Exception {
        List<ZYKeyValue> pairs = new ArrayList<ZYKeyValue>();
        pairs.add(new ZYKeyValue("UF_UserID", "" + LoginManager.getInstance().getUser().getUserId()));
        pairs.add(new ZYKeyValue("UF_FriendUserID", userId));
        String response = RpcHttpClient.sendRpc(pairs, ApiActions.FRIEND_DEL);
        // Nothing is returned; the response is only passed to validateResult.
        RpcHttpClient.validateResult(response);
    }
}
