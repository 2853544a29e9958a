/*
 * Nests a list of UserMessageModel two levels deep, read as getResult().getResult(); either result
 * level may be null, and the list is returned by reference.
 */
package com.lorberel.nigouwohui.chat.model;

import java.util.List;

public class RPC_ModelUserMessage {
	
	private RPC_ModelUserMessageResult result;

	public RPC_ModelUserMessageResult getResult() {
		return result;
	}

	public void setResult(RPC_ModelUserMessageResult result) {
		this.result = result;
	}
	
	public class RPC_ModelUserMessageResult
	{
		private List<UserMessageModel> result;

		public List<UserMessageModel> getResult() {
			return result;
		}

		public void setResult(List<UserMessageModel> result) {
			this.result = result;
		}
		
	}

}
