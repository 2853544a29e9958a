/*
 * Collects a numeric PIN on an on-screen keypad and, once the display reports the entry complete,
 * acts on the "intent" extra that the launcher passed. For a first entry, some actions launch a
 * second instance of this activity for confirmation, carrying the first entry in the "password"
 * extra. That second instance compares the two entries and then sets or changes the wallet
 * password through an RPC. Other actions have the entry checked by the server and hand it back as
 * an activity result, or, for one action, return the encrypted entry with no server call. While a
 * request is pending, inputEnabled stays false so further keypresses cannot submit again.
 */
package com.lorberel.nigouwohui.activites;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.UserRPCResultModel;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LogUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.utils.crypto.AesCipher;
import com.lorberel.nigouwohui.fragment.PersonFragment;
import com.lorberel.nigouwohui.utils.JsonUtils;
import com.lorberel.nigouwohui.widget.password.PwdDisplayView;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Serves as the click listener for every keypad button itself; the base class's click hook is left
 * empty.
 */
public class PasswordActivity extends MyActivity implements  View.OnClickListener {

	/**
	 * Holds the entered digits: isComplete() gates every submission, and getPassword() returns one
	 * string per digit, which join() concatenates.
	 */
	private PwdDisplayView pwdDisplay;

	/**
	 * Hidden or shown by the toggle button, and forced visible whenever the PIN display is
	 * touched.
	 */
	private View inputPanel;
	
	private TextView titleView;
	private TextView hintView;
	
	private String title;
	private String hint;
	
	/**
	 * Chooses the branch in handleComplete, so every launcher must supply the "intent" extra,
	 * because equals is called on it directly.
	 */
	private String intentAction;
	private ProgressDialog progressDialog;
	/**
	 * Cleared when a request starts and set again in its onFinished, so a complete entry is not
	 * resubmitted by later keypresses while a call is in flight.
	 */
	private boolean inputEnabled = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_password);
	}

	@Override
	public void bindView() {
		intentAction = getIntent().getStringExtra("intent");
		
		hintView = (TextView) findViewById(R.id.hint);
		titleView = (TextView) findViewById(R.id.title);
		pwdDisplay = (PwdDisplayView) findViewById(R.id.password);
		// Returning false leaves the touch unconsumed, so the display still gets its normal
		// handling after the keypad is shown.
		pwdDisplay.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				startInit();
				return false;
			}
		});
		
		inputPanel = findViewById(R.id.inputParent);

		// 软键盘
		findViewById(R.id.toggleView).setOnClickListener(this);
		findViewById(R.id.input0).setOnClickListener(this);
		findViewById(R.id.input1).setOnClickListener(this);
		findViewById(R.id.input2).setOnClickListener(this);
		findViewById(R.id.input3).setOnClickListener(this);
		findViewById(R.id.input4).setOnClickListener(this);
		findViewById(R.id.input5).setOnClickListener(this);
		findViewById(R.id.input6).setOnClickListener(this);
		findViewById(R.id.input7).setOnClickListener(this);
		findViewById(R.id.input8).setOnClickListener(this);
		findViewById(R.id.input9).setOnClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
	}

	/**
	 * Trims and concatenates the per-digit strings, for example {"1"," 2","3 "} gives "123"; a
	 * null element would throw.
	 */
	private String join(String[] values) {
		StringBuilder output = new StringBuilder();

		for (String s : values)
			output.append(s.trim());

		return output.toString();
	}

	@Override
	public void click(View v) {
	}

	@Override
	public void initData() {
		title = getIntent().getStringExtra("title");
		hint = getIntent().getStringExtra("hint");
		
		titleView.setText(title);
		hintView.setText(hint);
	}
	
	/**
	 * When a confirmation instance launched from here returns OK, this instance passes OK up and
	 * closes, so the chain unwinds to the original caller; a cancelled result leaves this screen
	 * open for another attempt.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId())  {
		case R.id.toggleView:
			toggleInputPanel();
			break;
		case R.id.input0:
			appendDigit("0");
			break;
		case R.id.input1:
			appendDigit("1");
			break;
		case R.id.input2:
			appendDigit("2");
			break;
		case R.id.input3:
			appendDigit("3");
			break;
		case R.id.input4:
			appendDigit("4");
			break;
		case R.id.input5:
			appendDigit("5");
			break;
		case R.id.input6:
			appendDigit("6");
			break;
		case R.id.input7:
			appendDigit("7");
			break;
		case R.id.input8:
			appendDigit("8");
			break;
		case R.id.input9:
			appendDigit("9");
			break;
		case R.id.delete:
			deleteDigit();
			break;
		}
		
		// Runs after every button, including toggle and delete, so an entry is submitted on the
		// keypress that completes it, and re-checked on any later press if it was not submitted
		// then.
		handleComplete();
	}
	
	private void deleteDigit() {
		pwdDisplay.removeDigit();
	}
	
	private void appendDigit(String value) {
		pwdDisplay.addDigit(value);
	}
	
	private void startInit() {
		inputPanel.setVisibility(View.VISIBLE);
	}
	
	private void toggleInputPanel() {
		if (inputPanel.getVisibility() == View.VISIBLE) {
			inputPanel.setVisibility(View.GONE);
		} else {
			inputPanel.setVisibility(View.VISIBLE);
		}
 	}

	/**
	 * Sends the user id, the AES-encrypted entry and the raw entry to set the wallet password;
	 * encryption errors are thrown before any request is sent.
	 */
	private void updatePassword(String password) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		inputEnabled = false;
		progressDialog = AppUtils.showProgressDialog(mContext, "正在修改中...");

		final List<ZYKeyValue> postParams = new ArrayList<ZYKeyValue>();
		postParams.add(new ZYKeyValue("userId", LoginManager.getInstance().getUser().getUserId()));
		postParams.add(new ZYKeyValue("passWord", AesCipher.getInstance().encrypt(password)));
		postParams.add(new ZYKeyValue("plaintextPassword", password));

		new RpcRequestSender(new RpcRequestSender.RequestCallback() {

			@Override
			public void onSuccess(long requestId, String jsonResponseString) {
				UserRPCResultModel userRPCResultModel = JsonUtils.parseJson(jsonResponseString, UserRPCResultModel.class);

				// Updates the cached user only when every level of the parsed reply is present,
				// but reports OK and finishes either way.
				if (userRPCResultModel != null && userRPCResultModel.getResult() != null && userRPCResultModel.getResult().getResult() != null) {
					LoginManager.getInstance().setUser(userRPCResultModel.getResult().getResult());
				}

				setResult(Activity.RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(long requestId, String errorMessage, int erroCode) {
				AppUtils.showToast(mContext, errorMessage);
				setResult(Activity.RESULT_CANCELED);
				finish();
			}

			@Override
			public void onFinished(long requestId) {
				progressDialog.dismiss();
				inputEnabled = true;
			}
		}).sendRequest(postParams, ApiActions.SET_WALLET_PASSWORD);
	}

	/**
	 * Asks the server to check the entry, with type 1, and on success returns both the encrypted
	 * and the raw entry as result extras.
	 */
	private void verifyPassword(final String password) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		inputEnabled = false;
		progressDialog = AppUtils.showProgressDialog(mContext, "验证中...");

		final List<ZYKeyValue> postParams = new ArrayList<ZYKeyValue>();
		postParams.add(new ZYKeyValue("userId", LoginManager.getInstance().getUser().getUserId()));
		postParams.add(new ZYKeyValue("passWord", AesCipher.getInstance().encrypt(password)));
		postParams.add(new ZYKeyValue("type", 1));

		new RpcRequestSender(new RpcRequestSender.RequestCallback() {

			@Override
			public void onSuccess(long requestId, String jsonResponseString) {
				// The entry is encrypted again here, inside the callback, which needs its own
				// catch; if it throws, the activity neither sets a result nor finishes.
				try {
					Intent intent = new Intent();
					intent.putExtra("passWord",  AesCipher.getInstance().encrypt(password));
					intent.putExtra("plaintextPassWord", password);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(long requestId, String errorMessage, int erroCode) {
				AppUtils.showToast(mContext, errorMessage);
				// Clearing the display lets the user retype right away; the activity stays open.
				pwdDisplay.clear();
			}

			@Override
			public void onFinished(long requestId) {
				progressDialog.dismiss();
				inputEnabled = true;
			}
		}).sendRequest(postParams, ApiActions.CHECK_PASS_WORD);
	}
	/*修改密码*/
	private void changePassword(String passWord, String newPassword, String plaintextNewPassword) {
		// Sends the old password exactly as given, meaning already in stored or encrypted form,
		// together with the new password both encrypted and raw. Unlike the other requests, no
		// progress dialog is shown.
		inputEnabled = false;
		final List<ZYKeyValue> postParams = new ArrayList<ZYKeyValue>();
		postParams.add(new ZYKeyValue("userID", LoginManager.getInstance().getUser().getUserId()));
		postParams.add(new ZYKeyValue("passWord", passWord));
		postParams.add(new ZYKeyValue("newPassWord", newPassword));
		postParams.add(new ZYKeyValue("plaintextnewPassword", plaintextNewPassword));

		new RpcRequestSender(new RpcRequestSender.RequestCallback() {

			@Override
			public void onSuccess(long requestId, String jsonResponseString) {
				AppUtils.showToast(mContext, "成功修改密码");
				setResult(Activity.RESULT_OK);
				finish();

			}

			@Override
			public void onFailure(long requestId, String errorMessage, int erroCode) {
				// On failure the digits stay in the display, so the next delete and re-entry
				// completes the entry and resubmits.
				AppUtils.showToast(mContext, errorMessage);
			}

			@Override
			public void onFinished(long requestId) {
				inputEnabled = true;
			}
		}).sendRequest(postParams, ApiActions.UPDATE_PAYMENT_PASSWORD);
	}

	/*填写密码完成*/
	private void handleComplete() {
		if (pwdDisplay.isComplete() && inputEnabled) {

			// First entry from the personal page: a confirmation instance gets the entry and the
			// state, which defaults to 1 when the launcher sent none.
			if (intentAction.equals(PersonFragment.class.getName())) {
				Intent intent = new Intent().setClass(mContext, PasswordActivity.class);
				intent.putExtra("intent", PasswordActivity.class.getName());
				intent.putExtra("title", "设置密码");
				intent.putExtra("hint", "请再输入密码");
				intent.putExtra("password", join(pwdDisplay.getPassword()));
				intent.putExtra("state", getIntent().getIntExtra("state",1));
				startActivityForResult(intent, 0);
			} else if (intentAction.equals(PasswordActivity.class.getName())) {

				// Confirmation step: state 2 changes the existing wallet password, and any other
				// value sets a new one. For example, a launcher without "state" forwards 1, so
				// this branch calls updatePassword; the default of 2 here only applies when the
				// first instance did not forward a state.
				String password = getIntent().getStringExtra("password");

				if (password.equals(join(pwdDisplay.getPassword()))) {
					try {
						if(getIntent().getIntExtra("state",2)==2){
							changePassword(LoginManager.getInstance().getUser().getWallet().getWalletPassword(), AesCipher.getInstance().encrypt(join(pwdDisplay.getPassword())), join(pwdDisplay.getPassword()));
						}else{
							updatePassword(join(pwdDisplay.getPassword()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						LogUtils.logError(getTag(), "网络调用出错");
					}
				} else {
					AppUtils.showToast(mContext, "您输入的两次密码不一致，请重新输入");
					pwdDisplay.clear();
				}
			}
			else if(intentAction.equals(BankCardDetailsActivity.class.getName())){
				try {
					verifyPassword(join(pwdDisplay.getPassword()));
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.logError(getTag(), "解除绑定异常");
				}
			}else if(intentAction.equals(BankCardListActivity.class.getName())) {
				try {
					verifyPassword(join(pwdDisplay.getPassword()));
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.logError(getTag(), "添加银行卡");
				}
			}else if(intentAction.equals(MoneyTurnIntegralSubmitActivity.class.getName())) {
				try {
					verifyPassword(join(pwdDisplay.getPassword()));
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.logError(getTag(), "申请钱转积分");
				}
			}else if(intentAction.equals(PlayManageActivity.class.getName()+"1006")) {
				try {
					verifyPassword(join(pwdDisplay.getPassword()));
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.logError(getTag(), "修改密码");
				}
			}else if(intentAction.equals(PlayManageActivity.class.getName()+"1008")) {
				// Launches the confirmation step, then immediately reports OK and finishes, so the
				// caller gets OK before the new password is confirmed, and this instance never
				// receives the confirmation's result.
				Intent intent = new Intent().setClass(mContext, PasswordActivity.class);
				intent.putExtra("intent", PasswordActivity.class.getName() + "1008");
				intent.putExtra("title", "修改密码");
				intent.putExtra("hint", "请再填写以确认");
				intent.putExtra("password", join(pwdDisplay.getPassword()));
				intent.putExtra("oldpwd", getIntent().getStringExtra("oldpwd"));

				startActivityForResult(intent, 0);
				setResult(Activity.RESULT_OK);
				finish();
			}else if(intentAction.equals(PasswordActivity.class.getName()+"1008")){

				// Confirmation for the suffixed change: "oldpwd" is passed through unchanged from
				// the first step to changePassword.
				String password = join(pwdDisplay.getPassword());
				String oldpwd = getIntent().getStringExtra("oldpwd");

				if (getIntent().getStringExtra("password").equals(password)) {
					try {
						changePassword(oldpwd, AesCipher.getInstance().encrypt(password), password);
					} catch (Exception e) {
						e.printStackTrace();
						LogUtils.logError(getTag(), "网络调用出错");
					}
				} else {
					AppUtils.showToast(mContext, "您输入的两次密码不一致，请重新输入");
					pwdDisplay.clear();
				}
			}else if(intentAction.equals(PlayManageActivity.class.getName()+"1009")){
				try {
					verifyPassword(join(pwdDisplay.getPassword()));
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.logError(getTag(), "开启手势密码验证");
				}
			}else if(intentAction.equals(WithdrawActivity.class.getName())){
				try {
					verifyPassword(join(pwdDisplay.getPassword()));
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.logError(getTag(), "提现验证");
				}
			}else if(intentAction.equals(RedPackageActivity.class.getName())){
				// Returns the encrypted entry under "result" with no server check; if encryption
				// throws, the extra keeps its initial value and OK is still returned.
				String password = "";
				try {
					password = AesCipher.getInstance().encrypt((join(pwdDisplay.getPassword())));
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				intent.putExtra("result", password);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}

			// Runs for any complete entry, including actions that match no branch; toString on the
			// array prints its type and identity hash, not the digits.
			LogUtils.logError(getTag(), pwdDisplay.getPassword().toString());
		}
	}
}
