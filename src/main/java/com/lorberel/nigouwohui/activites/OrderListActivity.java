/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more. loadOrders asks for
 * one page of 15. A page-1 reply replaces the list, any later page is appended, and currentPage
 * then records the page loaded so load-more asks for the next one. Tapping an order opens
 * OrderDetailActivity for a result, and any return from it reloads page 1.
 */
package com.lorberel.nigouwohui.activites;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.adapter.OrderListAdapter;
import com.lorberel.nigouwohui.bean.ModelOrderInfo;
import com.lorberel.nigouwohui.bean.RPCModelOrderInfo;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.widget.LoadMoreListView;
import com.lorberel.nigouwohui.chat.widget.RefreshAndLoadMoreView;
import com.lorberel.nigouwohui.utils.JsonUtils;

import java.util.ArrayList;

/** 订单列表 */
public class OrderListActivity extends MyActivity {

	private LoadMoreListView orderListView;

	private OrderListAdapter adapter;

	private RefreshAndLoadMoreView refreshLayout;

	private LinearLayout emptyView;

	/**
	 * The last page loaded successfully. It only advances in onSuccess, so a failed load-more asks
	 * for the same page again. For example, after pages 1 and 2 it is 2, and load-more requests
	 * page 3.
	 */
	private int currentPage = 1;

	/**
	 * Shared with the adapter and changed only in place.
	 */
	private ArrayList<ModelOrderInfo> orders = new ArrayList<>();

	private void loadOrders(int userId, final int page, int pageNum) {
		ArrayList<ZYKeyValue> params = new ArrayList<>();
		params.add(new ZYKeyValue("UserID", userId));
		params.add(new ZYKeyValue("page", page));
		params.add(new ZYKeyValue("pageNum", pageNum));
		RpcRequestSender sender = new RpcRequestSender(
				new RpcRequestSender.RequestCallback() {
					@Override
					public void onFinished(long requestId) {
						// The loading dialog, the refresh spinner and the list's load state are
						// reset only here, not in onSuccess or onFailure.
						loadingDialog.dismiss();
						refreshLayout.setRefreshing(false);
						orderListView.onLoadComplete();
					}

					@Override
					public void onSuccess(long requestId, String json) {
						RPCModelOrderInfo info = JsonUtils.fromJson(json,
								RPCModelOrderInfo.class);
						if (info != null && info.getResult() != null
								&& info.getResult().getResult() != null) {
							// A reply with an order list shows the list area. A reply missing any
							// level shows the empty view instead, whatever page was asked for.
							emptyView.setVisibility(View.GONE);
							refreshLayout.setVisibility(View.VISIBLE);
							if (page == 1 && orders.size() > 0) {
								orders.clear();
							}
							ArrayList<ModelOrderInfo> infos = info.getResult()
									.getResult();
							orders.addAll(infos);
							adapter.notifyDataSetChanged();
							// Passes the count just received and the new total; a second page of
							// 15 after a first page of 15 reports 15 and 30.
							orderListView.onLoadSuccess(infos.size(), orders.size());
							currentPage = page;
						} else {
							emptyView.setVisibility(View.VISIBLE);
							refreshLayout.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(long requestId, String errMsg,
							int code) {
						AppUtils.showToast(OrderListActivity.this, errMsg);
						orderListView.onLoadFailed();
					}
				});
		sender.sendRequest(params, ApiActions.ORDER_LIST);
	}

	@Override
	public void bindView() {
		emptyView = (LinearLayout) findViewById(R.id.pull_null);
		refreshLayout = (RefreshAndLoadMoreView) findViewById(R.id.pull_refresh);
		orderListView = (LoadMoreListView) findViewById(R.id.lv_orderlist);
		// The refresh layout and the list are registered with each other before the adapter is
		// set.
		refreshLayout.setLoadMoreListView(orderListView);
		orderListView.setRefreshAndLoadMoreView(refreshLayout);

		adapter = new OrderListAdapter(this, orders,
				R.layout.list_item_orderlist);
		orderListView.setAdapter(adapter);
	}

	@Override
	public void initData() {
		loadOrders(LoginManager.getInstance().getUser().getUserId(), 1,
				15);

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				int userId = LoginManager.getInstance().getUser().getUserId();
				// Asks for page 1; only a page-1 request clears the list first.
				loadOrders(userId, 1, 15);
			}
		});

		orderListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				int userId = LoginManager.getInstance().getUser().getUserId();
				loadOrders(userId, currentPage + 1, 15);
			}
		});

		orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳到订单详情
				Intent intent = new Intent().setClass(OrderListActivity.this,
						OrderDetailActivity.class);
				// The detail screen loads the order from "id" and chooses its buttons from
				// "state", so both must match the tapped row.
				intent.putExtra("id", ((ModelOrderInfo) adapter.getItem(position)).getOrderid());
				intent.putExtra("code", ((ModelOrderInfo) adapter.getItem(position)).getOrderCode());
				intent.putExtra("state", ((ModelOrderInfo) adapter.getItem(position)).getStatus());
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	public void click(View view) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_orderlist);
		loadingDialog = AppUtils.showProgressDialog(this, getString(R.string.net_loading), true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any request code and result, so the list also reloads when the detail screen is
		// left without changes. It asks for page 1 with pageNum 0 instead of 15.
		loadOrders(LoginManager.getInstance().getUser().getUserId(), 1, 0);
	}
}
