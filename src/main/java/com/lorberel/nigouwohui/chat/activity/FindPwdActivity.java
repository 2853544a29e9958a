/*
 * Resets a forgotten password with an SMS code. initData builds a VerifyCodeManager whose
 * callbacks show the countdown on the code button and close the progress dialog; getCode sends a
 * code to a valid number, and submit checks phone, password length and code before sending the
 * reset request. On success the stored username and password are blanked and the activity finishes
 * with RESULT_OK. While a code send is active, back, toLogin and the back key all ask for
 * confirmation before leaving.
 */
package com.lorberel.nigouwohui.chat.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.utils.VerifyCodeManager;

import java.util.LinkedList;
import java.util.List;

public class FindPwdActivity extends MyActivity {

	//STATE
	private String phoneNumber;
	/**
	 * Set in onDestroy; the countdown callbacks check it before touching the button, since the
	 * timer can still tick after the screen is gone.
	 */
	private boolean destroyed;

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	private ProgressDialog progressDialog;

	private List<ZYKeyValue> resetParams;

	private VerifyCodeManager smsTimer;

	private VerifyCodeManager.VerifyCallback smsCallback;

	private void startInit() {
		smsTimer = new VerifyCodeManager();
		smsCallback = new VerifyCodeManager.VerifyCallback() {
			
			@Override
			public void onError(String errorMsg) {
				AppUtils.dismissDialogOnUiThread(progressDialog, mContext);
				
				AppUtils.showToast(mContext, errorMsg);
			}
			
			@Override
			public void onCountdownFinished() {
				if(!destroyed){
					getCodeButton.setText("获取验证码");
				}				
			}
			
			@Override
			public void onTick(int leftSeconds) {
				if(!destroyed){
					// The button text shows the seconds left until onCountdownFinished restores
					// the label.
					getCodeButton.setText("" + leftSeconds);
				}				
			}
			
			@Override
			public void onCodeSent() {
				AppUtils.showToast(mContext, "已发送验证码");
				AppUtils.dismissDialogOnUiThread(progressDialog, mContext);
			}

		};
		smsTimer.setListener(smsCallback);
	}

	@Override
	public void bindView() {
		phoneInput = (EditText) findViewById(R.id.phonenum);
		codeInput = (EditText) findViewById(R.id.code);
		pwdInput = (EditText) findViewById(R.id.pwd);
		getCodeButton = (Button) findViewById(R.id.get_code);
	}

	@Override
	public void click(View v) {
		
	}

	
	
	private EditText phoneInput;
	private EditText codeInput;
	private Button getCodeButton;
	private EditText pwdInput;

	@Override
	public void back(View view) {
		// smsTimer is created in initData, so this check assumes initData has already run.
		if(smsTimer.isSending){
			showExitConfirm();
		}else{
			super.back(view);
		}
	}
	
	public void getCode(View view) {
		// Taps while a send is active are ignored; a number failing isValidPhone only shows a
		// toast and sends nothing.
		if(!smsTimer.isSending){
			phoneNumber = phoneInput.getText().toString();
			if(AppUtils.isValidPhone(phoneNumber)){
				progressDialog = AppUtils.showProgressDialog(mContext, "正在发送...");
				smsTimer.sendVerifyCode(phoneNumber, 2);
			}else{
				AppUtils.showToast(mContext, "手机号码格式不正确");
			}
		}
	}

	
	public void toLogin(View view) {
		if(smsTimer.isSending){
			showExitConfirm();
		}else{
			super.back(view);
		}
	}

	@Override
	public void initData() {
		destroyed = false;
		prefs = getSharedPreferences("share", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		LoginManager.getInstance().loadDeviceId();
		startInit();
	}


	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	public void submit(View view) {
		phoneNumber = phoneInput.getText().toString();
		// Checks run in order phone, password, code, stopping at the first failure and focusing
		// that field. Example: a 5-character password fails the 6 to 16 range, while 6 and 16
		// characters both pass.
		if (TextUtils.isEmpty(phoneNumber)) {
			phoneInput.requestFocus();
			AppUtils.showToast(mContext, "请填写手机号");
			return;
		}
		String pwd = pwdInput.getText().toString();
		if (TextUtils.isEmpty(pwd)) {
			pwdInput.requestFocus();
			AppUtils.showToast(mContext, "请设置密码");
			return;
		}else if(pwd.length() > 16 || pwd.length() < 6){
			AppUtils.showToast(mContext, "密码长度须为6~16位");
			pwdInput.requestFocus();
			return;
		}
		String code = codeInput.getText().toString();
		if (TextUtils.isEmpty(code)) {
			codeInput.requestFocus();
			AppUtils.showToast(mContext, "请输入验证码");
			return;
		}
		
		//重置密码
		resetParams = new LinkedList<>();
		resetParams.add(new ZYKeyValue("phonenum", phoneNumber));
		resetParams.add(new ZYKeyValue("verificationCode", code));
		resetParams.add(new ZYKeyValue("newpassword", pwd));

		progressDialog = AppUtils.showProgressDialog(mContext, "正在重置...");
		// The progress dialog is dismissed only in onFinished, not in the success or failure
		// handlers.
		new RpcRequestSender(new RpcRequestSender.RequestCallback() {
			@Override
			public void onSuccess(long t, String result) {
				AppUtils.showToast(mContext, "重置密码成功");
				//把老密码清理掉
				prefsEditor.putString("username", "");
				prefsEditor.putString("pwd", "");
				prefsEditor.commit();
				setResult(Activity.RESULT_OK);
				finish();
			}

			@Override
			public void onFinished(long timecost) {
				AppUtils.dismissDialogOnUiThread(progressDialog, mContext);
			}

			@Override
			public void onFailure(long t, String errorResponse, int errorCode) {
				//toast
				AppUtils.showToast(mContext, errorResponse);

			}

		}).sendRequest(resetParams, ApiActions.RESET_PASSWORD);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		super.init(R.layout.chat_activity_findpwd);
	}

	@Override
	public void onBackPressed() {
		if(smsTimer.isSending){
			showExitConfirm();
		}else{
			super.onBackPressed();
		}
	}

	private void showExitConfirm() {
		// Confirming finishes with RESULT_CANCELED; the negative button only closes the dialog and
		// stays on the screen.
		android.app.AlertDialog.Builder d = new android.app.AlertDialog.Builder(mContext).setMessage("\n验证码短信可能略有延迟，确定退出吗？\n").setPositiveButton("确定", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		}).setNegativeButton("取消 ", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		d.show();
	}
}
