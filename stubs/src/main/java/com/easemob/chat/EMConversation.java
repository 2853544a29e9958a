// Stand-in for the chat SDK's EMConversation: the messages with one peer or in one group,
// oldest first, and how many of them are unread.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String username;
    private final EMConversationType type;
    private final List<EMMessage> messages = Collections.synchronizedList(new ArrayList<EMMessage>());

    EMConversation(String username, EMConversationType type) {
        this.username = username;
        this.type = type;
    }

    void addMessage(EMMessage message) {
        messages.add(message);
    }

    public String getUserName() {
        return username;
    }

    public boolean isGroup() {
        return type != EMConversationType.Chat;
    }

    public EMConversationType getType() {
        return type;
    }

    public EMMessage getLastMessage() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public EMMessage getMessage(String msgId) {
        synchronized (messages) {
            for (EMMessage message : messages) {
                if (message.getMsgId().equals(msgId)) {
                    return message;
                }
            }
        }
        return null;
    }

    /**
     * This stub only drops the message from the in-memory list, and an unknown id removes nothing;
     * the SDK's removeMessage also deletes the message from its local database.
     */
    public void removeMessage(String msgId) {
        messages.remove(getMessage(msgId));
    }

    public int getMsgCount() {
        return messages.size();
    }

    public int getUnreadMsgCount() {
        int count = 0;
        synchronized (messages) {
            for (EMMessage message : messages) {
                if (message.unread) {
                    count++;
                }
            }
        }
        return count;
    }

    public void markAllMessagesAsRead() {
        synchronized (messages) {
            for (EMMessage message : messages) {
                message.unread = false;
            }
        }
    }
}
