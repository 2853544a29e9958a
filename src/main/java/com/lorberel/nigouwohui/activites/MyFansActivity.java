/*
 * Shows the logged-in user's followers in a pull-to-refresh list that loads ten users per page
 * from an RPC. initData asks for page 1, onRefresh reloads page 1, and onLoadMore asks for
 * currentPage + 1; all three go through loadFans. The request callback clears the list on page 1,
 * appends the users parsed by parseFans to the fans list that the adapter renders, and records the
 * page. parseFans also stores the total count and refreshes the header through setCountStr.
 * Tapping a row opens that user's detail screen.
 */
package com.lorberel.nigouwohui.activites;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.adapter.CommonAdapter;
import com.lorberel.nigouwohui.bean.MyFansRPCResult;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.UserModel;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.widget.LoadMoreListView;
import com.lorberel.nigouwohui.chat.widget.RefreshAndLoadMoreView;

import java.util.ArrayList;

public class MyFansActivity extends MyActivity implements
		SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

	private RefreshAndLoadMoreView refreshLayout;
	private LoadMoreListView listView;
	private CommonAdapter adapter;
	/**
	 * Backing list shared with the adapter created in bindView. loadFans clears and appends to it
	 * in place and then calls notifyDataSetChanged to redraw, so it must not be replaced with a
	 * new list.
	 */
	private ArrayList<UserModel> fans = new ArrayList<UserModel>();

	private TextView numView, titleView;

	/**
	 * Last page that loaded successfully; it is 0 until the first response arrives, and onLoadMore
	 * asks for the page after it.
	 */
	private int currentPage = 0;
	
	private String countText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_myfans);
	}

	@Override
	public void bindView() {
		numView = (TextView) findViewById(R.id.num);
		titleView = (TextView) findViewById(R.id.title);

		refreshLayout = (RefreshAndLoadMoreView) findViewById(R.id.pull_refresh);
		listView = (LoadMoreListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes fans directly, which holds because the adapter renders
				// that same list in the same order.
				UserModel user = fans.get(position);
				LoginManager.getInstance().openPersonalDetail(mContext,
						String.valueOf(user.getUserId()), user.getNickName(),
						user.getHeadImage(), String.valueOf(user.getUserId()),false);
			}
		});

		refreshLayout.setLoadMoreListView(listView);
		refreshLayout.setOnRefreshListener(this);

		listView.setRefreshAndLoadMoreView(refreshLayout);
		listView.setOnLoadMoreListener(this);
		adapter = new CommonAdapter(mContext, fans, R.layout.list_item_my_fans);
		listView.setAdapter(adapter);

	}

	@Override
	public void initData() {
		// Posting defers the spinner and the first request until the refresh view has finished its
		// pending setup.
		refreshLayout.post(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(true);
				loadFans(1);
			}
		});
	}

	private void loadFans(final int page) {
		ArrayList<ZYKeyValue> params = new ArrayList<ZYKeyValue>();
		params.add(new ZYKeyValue("UF_UserID", LoginManager
				.getInstance().getUser().getUserId()));
		params.add(new ZYKeyValue("page",page));
		params.add(new ZYKeyValue("pagenum", 10));
		new RpcRequestSender(new RpcRequestSender.RequestCallback() {


			@Override
			public void onSuccess(long requsetId, String result) {
				// Page 1 is a fresh load, either the first one or a pull-to-refresh, so the old
				// rows are dropped before the new ones are appended.
				if (page == 1) {
					fans.clear();
				}
				int count = parseFans(result);
				if (listView != null) {
					// Passes the number of users this page added and the running total; for
					// example, a page of 10 with 20 already shown passes 10 and 30.
					listView.onLoadSuccess(count, fans.size());
				}
				adapter.notifyDataSetChanged();
				// Set only on success, so a failed load-more leaves currentPage unchanged and the
				// next attempt asks for the same page again.
				currentPage = page;
			}

			@Override
			public void onFailure(long requsetId, String strMsg, int errorCode) {
				AppUtils.showToast(mContext, strMsg);
				if (listView != null) {
					listView.onLoadFailed();
				}
			}

			@Override
			public void onFinished(long requsetId) {
				// Stops the pull spinner and ends the list's load-more state.
				if (refreshLayout != null) {
					refreshLayout.setRefreshing(false);
				}
				if (listView != null) {
					listView.onLoadComplete();
				}
			}
		}).sendRequest(params, ApiActions.SEARCH_FANS);
	}

	/**
	 * Walks the nested response and returns how many users it appended to fans. A missing level at
	 * any depth returns 0 without touching the list.
	 */
	private int parseFans(String result) {
		MyFansRPCResult m = AppUtils.parseJson(result, MyFansRPCResult.class);
		if(m == null){
			return 0;
		}
		MyFansRPCResult.ResultModel r = m.getResult();
		if(r == null){
			return 0;
		}
		MyFansRPCResult.ResultModel.ResultInfoModel r2 = r.getResult();
		if(r2 == null){
			return 0;
		}
		// The total comes from list_count and updates the header before the list is checked, so
		// the header can change even when no users come back.
		countText = String.valueOf(r2.getList_count());
		setCountStr();
		ArrayList<UserModel> list = r2.getFansInfo();
		if(list == null){
			return 0;
		}
		fans.addAll(list);
		return list.size();
	}

	@Override
	public void click(View v) {

	}

	@Override
	public void onLoadMore() {
		loadFans(currentPage + 1);
	}

	@Override
	public void onRefresh() {
		loadFans(1);
	}
	
	/**
	 * Writes countText to the count label and the title. An empty value shows only the base title,
	 * while a value of 25 shows 25 with a suffix and appends (25) to the title. Does nothing until
	 * bindView has found numView.
	 */
	public void setCountStr(){
		if(numView != null){
			if(TextUtils.isEmpty(countText)){
				numView.setText("");
				titleView.setText("我的粉丝");
			}else{
				numView.setText(countText + "人");
				titleView.setText("我的粉丝(" + countText + ")");
			}
		}
	}

}
