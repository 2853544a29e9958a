/*
 * Edits the remark shown for one friend. The field starts with the nick extra. save sends the
 * signed-in user's id, the userid extra and the trimmed remark. On success it updates the contact
 * in ChatApplication's in-memory map, keyed by the hxid extra. It then recomputes that contact's
 * header, saves the map and finishes with RESULT_OK.
 */
package com.lorberel.nigouwohui.chat.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.base.ChatApplication;
import com.lorberel.nigouwohui.chat.model.User;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.ContactHelper;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 修改备注. Extras userid (the friend's user id), nick, hxid. The remark goes to the server
 * (User.UpdataRemark), then becomes the contact's nick here; RESULT_OK tells the caller to reload.
 */
public class ChangeRemarkActivity extends MyActivity {

	private EditText remarkEdit;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.chat_activity_change_remark);
	}

	@Override
	public void bindView() {
		remarkEdit = (EditText) findViewById(R.id.remark);
	}

	@Override
	public void initData() {
		// Prefilled with the friend's current name from the nick extra.
		remarkEdit.setText(getIntent().getStringExtra("nick"));
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.save:
			String remark = remarkEdit.getText().toString().trim();
			// A blank remark is rejected before any request is made.
			if (TextUtils.isEmpty(remark)) {
				AppUtils.showToast(mContext, "请输入备注");
				return;
			}
			save(remark);
			break;
		}
	}

	/**
	 * remark is final so that the success callback writes locally exactly the text that was sent.
	 */
	private void save(final String remark) {
		progressDialog = AppUtils.showProgressDialog(mContext, "正在保存...");
		List<ZYKeyValue> params = new ArrayList<ZYKeyValue>();
		params.add(new ZYKeyValue("UF_UserID", "" + LoginManager.getInstance().getUser().getUserId()));
		params.add(new ZYKeyValue("UF_FriendUserID", getIntent().getStringExtra("userid")));
		params.add(new ZYKeyValue("remark", remark));
		new RpcRequestSender(new RpcRequestSender.RequestCallback() {
			@Override
			public void onFinished(long requestId) {
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(long requestId, String response) {
				Map<String, User> contacts = ChatApplication.getInstance().getContactList();
				User user = contacts.get(getIntent().getStringExtra("hxid"));
				// A friend missing from the local map is skipped. The server change still stands,
				// and RESULT_OK is still returned.
				if (user != null) {
					user.setNick(remark);
					// The header is recomputed from the new remark, because it is stored next to
					// nick in the saved contact.
					ContactHelper.getInstance().assignContactHeader(remark, user);
					// Saves the whole map, not just the one changed contact.
					ContactHelper.getInstance().saveContactList(mContext, contacts);
				}
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(long requestId, String error, int errorCode) {
				// On failure the screen stays open with the text kept, so the user can try again.
				AppUtils.showToast(mContext, error);
			}
		}).sendRequest(params, ApiActions.UPDATE_REMARK);
	}
}
