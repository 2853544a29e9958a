/*
 * Confirms a phone number by SMS code, then sends one of three bank-card requests, chosen by the
 * "intent" extra that names the screen that opened it. initData masks the number into the hint and
 * starts the first code send through VerifyCodeManager. That manager's callbacks drive the toasts
 * and the countdown shown on the get-code button. The next button shows a progress dialog and
 * dispatches to verifyByCode, bindBankCardInfo or verifyForgetPwdInfo, and each request's
 * onFinished dismisses that dialog. Success either returns RESULT_OK directly or opens
 * PasswordActivity, whose own RESULT_OK is passed back through onActivityResult.
 */
package com.lorberel.nigouwohui.activites;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.utils.VerifyCodeManager;
import com.lorberel.nigouwohui.fragment.PersonFragment;

import java.util.ArrayList;
import java.util.List;

public class VerifyActivity extends MyActivity {
	/**
	 * Created in initSmsSender; its isSending flag decides whether leaving the screen asks for
	 * confirmation first.
	 */
	private VerifyCodeManager smsSender;
	private VerifyCodeManager.VerifyCallback smsCallback;
	/**
	 * Shared by the code-send and verify flows; each action that starts one replaces it, and the
	 * matching callback dismisses it.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Used when opening PasswordActivity; onActivityResult does not compare against it, so any
	 * RESULT_OK return finishes this screen.
	 */
	private final int requestCode = 1006;
	private String phoneNo, intentAction;
	private TextView hintView;
	private EditText codeInput;
	private Button getCodeButton;
	/**
	 * Set in onDestroy so countdown callbacks that arrive after the screen is gone leave the
	 * button untouched.
	 */
	private boolean destroyed;

	/**
	 * Serves the card-list path and builds the bind request mostly from the launching intent's
	 * extras. Missing int extras are sent as -1, and passWord is added only when non-empty. On
	 * success it toasts, returns RESULT_OK and finishes without a password step.
	 */
	private void verifyByCode(String code) {
		List<ZYKeyValue> params = new ArrayList<ZYKeyValue>();
		params.add(new ZYKeyValue("userID", LoginManager.getInstance()
				.getUser().getUserId()));
		if (!TextUtils.isEmpty(getIntent().getStringExtra("passWord")))
			params.add(new ZYKeyValue("passWord", getIntent().getStringExtra(
					"passWord")));
		params.add(new ZYKeyValue("cardID", getIntent().getStringExtra("cardid")));
		params.add(new ZYKeyValue("bankName", getIntent().getStringExtra("bankName")));
		params.add(new ZYKeyValue("phoneNo", phoneNo));
		params.add(new ZYKeyValue("name", getIntent().getStringExtra("name")));
		params.add(new ZYKeyValue("cardTypeID", getIntent().getIntExtra(
				"cardTypeID", -1)));
		params.add(new ZYKeyValue("BankCardAttributes", getIntent()
				.getIntExtra("BankCardAttributesID", -1)));
		params.add(new ZYKeyValue("personID", getIntent().getStringExtra(
				"personID")));
		params.add(new ZYKeyValue("regionID", getIntent().getIntExtra(
				"regionID", -1)));
		params.add(new ZYKeyValue("verificationCode", code));
		new RpcRequestSender(new RpcRequestSender.RequestCallback() {

			@Override
			public void onFinished(long timestamp) {
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(long timestamp, String content) {
				AppUtils.showToast(mContext, "成功绑定银行卡");
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(long timestamp, String reason, int code) {
				AppUtils.showToast(mContext, reason);
			}
		}).sendRequest(params, ApiActions.BIND_BANK_CARD);
	}

	/**
	 * Serves the card-user-info path; the caller passes regionID already turned into text, so an
	 * absent extra arrives as "-1". Success opens PasswordActivity to set a payment password
	 * instead of finishing here.
	 */
	private void bindBankCardInfo(String cardid, String name, String personID,
			String phone, String regionID, String bankName, String code) {
		List<ZYKeyValue> params = new ArrayList<ZYKeyValue>();
		params.add(new ZYKeyValue("cardID", cardid));
		params.add(new ZYKeyValue("trueName", name));
		params.add(new ZYKeyValue("personID", personID));
		params.add(new ZYKeyValue("phoneNo", phone));
		params.add(new ZYKeyValue("userID", LoginManager.getInstance()
				.getUser().getUserId()));
		params.add(new ZYKeyValue("regionID", regionID));
		params.add(new ZYKeyValue("bankName", bankName));
		params.add(new ZYKeyValue("verificationCode", code));
		new RpcRequestSender(new RpcRequestSender.RequestCallback() {

			@Override
			public void onFinished(long timestamp) {
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(long timestamp, String content) {
				Intent intent = new Intent(mContext, PasswordActivity.class)
						.putExtra("intent", PersonFragment.class.getName())
						.putExtra("title", "设置密码").putExtra("hint", "请设置支付密码，用于支付验证")
						.putExtra("state", 2);
				startActivityForResult(intent, requestCode);
			}

			@Override
			public void onFailure(long timestamp, String reason, int code) {
				AppUtils.showToast(mContext, reason);
			}

		}).sendRequest(params, ApiActions.FIND_PASSWORD_BY_BIND_CARD);
	}

	/**
	 * Serves the forgot-password path; every numeric field arrives from click as a string, e.g. a
	 * missing cardTypeID becomes "-1". As in bindBankCardInfo, success leads to PasswordActivity
	 * under requestCode.
	 */
	private void verifyForgetPwdInfo(String bankcard, String bankName,
			String name, String idcard, String phone, String regionid,
			String bankCardType, String bankCardAttributesID, String vcode) {
		List<ZYKeyValue> params = new ArrayList<ZYKeyValue>();
		params.add(new ZYKeyValue("userID", LoginManager.getInstance()
				.getUser().getUserId()));
		params.add(new ZYKeyValue("cardID", bankcard));
		params.add(new ZYKeyValue("bankName", bankName));
		params.add(new ZYKeyValue("trueName", name));
		params.add(new ZYKeyValue("personID", idcard));
		params.add(new ZYKeyValue("phoneNo", phone));
		params.add(new ZYKeyValue("regionID", regionid));
		params.add(new ZYKeyValue("BankCardTypeID", bankCardType));
		params.add(new ZYKeyValue("bankCardAttributesID", bankCardAttributesID));
		params.add(new ZYKeyValue("verificationCode", vcode));
		new RpcRequestSender(new RpcRequestSender.RequestCallback() {

			@Override
			public void onFinished(long timestamp) {
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(long timestamp, String content) {
				Intent intent = new Intent(mContext, PasswordActivity.class)
						.putExtra("intent", PersonFragment.class.getName())
						.putExtra("title", "设置密码").putExtra("hint", "请设置支付密码，用于支付验证")
						.putExtra("state", 2);
				startActivityForResult(intent, requestCode);
			}

			@Override
			public void onFailure(long timestamp, String reason, int code) {
				AppUtils.showToast(mContext, reason);
			}

		}).sendRequest(params, ApiActions.FIND_PASSWORD_BY_NEW_CARD);
	}

	/**
	 * Shown only while a code send is in progress; confirming leaves with RESULT_CANCELED, while
	 * the other button closes just the dialog and keeps the screen.
	 */
	private void startDialog() {
		new AlertDialog.Builder(mContext)
				.setMessage("\n验证码短信可能略有延迟，确定退出吗？\n")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						setResult(RESULT_CANCELED);
						finish();
					}
				})
				.setNegativeButton("取消 ", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Sets the listener before sending, so the first send's result and its countdown reach the UI.
	 * The card-list action passes 5 as the second argument, and every other action,
	 * forgot-password included, passes 6.
	 */
	private void initSmsSender() {
		smsSender = new VerifyCodeManager();
		smsCallback = new VerifyCodeManager.VerifyCallback() {

			@Override
			public void onError(String message) {
				AppUtils.dismissDialogOnUiThread(progressDialog, mContext);
				AppUtils.showToast(mContext, message);
			}

			@Override
			public void onCodeSent() {
				AppUtils.showToast(mContext, "已发送验证码");
				AppUtils.dismissDialogOnUiThread(progressDialog, mContext);
			}

			@Override
			public void onCountdownFinished() {
				if (!destroyed)
					getCodeButton.setText("获取验证码");
			}

			@Override
			public void onTick(int leftSeconds) {
				// leftSeconds is shown as plain text, e.g. 42 becomes "42", until
				// onCountdownFinished restores the label.
				if (!destroyed)
					getCodeButton.setText(leftSeconds + "");
			}
		};
		smsSender.setListener(smsCallback);
		if (AppUtils.isValidPhone(phoneNo)) {
			if (intentAction.equals(BankCardListActivity.class.getName())) {
				smsSender.sendVerifyCode(phoneNo, 5);
			} else if (intentAction.equals(ForgetPlayPwdActivity.class.getName())) {
				smsSender.sendVerifyCode(phoneNo, 6);
			} else {
				smsSender.sendVerifyCode(phoneNo, 6);
			}
		} else {
			AppUtils.showToast(mContext, "手机号码格式不正确");
		}

	}

	@Override
	public void back(View v) {
		// back and onBackPressed share one rule, so the on-screen back and the system back both
		// ask before leaving mid-send.
		if (smsSender.isSending)
			startDialog();
		else
			super.back(v);
	}

	@Override
	public void bindView() {
		// Must run before initData, which reads phoneNo and hintView and, through initSmsSender,
		// intentAction.
		intentAction = getIntent().getStringExtra("intent");
		phoneNo = getIntent().getStringExtra("phoneNo");
		hintView = (TextView) findViewById(R.id.hint);
		getCodeButton = (Button) findViewById(R.id.get_code);
		codeInput = (EditText) findViewById(R.id.code);
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.next:
			// The code is trimmed here and again at each dispatch, so surrounding spaces are never
			// sent.
			if (TextUtils.isEmpty(codeInput.getText().toString().trim()))
				AppUtils.showToast(mContext, "验证码不许为空");
			else {
				// Shown before dispatching; the chosen request's onFinished dismisses it, and an
				// unrecognised action dismisses it at once below.
				progressDialog = AppUtils.showProgressDialog(mContext,
						"正在验证，请稍后...");

				if (intentAction.equals(BankCardListActivity.class.getName())) {
					verifyByCode(codeInput.getText().toString().trim());
				} else if (intentAction
						.equals(BankCardUserInfoActivity.class.getName())) {
					// getIntExtra defaults to -1, so a missing regionID is sent as the string
					// "-1".
					bindBankCardInfo(getIntent().getStringExtra("cardid"),
							getIntent().getStringExtra("name"),
							getIntent().getStringExtra("personID"), phoneNo,
							getIntent().getIntExtra("regionID", -1) + "",
							getIntent().getStringExtra("bankName"), codeInput
									.getText().toString().trim());
				} else if (intentAction
						.equals(ForgetPlayPwdActivity.class.getName())) {
					verifyForgetPwdInfo(getIntent().getStringExtra("cardid"),
							getIntent().getStringExtra("bankName"),
							getIntent().getStringExtra("name"), getIntent()
									.getStringExtra("personID"), phoneNo,
							getIntent().getIntExtra("regionID", -1) + "",
							getIntent().getIntExtra("cardTypeID", -1) + "",
							getIntent().getIntExtra("BankCardAttributesID", -1)
									+ "", codeInput.getText().toString().trim());
				} else {
					progressDialog.dismiss();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Does nothing while isSending is true, so repeated taps don't start extra sends. In this path
	 * only WriteBankCardActivity passes 5, whereas initSmsSender passes 5 for the card-list
	 * action.
	 */
	public void getCode(View v) {
		if (!smsSender.isSending) {
			if (AppUtils.isValidPhone(phoneNo)) {
				progressDialog = AppUtils.showProgressDialog(mContext,
						"正在发送...", true);
				if (intentAction.equals(WriteBankCardActivity.class.getName())) {
					smsSender.sendVerifyCode(phoneNo, 5);
				} else {
					smsSender.sendVerifyCode(phoneNo, 6);
				}
			} else {
				AppUtils.showToast(mContext, "手机号码格式不正确");
			}
		}
	}

	@Override
	public void initData() {
		destroyed = false;
		// Numbers of 11 or more characters are masked to their first and last three, e.g.
		// "12345678901" shows as "123*****901". Shorter or missing numbers end the screen before
		// any code is sent.
		if (phoneNo != null && phoneNo.length() > 10) {
			hintView.setText("绑定银行卡需要信息确认，验证码已经返送到手机："
					+ phoneNo.substring(0, 3)
					+ "*****"
					+ phoneNo.substring(phoneNo.length() - 3,
							phoneNo.length()) + "，请按提示操作。");
			initSmsSender();
		} else {
			AppUtils.showToast(mContext, "手机号码有误");
			finish();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK, from PasswordActivity or another launched screen, is forwarded so the
		// launcher learns the card step completed.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (smsSender.isSending)
			startDialog();
		else
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_verify);

	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy so countdown callbacks still pending see it.
		destroyed = true;
		super.onDestroy();
	}

}
