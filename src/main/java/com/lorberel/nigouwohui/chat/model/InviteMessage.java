package com.lorberel.nigouwohui.chat.model;

/**
 * A friend request as stored by InviteMessageDao; groupId is null for a request between users.
 */
public class InviteMessage {

	private int id;
	private String from;
	private String groupId;
	private long time;
	private String reason;
	private InviteMesageStatus status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public InviteMesageStatus getStatus() {
		return status;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}

	/**
	 * Stored by ordinal: keep the order.
	 */
	public enum InviteMesageStatus {
		/** 被邀请 */
		BEINVITEED,
		/** 对方同意 */
		BEAGREED,
		/** 已拒绝 */
		REFUSED,
		/** 已同意 */
		AGREED
	}
}
