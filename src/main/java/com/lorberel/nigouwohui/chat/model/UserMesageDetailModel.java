/*
 * Holds one message detail as four Strings, Content, SendTime, Synopsis and Title, with plain
 * accessors; SendTime is kept as text, so any date handling is left to callers.
 */
package com.lorberel.nigouwohui.chat.model;

public class UserMesageDetailModel {
	
	private String Content;
	private String SendTime;
	private String Synopsis;
	private String Title;
	public String getContent() {
		return Content;
	}
	public String getSendTime() {
		return SendTime;
	}
	public String getSynopsis() {
		return Synopsis;
	}
	public String getTitle() {
		return Title;
	}
	
	public void setContent(String Content) {
		this.Content = Content;
	}
	public void setSendTime(String SendTime) {
		this.SendTime = SendTime;
	}
	public void setSynopsis(String Synopsis) {
		this.Synopsis = Synopsis;
	}
	public void setTitle(String Title) {
		this.Title = Title;
	}
	

}
