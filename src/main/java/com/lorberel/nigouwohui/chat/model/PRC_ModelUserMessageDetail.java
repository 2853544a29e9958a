/*
 * Nests a UserMesageDetailModel two levels deep, so callers read it as getResult().getResult(),
 * and either level may be null when unset.
 */
package com.lorberel.nigouwohui.chat.model;

public class PRC_ModelUserMessageDetail {
	
	

	private RPC_UserMesageDetailModel result;

	public RPC_UserMesageDetailModel getResult() {
		return result;
	}

	public void setResult(RPC_UserMesageDetailModel result) {
		this.result = result;
	}

	public class RPC_UserMesageDetailModel
	{
		private UserMesageDetailModel result;

		public UserMesageDetailModel getResult() {
			return result;
		}

		public void setResult(UserMesageDetailModel result) {
			this.result = result;
		}
		
	}

}
