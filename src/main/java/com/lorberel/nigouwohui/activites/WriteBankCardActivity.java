/*
 * Collects a bank card's details (ID number, phone, card type, region, bank name), checks them,
 * and sends them to the server. If the launcher is ForgetPlayPwdActivity, the card is verified for
 * password recovery; otherwise it is bound to the account. Card type and region come back from
 * picker activities through onActivityResult, which fill cardTypeId, attributesId and regionId,
 * and the next button refuses to proceed while any of these is still -1. When either request
 * succeeds, startInit opens VerifyActivity with all the fields. When that activity returns OK,
 * this one finishes with OK too.
 */
package com.lorberel.nigouwohui.activites;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.CardTypeRPCResult;
import com.lorberel.nigouwohui.bean.CardTypeRPCResult.ResultModel.ResultInfoModel.CardTypeModel;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.fragment.PersonFragment;

import java.util.ArrayList;
import java.util.List;

public class WriteBankCardActivity extends MyActivity {

	private TextView cardTypeView, regionView;
	private CheckBox agreementCheckBox;
	private EditText bankNameEdit, personIdEdit, phoneEdit;
	private Button nextButton;

	/**
	 * Three request codes that let onActivityResult tell apart the card-type picker, the region
	 * picker and VerifyActivity.
	 */
	private int requestCardType = 1006, requestRegion = 1007,
			requestVerify = 1008;

	// 银行卡信息
	private int cardTypeId = -1;
	/**
	 * Attribute id of the sub-type chosen in the card-type picker; -1 means nothing has been
	 * chosen yet.
	 */
	private int attributesId = -1;
	/**
	 * Parsed from the region picker's "value" extra; stays -1 until that picker returns OK.
	 */
	private int regionId = -1;

	/**
	 * Shared by both requests: each one shows it, and its onFinished callback dismisses it.
	 */
	private ProgressDialog progressDialog;

	@Override
	public void initData() {

	}

	@Override
	public void bindView() {
		cardTypeView = (TextView) findViewById(R.id.tv_cardType);
		regionView = (TextView) findViewById(R.id.tv_region);
		agreementCheckBox = (CheckBox) findViewById(R.id.checkbox);
		personIdEdit = (EditText) findViewById(R.id.ed_personid);
		phoneEdit = (EditText) findViewById(R.id.ed_phoneno);
		bankNameEdit = (EditText) findViewById(R.id.ed_bankName);
		nextButton = (Button) findViewById(R.id.next);
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_cardType:
			startActivityForResult(new Intent(mContext,
					SelectCardTypeActivity.class), requestCardType);
			break;
		case R.id.tv_region:
			startActivityForResult(new Intent(mContext,
					ChoiseAddressRegionV2Activity.class), requestRegion);
			break;
		case R.id.next:
			// Checks run in order and stop at the first failure, so the user sees one toast at a
			// time.
			if (!agreementCheckBox.isChecked()) {
				AppUtils.showToast(mContext, "请勾选 同意《用户协议》");
				return;
			}
			if (TextUtils.isEmpty(personIdEdit.getText().toString().trim())) {
				AppUtils.showToast(mContext, "请填写身份证号码");
				return;
			}
			if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
				AppUtils.showToast(mContext, "请填写手机号码");
				return;
			} else if (phoneEdit.getText().toString().trim().length() < 11) {
				AppUtils.showToast(mContext, "请填写正确的手机号码");
				return;
			}
			if (TextUtils.isEmpty(cardTypeView.getText().toString().trim())) {
				AppUtils.showToast(mContext, "请选择银行卡类型");
				return;
			}
			if (TextUtils.isEmpty(regionView.getText().toString().trim())) {
				AppUtils.showToast(mContext, "请选择银行卡开户地区");
				return;
			}
			if (TextUtils.isEmpty(bankNameEdit.getText().toString().trim())) {
				AppUtils.showToast(mContext, "请填写开户银行");
				return;
			}
			// The request needs the numeric ids, not the displayed text, so the ids are checked on
			// top of the non-empty labels.
			if (cardTypeId == -1 || attributesId == -1) {
				AppUtils.showToast(mContext, "暂不支持该银行卡类型");
				return;
			}
			if (regionId == -1) {
				AppUtils.showToast(mContext, "暂不支持该地区银行卡");
				return;
			}
			// The caller must supply the "intent" extra naming the launching activity, because it
			// is dereferenced here directly.
			if (getIntent().getStringExtra("intent").equals(
					ForgetPlayPwdActivity.class.getName())) {
				verifyBankCard(getIntent().getStringExtra("cardid"),
						bankNameEdit.getText().toString().trim(),
						getIntent().getStringExtra("name"), personIdEdit
								.getText().toString().trim(), phoneEdit
								.getText().toString().trim(), regionId + "",
						cardTypeId + "", attributesId + "");
			} else {
				// An explicit password passed by the caller wins; if it is empty, the logged-in
				// user's wallet password is used instead.
				String passWord = getIntent().getStringExtra("passWord");
				if (TextUtils.isEmpty(passWord)) {
					passWord = LoginManager.getInstance().getUser().getWallet()
							.getWalletPassword();
				}
				submitBankCard(passWord, getIntent().getStringExtra("cardid"),
						bankNameEdit.getText().toString().trim(), phoneEdit
								.getText().toString().trim(), getIntent()
								.getStringExtra("name"), cardTypeId + "",
						attributesId + "", personIdEdit.getText().toString()
								.trim(), regionId + "");
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_writebankcard);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A missing intent, a missing model or a missing attribute list leaves the earlier
		// selection unchanged.
		if (requestCode == requestCardType && resultCode == RESULT_OK) {
			if (data == null)
				return;
			CardTypeModel model = (CardTypeModel) data
					.getSerializableExtra("data");
			if (model == null || model.getAttributes() == null)
				return;
			cardTypeId = (int) model.getBankCardTypeID();
			// selectIndex defaults to 0, so the first attribute is used when the picker sends no
			// index. The label combines the bank name and the attribute name.
			int selectindex = data.getIntExtra("selectIndex", 0);
			attributesId = model.getAttributes().get(selectindex)
					.getAttributesID();
			cardTypeView.setText(model.getB_Name() + " "
					+ model.getAttributes().get(selectindex).getName());
		} else if (requestCode == requestRegion) {
			switch (resultCode) {
			case RESULT_OK:
				regionView.setText(data.getStringExtra("name"));
				regionId = Integer.parseInt(data.getStringExtra("value"));
				break;
			case RESULT_CANCELED:
				AppUtils.showToast(mContext, "取消开户行地区");
				break;
			default:
				break;
			}
		} else if (requestCode == requestVerify && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Called only from the two success callbacks. Here the ids travel as ints, and the password
	 * always comes from the wallet, not from the incoming extra.
	 */
	private void startInit() {
		Intent intent = new Intent(mContext, VerifyActivity.class);
		intent.putExtra("name", getIntent().getStringExtra("name"));
		intent.putExtra("cardid", getIntent().getStringExtra("cardid"));
		intent.putExtra("bankName", bankNameEdit.getText().toString().trim());
		intent.putExtra("phoneNo", phoneEdit.getText().toString().trim());
		intent.putExtra("cardTypeID", cardTypeId);
		intent.putExtra("BankCardAttributesID", attributesId);
		intent.putExtra("personID", personIdEdit.getText().toString().trim());
		intent.putExtra("regionID", regionId);
		intent.putExtra("intent", getIntent().getStringExtra("intent"));
		intent.putExtra("passWord", LoginManager.getInstance().getUser()
				.getWallet().getWalletPassword());
		startActivityForResult(intent, requestVerify);
	}

	/**
	 * Sends the card fields under FIND_PASSWORD_BY_NEW_CARD_FRONT. Success moves on to
	 * VerifyActivity, failure shows the server message, and onFinished closes the dialog in either
	 * case.
	 */
	private void verifyBankCard(String cardID, String bankName,
			String trueName, String personID, String phoneNo, String regionID,
			String cardTypeID, String bankCardAttributesID) {
		progressDialog = AppUtils.showProgressDialog(mContext, "验证中");
		// The key spellings ("userId", "BankCardTypeID") differ from the ones submitBankCard uses,
		// so the two lists are not interchangeable.
		List<ZYKeyValue> params = new ArrayList<ZYKeyValue>();
		params.add(new ZYKeyValue("userId", LoginManager.getInstance()
				.getUser().getUserId()));
		params.add(new ZYKeyValue("cardID", cardID));
		params.add(new ZYKeyValue("bankName", bankName));
		params.add(new ZYKeyValue("trueName", trueName));
		params.add(new ZYKeyValue("personID", personID));
		params.add(new ZYKeyValue("phoneNo", phoneNo));
		params.add(new ZYKeyValue("regionID", regionID));
		params.add(new ZYKeyValue("BankCardTypeID", cardTypeID));
		params.add(new ZYKeyValue("bankCardAttributesID", bankCardAttributesID));
		new RpcRequestSender(new RpcRequestSender.RequestCallback() {
			@Override
			public void onSuccess(long requestId, String result) {
				startInit();
			}

			@Override
			public void onFailure(long requestId, String msg, int resultCode) {
				AppUtils.showToast(mContext, msg);
			}

			@Override
			public void onFinished(long requestId) {
				progressDialog.dismiss();
			}
		}).sendRequest(params, ApiActions.FIND_PASSWORD_BY_NEW_CARD_FRONT);
	}

	/**
	 * Binds the card under BIND_BANK_CARD_FRONT and uses the same callbacks as verifyBankCard,
	 * except that result code 999 is handled separately.
	 */
	private void submitBankCard(String passWord, String cardID, String bankName,
			String phoneNo, String name, String cardTypeID,
			String BankCardAttributes, String personID, String regionID) {
		progressDialog = AppUtils.showProgressDialog(mContext, "验证中");
		List<ZYKeyValue> params = new ArrayList<ZYKeyValue>();
		params.add(new ZYKeyValue("userID", LoginManager.getInstance()
				.getUser().getUserId()));
		// The password is left out of the request entirely when it is empty, rather than sent as
		// an empty value.
		if (!TextUtils.isEmpty(passWord)) {
			params.add(new ZYKeyValue("passWord", passWord));
		}
		params.add(new ZYKeyValue("cardID", cardID));
		params.add(new ZYKeyValue("bankName", bankName));
		params.add(new ZYKeyValue("phoneNo", phoneNo));
		params.add(new ZYKeyValue("name", name));
		params.add(new ZYKeyValue("cardTypeID", cardTypeID));
		params.add(new ZYKeyValue("BankCardAttributes", BankCardAttributes));
		params.add(new ZYKeyValue("personID", personID));
		params.add(new ZYKeyValue("regionID", regionID));
		new RpcRequestSender(new RpcRequestSender.RequestCallback() {
			@Override
			public void onSuccess(long requestId, String result) {
				startInit();
			}

			@Override
			public void onFailure(long requestId, String msg, int resultCode) {
				// 999: no payment password set yet
				if (resultCode == 999) {
					// Opens password setup with request code 0. onActivityResult has no branch for
					// 0, so once a password is set the user has to press next again.
					Intent intent = new Intent().setClass(mContext,
							PasswordActivity.class);
					intent.putExtra("intent", PersonFragment.class.getName());
					intent.putExtra("title", "设置密码");
					intent.putExtra("hint", "请设置您的支付密码");
					intent.putExtra("state", 1);
					startActivityForResult(intent, 0);
				} else {
					AppUtils.showToast(mContext, msg);
				}
			}

			@Override
			public void onFinished(long requestId) {
				progressDialog.dismiss();
			}
		}).sendRequest(params, ApiActions.BIND_BANK_CARD_FRONT);
	}
}
