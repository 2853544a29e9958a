/*
 * Carries a list of message entries under Result, each an inner LiveItemModel with two Is-prefixed
 * ints, two Number-suffixed int counters, LiveMessage text fields and user name and image fields.
 * Every accessor reads or writes one field directly with no validation, so ints default to 0 and
 * strings and the list to null until set. The item shape resembles LiveChatItemModel but uses
 * LiveMessage-prefixed names and keeps LiveMessageID as a String rather than an int.
 */
package com.lorberel.nigouwohui.chat.model;

import java.util.ArrayList;

public class LiveListResultModel {
	
	/**
	 * Stored by reference: setResult keeps the caller's list object and getResult returns that
	 * same object, or null if never set.
	 */
	private ArrayList<LiveItemModel> Result;

	public ArrayList<LiveItemModel> getResult() {
		return Result;
	}

	public void setResult(ArrayList<LiveItemModel> Result) {
		this.Result = Result;
	}
	
	/**
	 * As a non-static inner class, each LiveItemModel needs an enclosing LiveListResultModel
	 * instance to be created.
	 */
	public class LiveItemModel
	{
		
		private int IsOppose;
		private int IsSupport;
		/**
		 * The counters are plain ints with no lower bound checked, so a negative value set here is
		 * kept exactly as given.
		 */
		private int LiveOpposeNumber;
		private int LiveSupportNumber;
		private String LiveMessageContent;
		private String LiveMessageDate;
		private String LiveMessageID;
		private String LiveMessageName;
		private String LiveMessageReporter;
		private String LiveMessagePicture;
		private String UserImg;
		private String UserName;
		public int getIsOppose() {
			return IsOppose;
		}
		public int getIsSupport() {
			return IsSupport;
		}
		public String getLiveMessageContent() {
			return LiveMessageContent;
		}
		public String getLiveMessageDate() {
			return LiveMessageDate;
		}
		public String getLiveMessageID() {
			return LiveMessageID;
		}
		public String getLiveMessageName() {
			return LiveMessageName;
		}
		public String getLiveMessagePicture() {
			return LiveMessagePicture;
		}
		public String getLiveMessageReporter() {
			return LiveMessageReporter;
		}
		public int getLiveOpposeNumber() {
			return LiveOpposeNumber;
		}
		public int getLiveSupportNumber() {
			return LiveSupportNumber;
		}
		public String getUserImg() {
			return UserImg;
		}
		public String getUserName() {
			return UserName;
		}
		public void setIsOppose(int IsOppose) {
			this.IsOppose = IsOppose;
		}
		public void setIsSupport(int IsSupport) {
			this.IsSupport = IsSupport;
		}
		public void setLiveMessageContent(String LiveMessageContent) {
			this.LiveMessageContent = LiveMessageContent;
		}
		public void setLiveMessageDate(String LiveMessageDate) {
			this.LiveMessageDate = LiveMessageDate;
		}
		public void setLiveMessageID(String LiveMessageID) {
			this.LiveMessageID = LiveMessageID;
		}
		public void setLiveMessageName(String LiveMessageName) {
			this.LiveMessageName = LiveMessageName;
		}
		public void setLiveMessagePicture(String LiveMessagePicture) {
			this.LiveMessagePicture = LiveMessagePicture;
		}
		public void setLiveMessageReporter(String LiveMessageReporter) {
			this.LiveMessageReporter = LiveMessageReporter;
		}
		public void setLiveOpposeNumber(int LiveOpposeNumber) {
			this.LiveOpposeNumber = LiveOpposeNumber;
		}
		public void setLiveSupportNumber(int LiveSupportNumber) {
			this.LiveSupportNumber = LiveSupportNumber;
		}
		public void setUserImg(String UserImg) {
			this.UserImg = UserImg;
		}
		public void setUserName(String UserName) {
			this.UserName = UserName;
		}
	
			
	}

}
