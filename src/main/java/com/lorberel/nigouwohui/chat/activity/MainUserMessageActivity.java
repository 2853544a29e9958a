/*
 * Shows the logged-in user's direct messages in a pull-to-refresh, load-more list fetched over
 * RPC. initData attaches an adapter to the shared messages list and calls startInit, which sends
 * the user id and paging values as the DIRECT_MSG_LIST request. The callbacks then update
 * messages, report counts to the list view and refresh the adapter. Tapping a row opens
 * WebViewActivity for that message's receiver.
 */
package com.lorberel.nigouwohui.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.adapter.UserMessageAdapter;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.activites.WebViewActivity;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.RPC_ModelUserMessage;
import com.lorberel.nigouwohui.chat.model.UserMessageModel;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.widget.LoadMoreListView;
import com.lorberel.nigouwohui.chat.widget.RefreshAndLoadMoreView;
import com.lorberel.nigouwohui.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class MainUserMessageActivity extends MyActivity {

	private RefreshAndLoadMoreView refreshView;
	private LoadMoreListView listView;
	private UserMessageAdapter adapter;
	private ImageView backView;
	/**
	 * Page numbering starts at 1, and a response for page 1 clears the list before adding, so a
	 * first-page load replaces what is shown rather than appending.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * The adapter is built on this same list object, so it must be changed in place (clear/addAll)
	 * and followed by notifyDataSetChanged, never reassigned.
	 */
	private List<UserMessageModel> messages = new ArrayList<UserMessageModel>();

	/**
	 * The request sends userId, page and pageNum, with pageNum taken from pageSize, so the server
	 * returns at most pageSize items per page.
	 */
	private void startInit() {
		ArrayList<ZYKeyValue> list = new ArrayList<ZYKeyValue>();
		list.add(new ZYKeyValue("userId", LoginManager.getInstance().getUser()
				.getUserId()));
		list.add(new ZYKeyValue("page", page));
		list.add(new ZYKeyValue("pageNum", pageSize));
		new RpcRequestSender(new RpcRequestSender.RequestCallback() {

			@Override
			public void onSuccess(long taskId, String resultJson) {
				// size stays 0 when the response or either nested result is null, so the list view
				// is told that no items arrived.
				int size = 0;
				if (page == 1)
					messages.clear();
				RPC_ModelUserMessage userMessage = JsonUtils.fromJson(resultJson,
						RPC_ModelUserMessage.class);

				if (userMessage != null && userMessage.getResult() != null
						&& userMessage.getResult().getResult() != null) {
					ArrayList<UserMessageModel> list = (ArrayList<UserMessageModel>) userMessage
							.getResult().getResult();
					messages.addAll(list);
					size = list.size();
				}

				// The first argument is the count on this page and the second the running total;
				// for example, 10 new items on page 1 gives (10, 10).
				listView.onLoadSuccess(size, messages.size());

				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(long taskId, String error, int errorNo) {
				// With nothing loaded, the list is shown as an empty success and the error is
				// toasted; otherwise existing items stay and only the load-more state is marked
				// failed.
				if (messages.size() == 0) {
					listView.onLoadSuccess(0, 0);
					AppUtils.showToast(MainUserMessageActivity.this, error);
				} else {
					listView.onLoadFailed();
				}
			}

			@Override
			public void onFinished(long taskId) {
				// Stops both the load-more footer and the pull-refresh spinner started for this
				// request.
				listView.onLoadComplete();
				refreshView.setRefreshing(false);
			}
		}).sendRequest(list, ApiActions.DIRECT_MSG_LIST);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_usermessage);

	}

	@Override
	public void bindView() {
		refreshView = (RefreshAndLoadMoreView) findViewById(R.id.pull_refresh);
		listView = (LoadMoreListView) findViewById(R.id.lv_product);
		backView = (ImageView) findViewById(R.id.iv_menu_back);
	}

	@Override
	public void initData() {
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new UserMessageAdapter(this, messages,
				R.layout.list_item_usermessage);
		listView.setAdapter(adapter);
		// Called after setAdapter so that adapter and listView are already set when the callback
		// uses them.
		startInit();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is used directly as an index into messages, so list rows and messages
				// must stay one-to-one.
				int id1 = messages.get(position).getReceiverID();
				Intent intent = new Intent();
				intent.setClass(MainUserMessageActivity.this,
						WebViewActivity.class);
				// WebViewActivity receives the mode string "usermessage" and the receiver id under
				// "Mid".
				intent.putExtra("intent", "usermessage");
				intent.putExtra("Mid", id1);
				startActivity(intent);
			}
		});
	}

	@Override
	public void click(View v) {

	}
}
