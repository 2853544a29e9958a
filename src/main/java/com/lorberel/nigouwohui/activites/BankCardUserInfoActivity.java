/*
 * Collects the account-opening details for a bank card (region, holder name, card number, ID
 * number, bank name and phone) and submits them for verification before moving on to a code-entry
 * screen. The region is not typed: tapping the address field opens ChoiseAddressRegionV2Activity,
 * and onActivityResult puts the returned name in the field and the returned code in regionCode.
 * When the front request to FIND_PASSWORD_BY_BIND_CARD_FRONT succeeds, the same values go to
 * VerifyActivity, and an OK result from there closes this screen too.
 */
package com.lorberel.nigouwohui.activites;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.ModelBankCardList;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 完善银行卡开户信息
 */
public class BankCardUserInfoActivity extends MyActivity {
    private EditText bankIdEdit;
    private EditText nameEdit;
    private EditText cardIdEdit;
    private EditText bankNameEdit;
    private EditText addressEdit;
    private EditText phoneEdit;
    private ProgressDialog progressDialog;
    private ModelBankCardList bankCard;
    /**
     * Request codes for the region picker and the verify screen; both replies are matched in
     * onActivityResult.
     */
    private final int regionRequestCode = 1006;
    private final int verifyRequestCode =1007;
    /**
     * Starts empty, so the next button refuses to submit until a region has been picked and its
     * code stored.
     */
    private String regionCode= "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_bankcardinfo);
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.next:
                // Checks run in screen order and stop at the first empty field; the ID number
                // field is the only input that may be left blank.
                if(TextUtils.isEmpty(addressEdit.getText().toString().trim()) || TextUtils.isEmpty(regionCode)){
                    AppUtils.showToast(mContext,"请选择开户地区");
                }else if(TextUtils.isEmpty(nameEdit.getText().toString().trim())){
                    AppUtils.showToast(mContext,"请输入姓名");
                }else if(TextUtils.isEmpty(bankIdEdit.getText().toString().trim())){
                    AppUtils.showToast(mContext,"请输入卡号");
                }else if(TextUtils.isEmpty(bankNameEdit.getText().toString().trim())){
                    AppUtils.showToast(mContext,"请输入开户银行");
                }else if(TextUtils.isEmpty(phoneEdit.getText().toString().trim())){
                    AppUtils.showToast(mContext,"请输入手机号码");
                }else {
					//进行身份验证
					submitVerification(
							bankIdEdit.getText().toString().trim(),
							nameEdit.getText().toString().trim(),
							cardIdEdit.getText().toString().trim(),
							phoneEdit.getText().toString().trim(),
							regionCode,
							bankNameEdit.getText().toString().trim()
					);
                }
                break;
            case R.id.ed_address:
                startActivityForResult(new Intent(mContext, ChoiseAddressRegionV2Activity.class), regionRequestCode);
                break;
            default:
                break;
        }
    }

	private void submitVerification(String cardID,String trueName,String personID,String phoneNo,String regionID,String bankName){
		progressDialog = AppUtils.showProgressDialog(mContext, "验证中...");
		List<ZYKeyValue> params = new ArrayList<ZYKeyValue>();
		params.add(new ZYKeyValue("cardID", cardID));
		params.add(new ZYKeyValue("trueName", trueName));
		params.add(new ZYKeyValue("personID", personID));
		params.add(new ZYKeyValue("phoneNo", phoneNo));
		params.add(new ZYKeyValue("userID", LoginManager.getInstance().getUser().getUserId()));
		params.add(new ZYKeyValue("regionID", regionID));
		params.add(new ZYKeyValue("bankName", bankName));
		new RpcRequestSender(new RpcRequestSender.RequestCallback() {
			@Override
			public void onFinished(long requestId) {
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(long requestId, String result) {
				// The region code travels as a String in the request but is parsed to an int for
				// VerifyActivity, so regionCode is expected to hold digits.
				Intent intent = new Intent(mContext, VerifyActivity.class)
						.putExtra("intent", BankCardUserInfoActivity.class.getName())
						.putExtra("cardid",cardID )
						.putExtra("phoneNo",phoneNo )
						.putExtra("name",trueName)
						.putExtra("personID", personID)
						.putExtra("regionID",Integer.parseInt(regionID))
						.putExtra("bankName",bankName);
				startActivityForResult(intent,verifyRequestCode);
			}

			@Override
			public void onFailure(long requestId, String Message, int errorCode) {
				// The server's message is shown as it arrives.
				AppUtils.showToast(mContext,Message);
			}
		}).sendRequest(params, ApiActions.FIND_PASSWORD_BY_BIND_CARD_FRONT);
	}

    @Override
    public void initData() {
        // bankCard comes from the "data" extra read in bindView, so this relies on bindView having
        // run first; with no extra, the fields keep their layout hints.
        if (bankCard != null) {
            bankIdEdit.setHint(bankCard.getBankName() + " " + bankCard.getBankCardAttributes() + " (" + bankCard.getNumber() + ")");
            nameEdit.setHint(bankCard.getCardholderName());
        }
    }

    @Override
    public void bindView() {
        bankCard = (ModelBankCardList) getIntent().getSerializableExtra("data");
        bankIdEdit = (EditText) findViewById(R.id.ed_bankid);
        nameEdit = (EditText) findViewById(R.id.ed_name);
        cardIdEdit = (EditText) findViewById(R.id.ed_cardid);
        bankNameEdit = (EditText) findViewById(R.id.ed_bankName);
        addressEdit = (EditText) findViewById(R.id.ed_address);
        phoneEdit = (EditText) findViewById(R.id.ed_phoneno);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == regionRequestCode){
            switch (resultCode) {
                // Cancelling the picker leaves any earlier region choice in place.
                case RESULT_CANCELED:
                    AppUtils.showToast(mContext, "取消选择开户行地区");
                    break;
                case RESULT_OK:
                    // "name" is shown to the user, while "value" is the code later sent as
                    // regionID.
                    addressEdit.setText(data.getStringExtra("name"));
                    regionCode = data.getStringExtra("value");
                    break;
            }
        }
        // A successful verification finishes this screen as well, returning to whatever opened it.
        if(requestCode == verifyRequestCode && resultCode == RESULT_OK){
            finish();
        }
    }
}
