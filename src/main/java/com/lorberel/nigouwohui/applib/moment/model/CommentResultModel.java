/*
 * Holds the list of comment items found under a reply's Result key. The items are non-static inner
 * objects, so code outside this class needs an enclosing CommentResultModel to create one with
 * new.
 */
package com.lorberel.nigouwohui.applib.moment.model;

import java.util.ArrayList;

/**
 * 评论model
 * 
 */
public class CommentResultModel {
	/**
	 * Null, not empty, when the reply has no Result key.
	 */
	private ArrayList<CommentItemModel> Result;

	public ArrayList<CommentItemModel> getResult() {
		return Result;
	}

	public void setResult(ArrayList<CommentItemModel> result) {
		Result = result;
	}

	/**
	 * Field names such as MID, Nam and FBTime must match the JSON keys exactly for Gson to fill
	 * them; int fields stay 0 and strings null when a key is absent.
	 */
	public class CommentItemModel {
		private int       MID;
		private String    content;
		private int       TID;
		private String    ID;
		private String    Nam;
		
		private String MembersID;//评论的人id
		private String Photo;
		private String title;//接收人名字
		private String FBTime;//时间 发表时间(格式：yyyy-MM-dd HH:mm:ss)
		private int typeID;//评论等级，全部0，一级1，二级>=2

		private String timeStr;

		public String getContent() {
			return content;
		}


		public String getFBTime() {
			return FBTime;
		}

		public String getID() {
			return ID;
		}

		public int getMID() {
			return MID;
		}

		public String getMembersID() {
			return MembersID;
		}

		public String getNam() {
			return Nam;
		}

		public String getPhoto() {
			return Photo;
		}

		public int getTID() {
			return TID;
		}

		public String getTimeStr() {
			return timeStr;
		}

		public String getTitle() {
			return title;
		}

		public int getTypeID() {
			return typeID;
		}

		public void setContent(String content) {
			this.content = content;
		}

		

		public void setFBTime(String fBTime) {
			FBTime = fBTime;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public void setMID(int mID) {
			MID = mID;
		}

		public void setMembersID(String membersID) {
			MembersID = membersID;
		}

		public void setNam(String nam) {
			Nam = nam;
		}

		public void setPhoto(String photo) {
			Photo = photo;
		}

		public void setTID(int tID) {
			TID = tID;
		}

		public void setTimeStr(String timeStr) {
			this.timeStr = timeStr;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTypeID(int typeID) {
			this.typeID = typeID;
		}
	}
}
