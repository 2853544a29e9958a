// Stand-in for the chat SDK's EMChatManager: an in-process chat store. Sign-in accepts any user;
// each user keeps his conversations (per peer or group); a sent message is stored with the sender and a
// received copy with each receiver, whose listeners are told once he is logged in and the app is set up.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMChatManager {
    private static EMChatManager instance;

    private String currentUser;
    /** Per user: all his conversations by peer or group id. */
    private final Map<String, Hashtable<String, EMConversation>> stored = new HashMap<String, Hashtable<String, EMConversation>>();
    /** The logged-in user's conversations loaded into memory. */
    private Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    /** Per user: messages received while he was not logged in, not yet told to listeners. */
    private final Map<String, List<EMMessage>> offline = new HashMap<String, List<EMMessage>>();
    /** Listener to the events it wants (null: all). */
    private final Map<EMEventListener, Set<EMNotifierEvent.Event>> eventListeners = new LinkedHashMap<EMEventListener, Set<EMNotifierEvent.Event>>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    synchronized String getCurrentUser() {
        return currentUser;
    }

    public void login(String username, String password, EMCallBack callback) {
        List<EMConnectionListener> listeners;
        synchronized (this) {
            currentUser = username;
            conversations = new Hashtable<String, EMConversation>();
            listeners = new ArrayList<EMConnectionListener>(connectionListeners);
        }
        for (EMConnectionListener listener : listeners) {
            listener.onConnected();
        }
        callback.onSuccess();
        deliverPending();
    }

    public void logout(EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
            conversations = new Hashtable<String, EMConversation>();
        }
        // The next user's screens set up their listeners again.
        EMChat.getInstance().appInited = false;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void loadAllConversations() {
        Hashtable<String, EMConversation> all = stored.get(currentUser);
        if (all != null) {
            conversations.putAll(all);
        }
    }

    public synchronized boolean updateCurrentUserNick(String nick) {
        return currentUser != null;
    }

    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public synchronized EMConversation getConversation(String username, boolean isGroup) {
        return conversationOf(currentUser, username, isGroup ? EMConversationType.GroupChat : EMConversationType.Chat);
    }

    /** A message of the logged-in user's loaded conversations, or null. */
    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** Drops the conversation from memory; with deleteMessages its messages are gone for good. */
    public synchronized boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
        conversations.remove(username);
        if (deleteMessages && stored.get(currentUser) != null) {
            stored.get(currentUser).remove(username);
        }
        return true;
    }

    /** No chat room is ever joined here. */
    public EMChatRoom getChatRoom(String roomId) {
        return null;
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Pass-through (command) messages are silent. */
    public boolean isSlientMessage(EMMessage message) {
        return message.getType() == EMMessage.Type.CMD;
    }

    public void registerEventListener(EMEventListener listener) {
        synchronized (eventListeners) {
            eventListeners.put(listener, null);
        }
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        synchronized (eventListeners) {
            eventListeners.put(listener, EnumSet.copyOf(Arrays.asList(events)));
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        synchronized (eventListeners) {
            eventListeners.remove(listener);
        }
    }

    /** Nothing is held back while the app is in the background, so there is nothing to resume. */
    public void activityResumed() {
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public synchronized void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void refuseInvitation(String username) throws EaseMobException {
        EMContactManager.getInstance().refuse(username);
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        List<String> receivers = new ArrayList<String>();
        synchronized (this) {
            if (currentUser == null) {
                message.status = EMMessage.Status.FAIL;
            } else {
                message.setFrom(currentUser);
                if (message.getType() != EMMessage.Type.CMD) {
                    conversationOf(currentUser, message.getTo(), typeOf(message)).addMessage(message);
                }
                message.status = EMMessage.Status.SUCCESS;
                if (message.getChatType() == EMMessage.ChatType.Chat) {
                    receivers.add(message.getTo());
                } else if (EMGroupManager.getInstance().getGroup(message.getTo()) != null) {
                    receivers.addAll(EMGroupManager.getInstance().getGroup(message.getTo()).members);
                }
                receivers.remove(currentUser);
            }
        }
        for (String receiver : receivers) {
            receive(receiver, message.copyForReceiver());
        }
        if (callback != null) {
            if (message.status == EMMessage.Status.SUCCESS) {
                callback.onSuccess();
            } else {
                callback.onError(-1, "not logged in");
            }
        }
    }

    private void receive(String receiver, EMMessage message) {
        synchronized (this) {
            if (message.getType() != EMMessage.Type.CMD) {
                String id = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
                conversationOf(receiver, id, typeOf(message)).addMessage(message);
            }
            List<EMMessage> list = offline.get(receiver);
            if (list == null) {
                list = new ArrayList<EMMessage>();
                offline.put(receiver, list);
            }
            list.add(message);
        }
    }

    /** Marks the sender's own copy of a message as read by its receiver (the logged-in user). */
    public synchronized void ackMessageRead(String from, String msgId) {
        Hashtable<String, EMConversation> all = stored.get(from);
        EMConversation conversation = all != null ? all.get(currentUser) : null;
        EMMessage message = conversation != null ? conversation.getMessage(msgId) : null;
        if (message != null) {
            message.isAcked = true;
        }
    }

    public void setMessageListened(EMMessage message) {
        message.setListened(true);
    }

    /** Attachments are shared in-process: the message is fine once its voice file is there. */
    public void asyncFetchMessage(EMMessage message) {
        boolean there = !(message.getBody() instanceof VoiceMessageBody)
                || new File(((VoiceMessageBody) message.getBody()).getLocalUrl()).exists();
        message.status = there ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
    }

    /** No voice or video call is ever made here. */
    public void endCall() {
    }

    /**
     * Once a user is logged in and the app is set up, his waiting messages go to the event listeners and
     * his waiting invitations to the contact listener, on the main thread.
     */
    void deliverPending() {
        final String user;
        final List<EMMessage> messages;
        synchronized (this) {
            user = currentUser;
            if (user == null || !EMChat.getInstance().appInited) {
                return;
            }
            messages = offline.remove(user);
        }
        if (messages != null) {
            EMChat.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    for (EMMessage message : messages) {
                        fire(message.getType() == EMMessage.Type.CMD ? EMNotifierEvent.Event.EventNewCMDMessage
                                : EMNotifierEvent.Event.EventNewMessage, message);
                    }
                }
            });
        }
        EMContactManager.getInstance().deliverPending(user);
    }

    private void fire(EMNotifierEvent.Event event, Object data) {
        List<EMEventListener> listeners = new ArrayList<EMEventListener>();
        synchronized (eventListeners) {
            for (Map.Entry<EMEventListener, Set<EMNotifierEvent.Event>> entry : eventListeners.entrySet()) {
                if (entry.getValue() == null || entry.getValue().contains(event)) {
                    listeners.add(entry.getKey());
                }
            }
        }
        for (EMEventListener listener : listeners) {
            listener.onEvent(new EMNotifierEvent(event, data));
        }
    }

    private static EMConversationType typeOf(EMMessage message) {
        return EMConversationType.valueOf(message.getChatType().name());
    }

    /** The user's conversation with that id, made on first use; the logged-in user's is also loaded. */
    private EMConversation conversationOf(String user, String id, EMConversationType type) {
        Hashtable<String, EMConversation> all = stored.get(user);
        if (all == null) {
            all = new Hashtable<String, EMConversation>();
            stored.put(user, all);
        }
        EMConversation conversation = all.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, type);
            all.put(id, conversation);
        }
        if (user != null && user.equals(currentUser)) {
            conversations.put(id, conversation);
        }
        return conversation;
    }
}
