/*
 * Records, confirms and checks a gesture lock pattern, choosing its behaviour from the int extra
 * "intent", which defaults to CheckCode. FirshCode and UpdataCode ask for the pattern twice,
 * counting drawings in drawCount. On the second drawing they turn the pattern into a digit string
 * and send it through saveGesturePassword or changePassword. Every other mode sets the lock view
 * to status 2 and checks a single drawing: CheckCode and 2004 go to navigateAfterVerify, and
 * CloseCode goes to verifyPassword with the stored wallet gesture. saveGesturePassword,
 * verifyPassword and changePassword share the progressDialog field, which is created before
 * sending and dismissed in onFinished.
 */
package com.lorberel.nigouwohui.activites;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.UserRPCResultModel;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.utils.crypto.AesCipher;
import com.lorberel.nigouwohui.utils.GeometryUtils;
import com.lorberel.nigouwohui.utils.JsonUtils;
import com.lorberel.nigouwohui.widget.CustomLockView;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class GestomLockActivity extends MyActivity {

	/**
	 * These request codes also act as mode values read from the "intent" extra; 2004 is a further
	 * mode, handled as a literal in the verification switch.
	 */
	public static final int UpdataCode = 1003;
	public static final int CheckCode = 1001;
	public static final int CloseCode = 1002;
	public static final int FirshCode = 1004;

	private CustomLockView lockView;
	private TextView hintText;

	// 描绘的次数
	private int drawCount = 0;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_gestomlock);

	}

	@Override
	public void bindView() {
		hintText = (TextView) findViewById(R.id.hint);
		lockView = (CustomLockView) findViewById(R.id.customlockview);

		// A missing "intent" extra reads as CheckCode, which falls through to the verification
		// branch.
		if (getIntent().getIntExtra("intent", CheckCode) == FirshCode) {
			lockView.setOnCompleteListener(new CustomLockView.LockListener() {

				@Override
				public void onMismatch() {

					hintText.setText("与上一次绘制不一致，请重新绘制");
					hintText.setTextColor(getResources().getColor(R.color.red));
				}

				@Override
				public void onComplete(int[] code) {

					// Overwritten on every completed drawing, so after the second drawing it holds
					// the confirmed pattern that saveGesturePassword stores locally.
					firstGesture = code;

					// 第一次描绘
					if (drawCount == 0) {
						hintText.setText("再次描绘手势密码");
						hintText.setTextColor(getResources().getColor(
								R.color.white));
						// drawCount only goes from 0 to 1, so every drawing after the first is
						// treated as the confirming one.
						drawCount++;
						// 第二次描绘
					} else if (drawCount == 1) {

						// 一个字符一个字符的描绘密码
						String gesture = "";
						// Each cell index is shifted by one and appended as decimal text; for
						// example, cells {0, 4, 8} become "159".
						for (int item : code) {
							gesture += item + 1;
						}

						try {
							// Sends isGestures 1, the account password in both forms from the
							// extras, and the gesture both AES-encrypted and in plain form.
							saveGesturePassword(

									1,
									getIntent().getStringExtra("passWord"),
									getIntent().getStringExtra(
											"plaintextPassWord"),

									AesCipher.getInstance()
											.encrypt(gesture), gesture);

						} catch (Exception e) {
							// Encryption or request-building errors are only printed; the screen
							// stays open and the user can draw again.
							e.printStackTrace();
						}

					}
				}
			});

		} else if (getIntent().getIntExtra("intent", CheckCode) == UpdataCode) {
			lockView.setOnCompleteListener(new CustomLockView.LockListener() {

				@Override
				public void onMismatch() {

					hintText.setText("与上一次绘制不一致，请重新绘制");
					hintText.setTextColor(getResources().getColor(R.color.red));
				}

				@Override
				public void onComplete(int[] code) {
					firstGesture = code;
					// 第一次描绘
					if (drawCount == 0) {
						hintText.setText("再次描绘手势密码");
						hintText.setTextColor(getResources().getColor(
								R.color.white));
						drawCount++;
						// 第二次描绘
					} else if (drawCount == 1) {
						// 一个字符一个字符的描绘密码
						String gesture = "";
						for (int item : code) {
							gesture += item + 1;
						}
						try {
							AesCipher.getInstance()
									.encrypt(gesture);
							String passWord = getIntent().getStringExtra(
									"passWord");
							// The "passWord" extra holds the old gesture string that
							// navigateAfterVerify forwarded. It is sent as the current password,
							// and the new drawing as the new password; changePassword encrypts the
							// two cipher fields itself.
							changePassword(passWord, passWord, gesture, gesture);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		} else {

			// 验证模式
			lockView.setStatus(2);
			lockView.setOnCompleteListener(new CustomLockView.LockListener() {

				@Override
				public void onMismatch() {

				}

				@Override
				public void onComplete(int[] code) {
					// 一个字符一个字符的描绘密码
					String gesture = "";
					for (int item : code) {
						gesture += item + 1;
					}
					// The same mode value picks the action: CheckCode opens the wallet after the
					// check, 2004 goes on to resetting the gesture, and CloseCode checks against
					// the stored gesture.
					switch (getIntent().getIntExtra("intent", CheckCode)) {

					case CheckCode:

						try {
							navigateAfterVerify(gesture, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					case CloseCode:
						// The stored wallet gesture goes out as passWord and the drawn string as
						// plaintextPassword, in a single request.
						String frgestnotify = LoginManager.getInstance()
								.getUser().getWallet()
								.getGesturesPassword();
						verifyPassword(frgestnotify, gesture);
						break;
					case 2004:

						try {
							navigateAfterVerify(gesture, 2);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					default:
						break;
					}

				}
			});
		}
	}

	@Override
	public void click(View v) {

	}

	@Override
	public void initData() {

		// Caller-supplied prompt; navigateAfterVerify, for example, passes "设置手势密码" when it
		// relaunches this screen.
		hintText.setText(getIntent().getStringExtra("hint"));
	}

	/**
	 * 最近一次描绘的手势
	 */
	private int[] firstGesture = null;

	/**
	 * 保存手势密码到云
	 */
	private void saveGesturePassword(int type, String passWord,

	String plaintextPassWord, String gesturesPassword,

	String plaintextGesturesPassword) {

		// Shown for the whole request; onFinished dismisses it after either outcome.
		progressDialog = AppUtils.showProgressDialog(mContext, "设置中...");
		List<ZYKeyValue> pairs = new ArrayList<ZYKeyValue>();

		pairs.add(new ZYKeyValue("userID", LoginManager.getInstance().getUser()
				.getUserId()));

		// The type argument is sent as isGestures; the one call here passes 1.
		pairs.add(new ZYKeyValue("isGestures", type));

		pairs.add(new ZYKeyValue("passWord", passWord));

		pairs.add(new ZYKeyValue("plaintextPassWord", plaintextPassWord));

		pairs.add(new ZYKeyValue("gesturesPassWord", gesturesPassword));

		pairs.add(new ZYKeyValue("plaintextGesturesPassword",
				plaintextGesturesPassword));

		new RpcRequestSender(new RpcRequestSender.RequestCallback() {

			@Override
			public void onSuccess(long requestId, String data) {

				UserRPCResultModel result = JsonUtils.parseObject(data,
						UserRPCResultModel.class);
				// On success, the returned user replaces the cached one, and the pattern is saved
				// locally and flagged as enabled before RESULT_OK is returned.
				LoginManager.getInstance().setUser(result.getResult().getResult());
				GeometryUtils.savePattern(mContext, firstGesture);
				GeometryUtils.savePwdOpen(mContext, true);
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(long requestId, String message, int rpcStatus) {

				AppUtils.showToast(mContext, message);
			}

			@Override
			public void onFinished(long requestId) {
				// Runs after both success and failure, so the dialog never stays up.
				progressDialog.dismiss();
			}
		}).sendRequest(pairs, ApiActions.UPDATE_GESTURES);

	}

	/**
	 * 验证成功后:type 1手势进入我的钱包，2，手势码进入修改密码界面
	 * 
	 * @param passWord
	 */
	private void navigateAfterVerify(final String passWord, final int type)
			throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		// Sends the drawn gesture AES-encrypted with type 2 to CHECK_PASS_WORD; unlike the other
		// requests, it shows no progress dialog.
		List<ZYKeyValue> pairs = new ArrayList<ZYKeyValue>();
		pairs.add(new ZYKeyValue("userID", LoginManager.getInstance().getUser()
				.getUserId()));
		pairs.add(new ZYKeyValue("passWord", AesCipher.getInstance().encrypt(
				passWord)));
		pairs.add(new ZYKeyValue("type", 2));

		new RpcRequestSender(new RpcRequestSender.RequestCallback() {

			@Override
			public void onSuccess(long requestId, String data) {

				// type 1 opens the wallet and returns RESULT_OK. type 2 restarts this activity in
				// UpdataCode mode and passes the verified plain gesture as "passWord" for
				// changePassword to send as the old value.
				if (type == 1) {

					startActivity(new Intent(mContext, WalletActivity.class));
					setResult(RESULT_OK);
					finish();

				} else if (type == 2) {

					Intent intent = new Intent(mContext,
							GestomLockActivity.class);
					intent.putExtra("intent", UpdataCode);
					intent.putExtra("hint", "设置手势密码");
					intent.putExtra("passWord", passWord);
					startActivity(intent);
					finish();
				}
			}

			@Override
			public void onFailure(long requestId, String message, int rpcStatus) {

				// Failure only shows the server message; the view stays, so the user can draw
				// again.
				AppUtils.showToast(mContext, message);
			}

			@Override
			public void onFinished(long requestId) {

			}
		}).sendRequest(pairs, ApiActions.CHECK_PASS_WORD);
	}

	/**
	 * 验证手势密码
	 * 
	 * @param passWord
	 */
	private void verifyPassword(final String passWord,

	String plaintextPassword) {

		progressDialog = AppUtils.showProgressDialog(mContext, "加载中...");
		List<ZYKeyValue> pairs = new ArrayList<ZYKeyValue>();

		pairs.add(new ZYKeyValue("userID", LoginManager.getInstance().getUser()
				.getUserId()));

		// changePassword sends type 1 to this same action, so the type key is what separates a
		// check from a change.
		pairs.add(new ZYKeyValue("type", 2));

		pairs.add(new ZYKeyValue("passWord", passWord));

		pairs.add(new ZYKeyValue("plaintextPassword", plaintextPassword));

		new RpcRequestSender(new RpcRequestSender.RequestCallback() {

			@Override
			public void onSuccess(long requestId, String data) {

				setResult(RESULT_OK);
				finish();

			}

			@Override
			public void onFailure(long requestId, String message, int rpcStatus) {

				// A red retry prompt replaces the hint, and the server message is also shown as a
				// toast.
				hintText.setText("密码错误，请再输入");
				hintText.setTextColor(getResources().getColor(R.color.red));
				AppUtils.showToast(mContext, message);
			}

			@Override
			public void onFinished(long requestId) {
				progressDialog.dismiss();
			}
		}).sendRequest(pairs, ApiActions.UPDATE_GESTURES_PASSWORD);

	}

	/**
	 * 修改密码
	 * 
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 */
	private void changePassword(String passWord,

	String plaintextPassword, String newPassword,

	String plaintextnewpassword) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		progressDialog = AppUtils.showProgressDialog(mContext, "加载中...");
		List<ZYKeyValue> pairs = new ArrayList<ZYKeyValue>();

		pairs.add(new ZYKeyValue("userID", LoginManager.getInstance().getUser()
				.getUserId()));

		// type 1 marks this request as a change, as opposed to the type 2 check in verifyPassword.
		pairs.add(new ZYKeyValue("type", 1));

		pairs.add(new ZYKeyValue("passWord", AesCipher.getInstance().encrypt(
				passWord)));

		pairs.add(new ZYKeyValue("plaintextPassword", plaintextPassword));

		pairs.add(new ZYKeyValue("newPassWord", AesCipher.getInstance()
				.encrypt(newPassword)));

		pairs.add(new ZYKeyValue("plaintextnewPassword", plaintextnewpassword));

		new RpcRequestSender(new RpcRequestSender.RequestCallback() {

			@Override
			public void onSuccess(long requestId, String data) {

				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(long requestId, String message, int rpcStatus) {

				// Failure keeps the screen open with a red retry prompt; the drawing count is not
				// reset, so the next drawing is treated as a confirmation again.
				hintText.setText("密码错误，请再输入");
				hintText.setTextColor(getResources().getColor(R.color.red));
				AppUtils.showToast(mContext, message);
			}

			@Override
			public void onFinished(long requestId) {
				progressDialog.dismiss();
			}
		}).sendRequest(pairs, ApiActions.UPDATE_GESTURES_PASSWORD);

	}

}
