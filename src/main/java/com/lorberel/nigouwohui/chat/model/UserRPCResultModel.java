/*
 * Wraps a user in two result layers, so the user is reached by getResult().getResult(); either
 * level may be null if never set.
 */
package com.lorberel.nigouwohui.chat.model;

import java.io.Serializable;

public class UserRPCResultModel implements Serializable {

	private UserResultModel result;

	public UserResultModel getResult() {
		return result;
	}

	public void setResult(UserResultModel result) {
		this.result = result;
	}

	public class UserResultModel implements Serializable {
	     public UserModel result;

		public UserModel getResult() {
			return result;
		}

		public void setResult(UserModel result) {
			this.result = result;
		}
	}

}
