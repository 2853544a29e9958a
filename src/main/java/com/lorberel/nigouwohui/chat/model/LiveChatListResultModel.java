/*
 * Holds a list of chat entries as plain mutable data: the outer object keeps one ArrayList under
 * Result, and each element is an inner LiveChatItemModel with counts, text fields, user details
 * and Father-prefixed fields. No method computes anything; every getter returns its field as
 * stored and every setter overwrites it, so values stay at Java defaults (0 for int, null for
 * String and for the list) until set. Because LiveChatItemModel is a non-static inner class, each
 * item belongs to an enclosing list model instance and must be created through one.
 */
package com.lorberel.nigouwohui.chat.model;

import java.util.ArrayList;

public class LiveChatListResultModel {
	
	/**
	 * The list reference is stored and returned as is, without copying, so later changes a caller
	 * makes to that list show up through getResult; it is null until setResult is called.
	 */
	private ArrayList<LiveChatItemModel> Result;

	public ArrayList<LiveChatItemModel> getResult() {
		return Result;
	}

	public void setResult(ArrayList<LiveChatItemModel> Result) {
		this.Result = Result;
	}
	
	/**
	 * Each item keeps a hidden reference to the outer model it was created from, so code building
	 * items by hand writes outer.new LiveChatItemModel().
	 */
	public class LiveChatItemModel
	{
		
		/**
		 * IsOppose and IsSupport are ints, not booleans, and nothing here bounds them, so any int
		 * value passes through unchanged.
		 */
		private int IsOppose;
		private int IsSupport;
		private int LiveOpposeNumber;
		private int LiveSupportNumber;
		private String LiveChatContent;
		private String LiveChatDate;
		private String LiveChatName;
		private String LiveChatReporter;
		private String LiveChatType;
		private String LiveChatPicture;
		private int LiveChatID;
		
		/**
		 * FatherID is a plain int, so an unset value reads 0 and cannot be told apart from a real
		 * 0; Userid below behaves the same way.
		 */
		private int FatherID;
		private String UserImg;
		private String UserName;
		private String Userhxid;
		private int Userid;
		private String LiveChatFatherUserName;
		
		private String LiveFatherChatFatherT;
		private String LiveFatherChatFatherC;
		
		
		
		public int getFatherID() {
			return FatherID;
		}
		public int getIsOppose() {
			return IsOppose;
		}
		public int getIsSupport() {
			return IsSupport;
		}
		public String getLiveChatContent() {
			return LiveChatContent;
		}
		public String getLiveChatDate() {
			return LiveChatDate;
		}
		public String getLiveChatFatherUserName() {
			return LiveChatFatherUserName;
		}
		public int getLiveChatID() {
			return LiveChatID;
		}
		public String getLiveChatName() {
			return LiveChatName;
		}
		public String getLiveChatPicture() {
			return LiveChatPicture;
		}
		public String getLiveChatReporter() {
			return LiveChatReporter;
		}
		public String getLiveChatType() {
			return LiveChatType;
		}
		public String getLiveFatherChatFatherC() {
			return LiveFatherChatFatherC;
		}
		public String getLiveFatherChatFatherT() {
			return LiveFatherChatFatherT;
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
		public String getUserhxid() {
			return Userhxid;
		}
		public int getUserid() {
			return Userid;
		}
		public void setFatherID(int FatherID) {
			this.FatherID = FatherID;
		}
		public void setIsOppose(int IsOppose) {
			this.IsOppose = IsOppose;
		}
		public void setIsSupport(int IsSupport) {
			this.IsSupport = IsSupport;
		}
		public void setLiveChatContent(String LiveChatContent) {
			this.LiveChatContent = LiveChatContent;
		}
		public void setLiveChatDate(String LiveChatDate) {
			this.LiveChatDate = LiveChatDate;
		}
		public void setLiveChatFatherUserName(String LiveChatFatherUserName) {
			this.LiveChatFatherUserName = LiveChatFatherUserName;
		}
		public void setLiveChatID(int LiveChatID) {
			this.LiveChatID = LiveChatID;
		}
		public void setLiveChatName(String LiveChatName) {
			this.LiveChatName = LiveChatName;
		}
		public void setLiveChatPicture(String LiveChatPicture) {
			this.LiveChatPicture = LiveChatPicture;
		}
		public void setLiveChatReporter(String LiveChatReporter) {
			this.LiveChatReporter = LiveChatReporter;
		}
		public void setLiveChatType(String LiveChatType) {
			this.LiveChatType = LiveChatType;
		}
		public void setLiveFatherChatFatherC(String LiveFatherChatFatherC) {
			this.LiveFatherChatFatherC = LiveFatherChatFatherC;
		}
		public void setLiveFatherChatFatherT(String LiveFatherChatFatherT) {
			this.LiveFatherChatFatherT = LiveFatherChatFatherT;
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
		public void setUserhxid(String Userhxid) {
			this.Userhxid = Userhxid;
		}
		public void setUserid(int Userid) {
			this.Userid = Userid;
		}
		
		
	}

}
