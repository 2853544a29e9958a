// Stand-in for the chat SDK's EMMessage: one chat message with its body, type, chat type,
// direction, status and string/boolean attributes.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    public Direct direct;
    public Status status = Status.CREATE;
    public boolean isAcked;

    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private String msgId;
    private long msgTime;
    private String from;
    private String to;
    private MessageBody body;
    private boolean listened;
    boolean unread;
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    private EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.direct = Direct.SEND;
        message.msgId = UUID.randomUUID().toString();
        message.msgTime = System.currentTimeMillis();
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    /** The copy the receiver keeps: same id, time, sender, body and attributes, unread. */
    EMMessage copyForReceiver() {
        EMMessage message = new EMMessage(type);
        message.chatType = chatType;
        message.msgId = msgId;
        message.msgTime = msgTime;
        message.from = from;
        message.to = to;
        message.body = body;
        message.attributes.putAll(attributes);
        message.direct = Direct.RECEIVE;
        message.status = Status.SUCCESS;
        message.unread = true;
        return message;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name, String defaultValue) {
        Object value = attributes.get(name);
        return value instanceof String ? (String) value : defaultValue;
    }

    /**
     * Attributes here are only ever stored as Strings, so this stub always returns defaultValue,
     * whereas the SDK's EMMessage can also store a boolean through setAttribute and return it
     * here.
     */
    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        Object value = attributes.get(name);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public boolean isListened() {
        return listened;
    }

    void setListened(boolean listened) {
        this.listened = listened;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", id:" + msgId + ", body:" + body + "}";
    }
}
