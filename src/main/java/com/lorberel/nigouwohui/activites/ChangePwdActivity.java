/*
 * Lets the signed-in user change the login password. Tapping the change button runs startInit,
 * which checks the three fields and sends the user id with the old and new passwords to
 * UPDATE_USER. On success it stores the new password in ChatApplication, sets result code -1006
 * and closes.
 */
package com.lorberel.nigouwohui.activites;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.base.ChatApplication;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;

import java.util.LinkedList;
import java.util.List;

public class ChangePwdActivity extends MyActivity implements View.OnClickListener {
	private Button changeButton;
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	private ProgressDialog progressDialog;
	/**
	 * Rebuilt for every submission, so each request carries only the current values.
	 */
	private List<ZYKeyValue> params;

	@Override
	protected void onCreate(Bundle states) {
		super.onCreate(states);
		super.init(R.layout.activity_changepwd);
	}

	/**
	 * Checks stop at the first failure, in this order: old password blank, new password blank, new
	 * password length outside 6 to 16, then a mismatch with the confirmation.
	 */
	private void startInit() {
		String oldPassword = oldPwdEdit.getText().toString();
		String newPassword = newPwdEdit.getText().toString();
		String confirmPassword = confirmPwdEdit.getText().toString();
		if (oldPassword.trim().equals("")) {
			Toast.makeText(ChangePwdActivity.this, "请输入原密码", Toast.LENGTH_SHORT).show();
			oldPwdEdit.requestFocus();
			return;
		}
		if (newPassword.trim().equals("")) {
			Toast.makeText(ChangePwdActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// Length counts the untrimmed text, so "12345" (5) and a 17-character entry are rejected
		// while "123456" passes; input made only of spaces was already caught above.
		if (newPassword.length() > 16 || newPassword.length() < 6) {
			Toast.makeText(ChangePwdActivity.this, "新密码长度须为6~16位", Toast.LENGTH_SHORT).show();
			newPwdEdit.requestFocus();
			return;
		}
		if (!newPassword.equals(confirmPassword)) {
			Toast.makeText(ChangePwdActivity.this, "新密码不一致！", Toast.LENGTH_SHORT).show();
		} else {
			params = new LinkedList<ZYKeyValue>();
			params.add(new ZYKeyValue("userId", LoginManager.getInstance().getUser().getUserId()));
			params.add(new ZYKeyValue("password", oldPassword));
			params.add(new ZYKeyValue("newPassword", newPassword));
			progressDialog = AppUtils.showProgressDialog(mContext, "正在修改...");
			new RpcRequestSender(new RpcRequestSender.RequestCallback() {
				@Override
				public void onFinished(long requestId) {
					// The dialog is closed here whether the request succeeded or failed.
					AppUtils.dismissDialogOnUiThread(progressDialog, mContext);
				}

				@Override
				public void onSuccess(long requestId, String result) {
					displayMessage("修改密码成功");
					// The logout that follows saves this as the login screen's password.
					ChatApplication.getInstance().setPassword(newPassword);
					// -1006 is a custom result code that the opening screen can match on; it is
					// not RESULT_OK.
					setResult(-1006);
					finish();
				}

				@Override
				public void onFailure(long requestId, String Message, int errorCode) {
					displayMessage(Message);
				}
			}).sendRequest(params, ApiActions.UPDATE_USER);

		}
	}

	@Override
	public void bindView() {
		changeButton = (Button) findViewById(R.id.btn_change);
		oldPwdEdit = (EditText) findViewById(R.id.txt_pwd);
		newPwdEdit = (EditText) findViewById(R.id.txt_newpwd);
		confirmPwdEdit = (EditText) findViewById(R.id.txt_oknewpwd);
		changeButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Only the change button is wired to this listener, in bindView.
		if (v == changeButton) {
			startInit();
		}

	}

	@Override
	public void click(View v) {
	}

	@Override
	public void initData() {

	}

}
