/*
 * Shows the user's invitation code and QR image fetched by user id, and shares an app link.
 * initData calls startInit, which sends GET_INVITATION_CODE; on success it fills codeText and
 * qrImage, and on failure it hides the code, title and share row. Tapping the share row opens
 * ShareManager with a title, text built from the nickname, an image and the link.
 */
package com.lorberel.nigouwohui.activites;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.applib.moment.json.JsonUtil;
import com.lorberel.nigouwohui.bean.model_v2.inviationcode.RPC_ModelInvitationCode;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.utils.ShareManager;

import java.util.ArrayList;
import java.util.List;

public class InvitationCodeActivity extends MyActivity {

	private RelativeLayout layoutInvitation;
	private TextView codeText;
	private ImageView qrImage;

	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_invitation_code);
	}

	@Override
	public void initData() {

		startInit();

	}

	@Override
	public void bindView() {
		layoutInvitation = (RelativeLayout) findViewById(R.id.rl_invitation);
		codeText = (TextView) findViewById(R.id.tv_code);
		titleText = (TextView) findViewById(R.id.tv_title);
		qrImage = (ImageView) findViewById(R.id.iv_code);
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.rl_invitation :
			// The link is built from the cached user's UE_InvitationCode, not from the code
			// fetched in startInit.
			String url = "http://www.mall.example/s/app/"+LoginManager.getInstance().getUser().getUE_InvitationCode();
			// The same link is passed as the last two share arguments.
			ShareManager.getInstance().showShare(
					mContext,
					"快来加入单词突击赢商城！",
					"我是["
							+ LoginManager.getInstance().getUser().getNickName()
							+ "],邀请你加入单词突击赢商城！",
					"http://www.mall.example/Areas/Share/Themes/Default/Content/ShareApp/Images/alltext.png",
					url, url);
			break;
		default :
			break;
		}

	}

	private void startInit() {
		List<ZYKeyValue> pairs = new ArrayList<ZYKeyValue>();
		// The request is keyed only by the user id, under "UserId".
		pairs.add(new ZYKeyValue("UserId", LoginManager.getInstance().getUser()
				.getUserId()));
		new RpcRequestSender(new RpcRequestSender.RequestCallback() {

			@Override
			public void onSuccess(long requestId, String data) {

				RPC_ModelInvitationCode modelInvitationCode = JsonUtil
						.parseObject(data, RPC_ModelInvitationCode.class);
				// Each level is null-checked; if any is missing, nothing changes and the views
				// keep their layout state.
				if (modelInvitationCode != null
						&& modelInvitationCode.getResult() != null
						&& modelInvitationCode.getResult().getResult() != null) {
					RPC_ModelInvitationCode.RPC_ModelInvitationCodeResult.ModelInvitationCode modelInvitationCode2 = modelInvitationCode
							.getResult().getResult();
					// A null or empty QR URL hides the image instead of loading it.
					if (TextUtils.isEmpty(modelInvitationCode2.getQrCodeUrl())) {
						qrImage.setVisibility(View.GONE);
					} else {
						AppUtils.displayImage(
								modelInvitationCode2.getQrCodeUrl(), qrImage);
						qrImage.setVisibility(View.VISIBLE);
					}
					codeText.setText(modelInvitationCode2.getInvitationCode());
					// The code becomes visible only after a full, successful parse.
					codeText.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onFailure(long requestId, String message, int rpcStatus) {
				AppUtils.showToast(mContext, message);
				// On failure, the code, title and share row are hidden; qrImage is not touched
				// here.
				codeText.setVisibility(View.GONE);
				titleText.setVisibility(View.GONE);
				layoutInvitation.setVisibility(View.GONE);
			}

			@Override
			public void onFinished(long requestId) {

			}
		}).sendRequest(pairs, ApiActions.GET_INVITATION_CODE);
	}
}
