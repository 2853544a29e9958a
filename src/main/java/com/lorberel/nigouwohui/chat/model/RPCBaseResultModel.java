package com.lorberel.nigouwohui.chat.model;

/**
 * The decrypted "result" object of a JSON-RPC reply; its status is "success" when the call worked.
 */
public class RPCBaseResultModel {

	private String status;

	public String getStatus() {
		return status;
	}
}
