/*
 * Lets the user search other users by keyword and open the profile of a result. Tapping search
 * checks the trimmed keyword, and search sends it with the signed-in user's id as a
 * User.SearchUser request. The reply replaces the contents of the users list the adapter shows. A
 * tapped row comes back through OnFriendClickListener and goes on to
 * LoginManager.openPersonalDetail. The progress dialog opened by search is dismissed in
 * onFinished.
 */
package com.lorberel.nigouwohui.chat.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.chat.adapter.FriendAdapter;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.FriendModel;
import com.lorberel.nigouwohui.chat.model.FriendRPCResultModel;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友: searches users (User.SearchUser) and opens the profile of the one tapped, where the friend
 * request is sent.
 */
public class AddContactActivity extends MyActivity {

	/**
	 * Passed to FriendAdapter so that a tapped row can hand its FriendModel back to this screen.
	 */
	public interface OnFriendClickListener {
		void onClick(FriendModel friend);
	}

	private EditText searchEdit;
	private FriendAdapter adapter;
	/**
	 * This is the same list handed to the adapter, so search refills it in place and calls
	 * notifyDataSetChanged. The instance itself is never replaced.
	 */
	private List<FriendModel> users = new ArrayList<FriendModel>();
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.chat_activity_add_contact);
	}

	@Override
	public void bindView() {
		searchEdit = (EditText) findViewById(R.id.edit_note);
		adapter = new FriendAdapter(this, R.layout.chat_row_add_friend, users, new OnFriendClickListener() {
			@Override
			public void onClick(FriendModel friend) {
				// The numeric user id, turned into text, is passed twice: as the second and as the
				// fifth argument.
				String id = friend.getUserId() + "";
				LoginManager.getInstance().openPersonalDetail(AddContactActivity.this, id, friend.getNickName(),
						friend.getHeadImage(), id, false);
			}
		});
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
	}

	@Override
	public void initData() {
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.search:
			String keyword = searchEdit.getText().toString().trim();
			// An empty or all-space keyword stops here with a toast, and no request is sent.
			if (TextUtils.isEmpty(keyword)) {
				AppUtils.showToast(mContext, "请输入要查找的用户");
				return;
			}
			search(keyword);
			break;
		}
	}

	private void search(String keyword) {
		progressDialog = AppUtils.showProgressDialog(mContext, "正在查找...");
		List<ZYKeyValue> params = new ArrayList<ZYKeyValue>();
		// Assumes a signed-in user, because getUser() is dereferenced directly.
		params.add(new ZYKeyValue("userId", "" + LoginManager.getInstance().getUser().getUserId()));
		params.add(new ZYKeyValue("keyword", keyword));
		new RpcRequestSender(new RpcRequestSender.RequestCallback() {
			@Override
			public void onFinished(long requestId) {
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(long requestId, String response) {
				FriendRPCResultModel result = AppUtils.parseJson(response, FriendRPCResultModel.class);
				// The list is cleared before the null checks. A reply that fails to parse, or that
				// lacks any level of result.result.list, therefore empties the screen and shows
				// the not-found toast.
				users.clear();
				if (result != null && result.getResult() != null && result.getResult().getResult() != null
						&& result.getResult().getResult().getList() != null) {
					users.addAll(result.getResult().getResult().getList());
				}
				adapter.notifyDataSetChanged();
				if (users.isEmpty()) {
					AppUtils.showToast(mContext, "没有找到该用户");
				}
			}

			@Override
			public void onFailure(long requestId, String error, int errorCode) {
				// On failure the previous results stay on screen and only the error text is shown.
				AppUtils.showToast(mContext, error);
			}
		}).sendRequest(params, ApiActions.SEARCH_USER);
	}
}
