/*
 * Holds the outer Status and Message of a server reply; HttpRequest parses each 200 body into it
 * and routes on Status.
 */
package com.lorberel.nigouwohui.applib.moment.model;

/**
 * 最外层result
 * 
 */
public class BaseResultModel {
	/** 状态码 */
	private int Status;
	/** 提示语 */
	private String Message;

	public String getMessage() {
		return Message;
	}

	public int getStatus() {
		return Status;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public void setStatus(int status) {
		Status = status;
	}
}
