/*
 * Wraps a single record under Result, where LiveInfoModel holds nine String fields with plain
 * getters and setters and no checks or conversion. Every field, LiveID and LiveInNumber included,
 * is a String, so any numeric use needs parsing by the caller, which must also cope with null when
 * a field was never set.
 */
package com.lorberel.nigouwohui.chat.model;

public class LiveInfoResultModel {
	
	/**
	 * Null until setResult is called; getResult hands back the same object, so edits made through
	 * it change this wrapper's content.
	 */
	private LiveInfoModel Result;

	public LiveInfoModel getResult() {
		return Result;
	}

	public void setResult(LiveInfoModel Result) {
		this.Result = Result;
	}
	
	/**
	 * Non-static inner class: each instance is bound to an enclosing LiveInfoResultModel and is
	 * built with outer.new LiveInfoModel().
	 */
	public class LiveInfoModel
	{
		private String ChatID;
		private String LiveContent;
		private String LiveDate;
		private String LiveID;
		private String LiveInNumber;
		private String LiveName;	    	//标题
		private String LivePicture;
		private String LiveReporter;
		private String LiveState;

		public String getChatID() {
			return ChatID;
		}
		public String getLiveContent() {
			return LiveContent;
		}
		public String getLiveDate() {
			return LiveDate;
		}
		public String getLiveID() {
			return LiveID;
		}
		public String getLiveInNumber() {
			return LiveInNumber;
		}
		public String getLiveName() {
			return LiveName;
		}
		public String getLivePicture() {
			return LivePicture;
		}
		public String getLiveReporter() {
			return LiveReporter;
		}
		public String getLiveState() {
			return LiveState;
		}
		public void setChatID(String ChatID) {
			this.ChatID = ChatID;
		}
		public void setLiveContent(String LiveContent) {
			this.LiveContent = LiveContent;
		}
		public void setLiveDate(String LiveDate) {
			this.LiveDate = LiveDate;
		}
		public void setLiveID(String LiveID) {
			this.LiveID = LiveID;
		}
		public void setLiveInNumber(String LiveInNumber) {
			this.LiveInNumber = LiveInNumber;
		}
		public void setLiveName(String LiveName) {
			this.LiveName = LiveName;
		}
		public void setLivePicture(String LivePicture) {
			this.LivePicture = LivePicture;
		}
		public void setLiveReporter(String LiveReporter) {
			this.LiveReporter = LiveReporter;
		}
		public void setLiveState(String LiveState) {
			this.LiveState = LiveState;
		}
		
		
	}

}
