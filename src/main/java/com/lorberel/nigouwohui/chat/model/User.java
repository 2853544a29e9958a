/*
 * Extends EMContact with an image, user id, header and unread count, and bases equality on the
 * username alone.
 */
package com.lorberel.nigouwohui.chat.model;

import com.easemob.chat.EMContact;

public class User extends EMContact {
   private String haedImage;
	  private String userid;
	private String header;
	private int unreadMsgCount;

	public User() {

	}

	
	public User(String username) {
		this.username = username;
		
	}
	/**
	 * Two Users with the same username are equal whatever their other fields hold; hashCode also
	 * uses only the username, so the pair stays consistent for hash sets and maps.
	 */
	@Override 
	public boolean equals(Object o) {
	    return o!=null&&o instanceof User?getUsername().equals(((User)o).getUsername()):false;
	}

	public String getHaedImage() {
		return haedImage;
	}
	public String getHeader() {
		return header;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public String getUserid() {
		return userid;
	}

	@Override
	public int hashCode() {
	    return getUsername().hashCode() * 17;
	}

	public void setHaedImage(String haedImage) {
		this.haedImage = haedImage;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
	/**
	 * Shows nick when it is set, otherwise falls back to username.
	 */
	@Override
	public String toString() {
		return nick ==null?username:nick;
	}
}
