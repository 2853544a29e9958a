package com.lorberel.nigouwohui.chat.model;

/**
 * The JSON-RPC "error" object, sent instead of a result when the call itself failed.
 */
public class RPCServerErrorModel {

	private String message;

	public String getMessage() {
		return message;
	}
}
