/*
 * Fetches a signed payment payload for the order id from the "id" extra and hands it to the WeChat
 * SDK. Tapping the pay button runs SignFetchTask, which shows a progress dialog, stores an HTTP
 * GET reply in signJson off the main thread, and parses it back on the main thread. The SIGN field
 * is AES-decrypted and parsed again, and its values fill a PayReq. A missing or undecryptable
 * payload dismisses the dialog and shows an error toast; a sent request dismisses the dialog and
 * finishes the activity.
 */
package com.lorberel.nigouwohui.activites;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.ModelWeiXinPay;
import com.lorberel.nigouwohui.chat.base.UrlConfig;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LogUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcHttpClient;
import com.lorberel.nigouwohui.chat.utils.crypto.AesCipher;
import com.lorberel.nigouwohui.chat.utils.video.BaseAsyncTask;
import com.lorberel.nigouwohui.utils.JsonUtils;

public class PayActivity extends MyActivity {
	private int payId;

	private RelativeLayout wechatPayButton;

	/**
	 * Created during field initialisation with this activity as its context; the app id is
	 * registered just before each send.
	 */
	final com.tencent.mm.opensdk.openapi.IWXAPI wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, null);
	/**
	 * Written in doInBackground and read in onPostExecute; it stays null when the GET throws.
	 */
	private String signJson;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_pay_manage);
	}

	@Override
	public void bindView() {
		wechatPayButton = (RelativeLayout) findViewById(R.id.btn_wechat_pay);
	}

	@Override
	public void click(View v) {

	}

	@Override
	public void initData() {
		payId = getIntent().getIntExtra("id", 0);
		wechatPayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SignFetchTask().execute();
			}
		});
	}

	private class SignFetchTask extends BaseAsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {

			// payId is appended right after "certification" with no separator, so id 42 yields
			// ".../pay/certification42/APP/" followed by the invitation code.
			String url = UrlConfig.base("https://www.shop.example") + "/pay/certification" + payId + "/APP/" + LoginManager.getInstance().getUser().getUE_InvitationCode();
			LogUtils.logError(getTag(), url);

			try {
				signJson = RpcHttpClient.httpGet(url);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = AppUtils.showProgressDialog(PayActivity.this, getString(R.string.net_loading));
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			/*微信支付流程*/
			ModelWeiXinPay modelWeiXinPay = JsonUtils.parseJson(signJson, ModelWeiXinPay.class);


			// A null parsed model makes getSIGN throw, and that ends up in the same
			// dismiss-and-toast path as a missing SIGN.
			try {
				if (modelWeiXinPay.getSIGN() == null) {
					progressDialog.dismiss();
					AppUtils.showToast(mContext, "系统出现异常，请稍后再试...");
				} else {
					launchWeChatPay(modelWeiXinPay);
				}
			}catch (Exception e){
				progressDialog.dismiss();
				AppUtils.showToast(mContext, "系统出现异常，请稍后再试...");
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	private void launchWeChatPay(ModelWeiXinPay modelWeiXinPay) {

		ModelWeiXinPay weiXinPay = null;
		String sign = modelWeiXinPay.getSIGN();

		try {
			// The SIGN value is itself an AES-encrypted JSON document holding the actual payment
			// fields.
			weiXinPay = JsonUtils.parseJson(AesCipher.getInstance().decrypt(sign), ModelWeiXinPay.class);
		} catch (Exception e1) {
			progressDialog.dismiss();
			e1.printStackTrace();
			AppUtils.showToast(mContext, "系统出现异常，请稍后再试...");
			return;
		}

		if (weiXinPay == null) {
			progressDialog.dismiss();
			AppUtils.showToast(mContext, "系统出现异常，请稍后再试...");
		} else {
			com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();

			req.appId = weiXinPay.getAppid();
			req.partnerId = weiXinPay.getPartnerid();
			req.prepayId = weiXinPay.getPrepayid();
			// A fixed value rather than a field from the payload.
			req.packageValue = "Sign=WXPay";
			req.nonceStr = weiXinPay.getNoncestr();
			req.timeStamp = weiXinPay.getTimestamp();
			req.sign = weiXinPay.getSign();

			wxApi.registerApp("YOUR_WECHAT_APP_ID");
			wxApi.sendReq(req);

			progressDialog.dismiss();
			// Finishes as soon as the request is handed to the SDK, so no payment outcome is
			// handled here.
			finish();
		}
	}

}
