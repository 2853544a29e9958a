/*
 * Wraps a list of PhoneContactModel entries under Result, stored and returned by reference, null
 * until set.
 */
package com.lorberel.nigouwohui.chat.model;

import java.util.ArrayList;

/**
 * 通讯录
 */


public class PhoneContactResultModel{
	
	private ArrayList<PhoneContactModel> Result;

	public ArrayList<PhoneContactModel> getResult() {
		return Result;
	}

	public void setResult(ArrayList<PhoneContactModel> Result) {
		this.Result = Result;
	}

}
