/*
 * Lists the user's saved products page by page, 15 per request, and lets the user open a product
 * or long-press to remove it from favorites. bindView creates the adapter over the collects list
 * and requests page 1. initData then wires pull-to-refresh to page 1 and load-more to page + 1.
 * loadData clears collects on page 1, appends the parsed items, records the page and notifies the
 * adapter. cancelCollect removes an entry by position once the server reports success.
 */
package com.lorberel.nigouwohui.activites;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.adapter.ProductCollectAdapter;
import com.lorberel.nigouwohui.bean.ProductCollectModel;
import com.lorberel.nigouwohui.bean.ProductCollectModel.resultModelOne.resultModel;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender.RequestCallback;
import com.lorberel.nigouwohui.chat.widget.LoadMoreListView;
import com.lorberel.nigouwohui.chat.widget.LoadMoreListView.OnLoadMoreListener;
import com.lorberel.nigouwohui.chat.widget.RefreshAndLoadMoreView;
import com.lorberel.nigouwohui.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品收藏
 */
public class ProductCollectActivity extends MyActivity {

	private LoadMoreListView collectList;//商品收藏下的listView列表
	private ProductCollectAdapter collectAdapter;//商品收藏下的 Adapter
	/**
	 * Shared with collectAdapter; both listeners and cancelCollect read entries by the same list
	 * position.
	 */
	private ArrayList<resultModel> collects = new ArrayList<resultModel>();//商品收藏下的item子集合
	/**
	 * Last page loaded successfully; it starts at 0 and becomes 1 after the first load, so
	 * load-more asks for page + 1.
	 */
	private int page = 0;
	/**
	 * Preferences file named by getTag(); loadData stores the latest raw response under "content".
	 */
	private SharedPreferences prefs;
	private RefreshAndLoadMoreView refreshView;
	
	@Override
	public void bindView() {
		prefs = getSharedPreferences(getTag(), Context.MODE_PRIVATE);
		collectList = (LoadMoreListView) findViewById(R.id.load_more_list);//商品收藏下的listView列表
		refreshView = (RefreshAndLoadMoreView) findViewById(R.id.refresh_and_load_more);
		collectList.setOnItemClickListener(new ItemClickListener());//点击跳转到商品详情界面
		collectList.setOnItemLongClickListener(new ItemLongClickListener());//长按取消收藏
		collectAdapter = new ProductCollectAdapter(mContext, collects, R.layout.list_item_product);
		collectList.setAdapter(collectAdapter);
		// The first page is requested from bindView; refreshView is already bound above, which the
		// request's onFinished uses.
		loadData(1);
	}

	@Override
	public void initData() {
		refreshView.setLoadMoreListView(collectList);
		collectList.setRefreshAndLoadMoreView(refreshView);
		refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData(1);
			}
		});
		//点击加载更多
		collectList.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData(page + 1);
			}
		});
	}

	@Override
	public void click(View v) {
		
	}
	
	/**
	 * 长按后：弹出取消收藏的菜单
	 */
	public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,	final int position, long id) {
			AppUtils.showCustomDialog(mContext, R.layout.menu_collection_longclick, R.id.cancle, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelCollect(position);
				}
			});
			// Returning true consumes the long press, so the item click listener does not also
			// fire.
			return true;
		}
	}
	
	/**
	 * 点击后：跳转到达商品详情页面
	 */
	public class ItemClickListener implements AdapterView.OnItemClickListener {//OnItemClickListener监听器当使用listView的时候，点击其中的某一个item，则触发这个事件！
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent().setClass(mContext, ProductDetailsActivity.class);
			intent.putExtra("productId", collectAdapter.getItem(position).getId());
			// The favorite's source is passed as "collectId", the same extra ProductActivity fills
			// with its collect type.
			intent.putExtra("collectId", collects.get(position).getSource());
			startActivity(intent);
		}

	}

	/**
	 * 取消收藏
	 * @param position
	 */
	private void cancelCollect(final int position) {//取消收藏
		// Sends the favorite id and user id; the progress dialog stays until onFinished dismisses
		// it.
		final ProgressDialog progressDialog = AppUtils.showProgressDialog(mContext, "正在取消收藏...");
		List<ZYKeyValue> params = new ArrayList<ZYKeyValue>();
		params.add(new ZYKeyValue("favId", collectAdapter.getItem(position).getFavId()));
		params.add(new ZYKeyValue("userId", LoginManager.getInstance().getUser().getUserId()));
		RpcRequestSender requestSender = new RpcRequestSender(new RequestCallback() {
			@Override
			public void onFinished(long id) {
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(long id, String response) {
				AppUtils.showToast(mContext, "取消收藏成功");
				// Removes by the position captured at long-press time, so the list must not have
				// changed in between.
				collects.remove(position);//处理我的收藏界面
				collectAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(long id, String error, int errorcode) {
				AppUtils.showToast(mContext, error);
			}
		});
		requestSender.sendRequest(params, ApiActions.CANCEL_FAVOR);//取消收藏的异步操作
	}

	public void loadData(final int pageIndex) {
		ArrayList<ZYKeyValue> params = new ArrayList<ZYKeyValue>();
		params.add(new ZYKeyValue("userId", LoginManager.getInstance().getUser().getUserId()));
		params.add(new ZYKeyValue("pageIndex", pageIndex));
		params.add(new ZYKeyValue("pageSize", 15));
		RpcRequestSender sender = new RpcRequestSender(new RequestCallback() {
			@Override
			public void onSuccess(long id, String response) {//我的收藏
				// Page 1 (initial load or refresh) replaces the list; higher pages append.
				if (pageIndex == 1) {
					collects.clear();
				}
				ProductCollectModel result = JsonUtils.parseObject(response, ProductCollectModel.class);
				// Every successful response, whatever its page, overwrites the cached "content"
				// string.
				SharedPreferences.Editor edit = prefs.edit();
				edit.putString("content", response);
				edit.commit();
				List<resultModel> list = result.getResult().getResult();//获取解析的result最里边的集合数据
				collects.addAll(list);//添加到collects集合中
				// count is the total after appending, so the empty-collection toast shows only
				// when nothing has been loaded at all.
				int count = collects.size();
				if (count == 0) {
					AppUtils.showToast(mContext, "您还没有收藏哦");
				}
				page = pageIndex;
				collectAdapter.notifyDataSetChanged();
				// Passes this batch's size and the running total; for example, 15 on page 1 then 4
				// on page 2 gives (4, 19).
				collectList.onLoadSuccess(list.size(), count);//完成当前加载后，判断是否拖到最下端
			}

			@Override
			public void onFailure(long id, String error, int errorcode) {
				displayMessage(error);
				collectList.onLoadFailed();//点击加载更多
			}

			@Override
			public void onFinished(long id) {
				// Stops the refresh spinner and ends the load-more state when the request
				// finishes.
				refreshView.setRefreshing(false);//下拉刷新
				collectList.onLoadComplete();
			}
		});
		sender.sendRequest(params, ApiActions.MY_FAVOR_LIST);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_product_collect);
	}
}
