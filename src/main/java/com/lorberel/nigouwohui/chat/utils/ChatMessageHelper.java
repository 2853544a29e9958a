/*
 * Sends command messages through the chat SDK's EMChatManager and reads unread counts, the
 * new-friends count coming from the in-memory contact map. One instance is created lazily under a
 * class lock.
 */
package com.lorberel.nigouwohui.chat.utils;

import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.lorberel.nigouwohui.chat.base.ChatApplication;
import com.lorberel.nigouwohui.chat.model.User;

import java.util.Map;

public class ChatMessageHelper {
    private static ChatMessageHelper instance;

    public static ChatMessageHelper getInstance() {
        if (instance == null) {
            synchronized (ChatMessageHelper.class) {
                if (instance == null) {
                    instance = new ChatMessageHelper();
                }
            }
        }
        return instance;
    }

    public void sendCmdMessage(boolean isGroup, String from, String to, String messageType,
                               String messageText, EMCallBack emCallBack) {

        // The CMD body carries from as its action string; to is the receiver, and messageType and
        // messageText ride as the "type" and "content" attributes. Without isGroup the default
        // chat type is kept.
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);

        if (isGroup) {
            cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
        }
        CmdMessageBody cmdBody = new CmdMessageBody(from);
        cmdMsg.setReceipt(to);
        cmdMsg.setAttribute("type", messageType);
        cmdMsg.setAttribute("content", messageText);
        cmdMsg.addBody(cmdBody);
        EMChatManager.getInstance().sendMessage(cmdMsg, emCallBack);
    }

    public int getUnreadMsgCount2() {
        return EMChatManager.getInstance().getUnreadMsgsCount();
    }

    public int getNewFriendsUnreadCount() {
        Map<String, User> msgList = ChatApplication.getInstance().getContactList();
        int unread = 0;
        if (msgList != null) {
            // "item_new_friends" is the pseudo-contact ContactHelper inserts; the count is 0 when
            // the map or that entry is absent.
            User applyUser = msgList.get("item_new_friends");
            if (applyUser != null) {
                User item = ChatApplication.getInstance().getContactList()
                        .get("item_new_friends");
                unread = item.getUnreadMsgCount();
            }
        }
        return unread;
    }
}
