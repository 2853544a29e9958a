/*
 * Holds one message list entry: a Title string, an int ReceiverID defaulting to 0, and Synopsis
 * typed Object, so readers must check its runtime type before casting.
 */
package com.lorberel.nigouwohui.chat.model;

/**
 * 系统消息列表返回Model
 */
public class UserMessageModel {
	
	private String Title;
	private int ReceiverID;
	private Object Synopsis;
	public String getTitle() {
		return Title;
	}
	public int getReceiverID() {
		return ReceiverID;
	}
	public Object getSynopsis() {
		return Synopsis;
	}
	public void setTitle(String Title) {
		this.Title = Title;
	}
	public void setReceiverID(int ReceiverID) {
		this.ReceiverID = ReceiverID;
	}
	public void setSynopsis(Object Synopsis) {
		this.Synopsis = Synopsis;
	}
	

}
