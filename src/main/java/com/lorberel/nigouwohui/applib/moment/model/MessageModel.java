/*
 * Envelope for a list reply; unlike BaseResultModel, its Status is text, and toString labels
 * Message as code.
 */
package com.lorberel.nigouwohui.applib.moment.model;

import java.util.ArrayList;

public class MessageModel {
	public String	Message;
	public String	Status;
	public ArrayList<MessageBean> Result;

	@Override
	public String toString() {
		return "MyMessage [code=" + Message + ", list=" + Result + "]";
	}
}
