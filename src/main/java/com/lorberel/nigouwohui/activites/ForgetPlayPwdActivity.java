/*
 * Shows the logged-in user's bound bank cards in a list and lets the user open one or add a new
 * one. initData uses listView, so bindView must already have bound it. initData wraps the shared
 * bankCards list in an adapter, then loadBankCards fills that list from an RPC and refreshes the
 * adapter. Tapping a row starts the card detail screen with that card. The add button starts
 * AddBankCardActivity. Each child screen is started for a result under its own request code.
 */
package com.lorberel.nigouwohui.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.adapter.BankCardAdapter2;
import com.lorberel.nigouwohui.applib.moment.json.JsonUtil;
import com.lorberel.nigouwohui.bean.ModelBankCardList;
import com.lorberel.nigouwohui.bean.RPCModelBankCard;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.LogUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.widget.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ForgetPlayPwdActivity extends MyActivity {
	private List<ModelBankCardList> bankCards = new ArrayList<ModelBankCardList>();
	private BankCardAdapter2 bankCardAdapter;
	private MyListView listView;
	/**
	 * The two request codes, 1006 for card details and 1007 for adding a card, tell which child
	 * screen a returned result belongs to.
	 */
	private final int detailRequestCode = 1006;
	private final int addBankRequestCode = 1007;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_forgetplaypwd);
	}

	@Override
	public void bindView() {
		listView = (MyListView) findViewById(R.id.list);
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.addbank:
			// Passes this class's full name under the "intent" key along with the add-card
			// request.
			startActivityForResult(new Intent(mContext,
					AddBankCardActivity.class).putExtra("intent",
					ForgetPlayPwdActivity.class.getName()), addBankRequestCode);
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		bankCardAdapter = new BankCardAdapter2(mContext, bankCards,
				R.layout.list_item_forgetplaypwd);
		// The adapter holds the same bankCards instance, so loadBankCards only needs addAll plus
		// notifyDataSetChanged, with no new adapter.
		listView.setAdapter(bankCardAdapter);
		loadBankCards();
		// The click listener is attached through post, so it is installed on a later main-thread
		// pass rather than during initData.
		listView.post(new Runnable() {

			@Override
			public void run() {
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position indexes bankCards directly; this matches the rows because the
						// adapter was built on that same list.
						startActivityForResult(new Intent(mContext,
								BankCardUserInfoActivity.class).putExtra(
								"data", (Serializable) bankCards.get(position)),
								detailRequestCode);
					}
				});

			}
		});

	}

	private void loadBankCards() {

		List<ZYKeyValue> pairs = new ArrayList<ZYKeyValue>();
		// The request is keyed only by the current user's id under "userid".
		pairs.add(new ZYKeyValue("userid", LoginManager.getInstance().getUser()
				.getUserId()));

		new RpcRequestSender(new RpcRequestSender.RequestCallback() {

			@Override
			public void onSuccess(long requestId, String data) {
				RPCModelBankCard rpcModelBankCards = JsonUtil.parseObject(data,
						RPCModelBankCard.class);

				// Returns quietly when the result wrapper or the inner result is missing, or the
				// list count is zero or less; the list then stays as it was.
				if (rpcModelBankCards.getResult() == null
						|| rpcModelBankCards.getResult().getResult() == null
						|| rpcModelBankCards.getResult().getResult()
								.getList_Count() <= 0)
					return;

				LogUtils.logError(getTag(),
						"data.size:"
								+ rpcModelBankCards.getResult().getResult()
										.getList_Count());
				// Appends rather than replaces, so every successful call adds its cards after
				// those already listed.
				bankCards.addAll(rpcModelBankCards.getResult().getResult()
						.getCardList());
				bankCardAdapter.notifyDataSetChanged();
			}

			// Failure and finish are ignored; no message is shown and the list is left unchanged.
			@Override
			public void onFailure(long requestId, String message, int rpcStatus) {

			}

			@Override
			public void onFinished(long requestId) {

			}
		}).sendRequest(pairs, ApiActions.SELECT_BINDING_CARD);

	}
}
