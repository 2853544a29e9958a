/*
 * Shows a paged list of users for one level, where the level is the fragment's "position" argument
 * plus one and the server returns ten users per page. onCreate builds the view once and loads page
 * 1. Pull-to-refresh reloads page 1, and reaching the end of the list loads pageIndex + 1. Each
 * successful response is parsed into the users list that the adapter displays, and page 1 clears
 * that list first. The total count is passed to the host MyUserActivity only when this fragment's
 * level matches the activity's current position.
 */
package com.lorberel.nigouwohui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyUserActivity;
import com.lorberel.nigouwohui.adapter.UserListAdapter;
import com.lorberel.nigouwohui.bean.MyUserRPCResult;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.UserModel;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.widget.LoadMoreListView;
import com.lorberel.nigouwohui.chat.widget.RefreshAndLoadMoreView;
import com.lorberel.nigouwohui.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyUserFragment extends MyFragment implements SwipeRefreshLayout.OnRefreshListener,
		LoadMoreListView.OnLoadMoreListener {

	private View rootView;

	/**
	 * Backing list shared with the adapter. It is changed in place, so the adapter shows new rows
	 * after notifyDataSetChanged.
	 */
	private ArrayList<UserModel> users = new ArrayList<UserModel>();

	private RefreshAndLoadMoreView refreshView;
	private LoadMoreListView listView;
	private UserListAdapter adapter;
	/**
	 * One-based level sent to the server: position 0 gives level 1.
	 */
	private int level;

	/**
	 * Last page that loaded successfully. It is left unchanged on failure, so the next load-more
	 * asks for the same page number again.
	 */
	private int pageIndex = 0;
	public String listCount;
	private MyUserActivity activity;

	/**
	 * Appends the users from one response and returns how many were added. If any layer of the
	 * nested result is missing, it returns 0 and leaves the list untouched.
	 */
	private int parseUsers(String response) {
		MyUserRPCResult result = AppUtils.parseJson(response,
				MyUserRPCResult.class);
		if (result == null) {
			return 0;
		}
		MyUserRPCResult.ResultModel info = result.getResult();
		if (info == null) {
			return 0;
		}

		MyUserRPCResult.ResultModel.ResultInfoModel model = info.getResult();
		if (model == null) {
			return 0;
		}
		listCount = String.valueOf(model.getList_count());
		// Only the fragment matching the activity's selected tab updates the shared count. For
		// example, position 2 matches level 3.
		if (activity.position == level - 1) {
			activity.setNumStr(listCount);
		}
		ArrayList<UserModel> users = model.getDisInfo();
		if (users == null) {
			return 0;
		}
		this.users.addAll(users);
		return users.size();
	}

	private void initViews() {
		// 初始化下拉刷新布局
		refreshView = (RefreshAndLoadMoreView) rootView
				.findViewById(R.id.pull_refresh);
		refreshView.setOnRefreshListener(this);
		listView = (LoadMoreListView) rootView.findViewById(R.id.list);
		listView.setOnLoadMoreListener(this);
		listView.reset();
		// 设置点击item的监听器
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The click position indexes users directly, which matches the adapter
						// rows because both use the same list.
						UserModel model = users.get(position);
						LoginManager.getInstance().openPersonalDetailFromFragment(
								getActivity(),
								MyUserFragment.this,
								String.valueOf(model.getUserId()),
								model.getNickName(), model.getHeadImage(),
								String.valueOf(model.getUserId()),false);
					}
				});
		refreshView.setLoadMoreListView(listView);
		listView.setRefreshAndLoadMoreView(refreshView);
		adapter = new UserListAdapter(activity, users, R.layout.list_item_my_user);
		listView.setAdapter(adapter);
	}

	/**
	 * Asks for one page of this user's members at the current level, 10 per page. The callback
	 * updates the list, the adapter and pageIndex.
	 */
	public void loadPage(final int page) {
		List<ZYKeyValue> params = new LinkedList<ZYKeyValue>();
		params.add(new ZYKeyValue("UF_UserID", LoginManager.getInstance()
				.getUser().getUserId()));
		params.add(new ZYKeyValue("level", level));
		params.add(new ZYKeyValue("page", page));
		params.add(new ZYKeyValue("pagenum", 10));

		RpcRequestSender.RequestCallback callback = new RpcRequestSender.RequestCallback() {

			@Override
			public void onSuccess(long requestId, String json) {
				// The initial load and a refresh start over, so old rows are cleared before
				// parsing; later pages append.
				if (page == 1) {
					users.clear();
				}

				int size = parseUsers(json);
				if (listView != null) {
					// Passes the number of rows this page added and the running total, for example
					// 10 and 20 after a full second page.
					listView.onLoadSuccess(size,
							users.size());
				}
				adapter.notifyDataSetChanged();

				pageIndex = page;
			}

			@Override
			public void onFailure(long requestId, String error, int code) {
				ToastUtils.showToast(activity, error);
			}

			@Override
			public void onFinished(long requestId) {
				if (refreshView != null) {
					refreshView.setRefreshing(false);
				}
				if (listView != null) {
					listView.onLoadComplete();
				}
			}
		};
		RpcRequestSender requestSender = new RpcRequestSender(callback);
		requestSender.sendRequest(params, ApiActions.SEARCH_DISTANCE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		activity = (MyUserActivity) getActivity();
		// Set before loadPage(1), which sends it to the server.
		level = arguments.getInt("position") + 1;
		// The view is inflated once here rather than in onCreateView, so the loaded rows survive
		// view recreation.
		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_my_user, null);
		initViews();
		loadPage(1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The same rootView is returned every time, so it is first detached from any earlier
		// parent. Android throws if a view that still has a parent is added again.
		ViewGroup viewGroup = (ViewGroup) rootView.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onLoadMore() {
		// Requests the page after the last successful one.
		loadPage(pageIndex + 1);
	}

	@Override
	public void onRefresh() {
		loadPage(1);
	}

}
