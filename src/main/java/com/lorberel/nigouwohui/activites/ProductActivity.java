/*
 * Shows a paged product list for one shop category taken from the "Cid" extra, with
 * pull-to-refresh, load-more, and a right-side drawer of sub-categories. initData picks the
 * category. switchCategory then sets the title and the collect type, requests the category tree
 * through getCategoryList and loads the first product page through loadProducts. Both requests
 * fill shared lists that back the two adapters, then notify them. Drawer taps narrow categoryId to
 * a sub-category and reload page 1, and the "all" row restores the launch category.
 */
package com.lorberel.nigouwohui.activites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.adapter.ClassifyAdapter;
import com.lorberel.nigouwohui.adapter.ProductListAdapter2;
import com.lorberel.nigouwohui.bean.ModelClassify;
import com.lorberel.nigouwohui.bean.RPCModelClassify;
import com.lorberel.nigouwohui.bean.model_v2.product.PM_Product;
import com.lorberel.nigouwohui.bean.model_v2.product.RPC_ModelProduct;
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
 * 产品列表
 */
public class ProductActivity extends MyActivity implements OnRefreshListener,OnClickListener,
		OnItemClickListener, OnLoadMoreListener {
	private ProductListAdapter2 productAdapter;
	/**
	 * Backing list handed to productAdapter; loadProducts clears it on page 1 and appends later
	 * pages, then notifies the adapter.
	 */
	private ArrayList<PM_Product> products = new ArrayList<PM_Product>();
	private RefreshAndLoadMoreView refreshView;
	private LoadMoreListView productList;//产品列表
	/**
	 * Last page that loaded successfully; onLoadMore asks for page + 1, so after a failed request
	 * the same next page is requested again.
	 */
	private int page = 1;// 分页(页码)
	private List<ModelClassify> classifies = new ArrayList<ModelClassify>();//商城侧边栏的分类集合.
	/**
	 * Top-level categories kept from the first successful category response; the classify button
	 * copies them back into classifies to reset the drawer to the top level.
	 */
	private List<ModelClassify> allClassifies = new ArrayList<ModelClassify>();//商城的所有分类
	private ClassifyAdapter classifyAdapter;//商城侧边栏的分类适配器.
	private TextView titleView;
	private RelativeLayout searchLayout;
	private Button classifyButton;
	private int categoryId;//分类ID/ Cid: 118 会员首购  119 福利商品  120 微商城  123 特惠商品  132 金币超市
	/**
	 * Set to false after the first successful category load so later responses, such as those from
	 * a refresh, do not add duplicates to allClassifies.
	 */
	private boolean firstClassifyLoad = true;//是否是第一次加载右边类目
	private EditText searchEdit;//查询
	private DrawerLayout drawerLayout;//整个可以拖拽的区域
	private LinearLayout allLayout;//全部
	private Button returnButton;//返回顶部的按钮
	private ListView rightDrawerList;//右边抽屉列表
	private static final int PAGE_SIZE = 15;
	/**
	 * Sent as "collectId" to the detail screen; switchCategory sets it per category (118→3, 119→4,
	 * 120→1, 123→5, 132→2), and it stays -1 for any other id.
	 */
	private int collectType = -1;

	@Override
	public void bindView() {
		titleView = (TextView) findViewById(R.id.title);
		refreshView = (RefreshAndLoadMoreView) findViewById(R.id.pull_refresh);
		productList = (LoadMoreListView) findViewById(R.id.lv_product);//产品列表
		searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
		searchEdit = (EditText) findViewById(R.id.query);//查询
		classifyButton = (Button) findViewById(R.id.classify);
		drawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
		rightDrawerList=(ListView)findViewById(R.id.right_drawer);//右边抽屉列表
		allLayout=(LinearLayout)findViewById(R.id.quanbu);//全部
		returnButton=(Button)findViewById(R.id.btn_return);

		searchEdit.setOnClickListener(this);
		refreshView.setOnRefreshListener(this);//下拉刷新
		productList.setOnLoadMoreListener(this);//点击加载更多
		productList.setOnItemClickListener(this);//点击商品列表中的某个item，跳转到产品详情界面
		rightDrawerList.setOnItemClickListener(this);//操作商城的右边抽屉
		allLayout.setOnClickListener(this);
		returnButton.setOnClickListener(this);
	}




	@Override
	public void click(View view) {
		switch(view.getId()){
			case R.id.classify://将商城侧边栏的分类放入到抽屉中并打开
				// Resets the drawer to the top level each time it is opened, since sub-category
				// taps replace the contents of classifies.
				if(allClassifies.size()>0){
					classifies.clear();
					classifies.addAll(allClassifies);
					classifyAdapter.notifyDataSetChanged();
					drawerLayout.openDrawer(Gravity.RIGHT);
				}else{
					// The toast shows only when the drawer list is also empty; if allClassifies is
					// empty but classifies has data, nothing happens.
					if (classifies.size() == 0) {
						AppUtils.showToast(mContext, "暂无分类...");
					}
				}
				break;
			default:
				break;
		}
	}


	/**
	 * 获取产品分类：
	 * @param cid 分类ID
	 */
	public void getCategoryList(int cid, final int top) {
		// Sends Cid and Top to the category list action; on success the drawer list is replaced
		// with the returned categories, and the first success also seeds allClassifies.
		ArrayList<ZYKeyValue> params = new ArrayList<ZYKeyValue>();
		params.add(new ZYKeyValue("Cid", cid));
		params.add(new ZYKeyValue("Top", top));
		RpcRequestSender sender = new RpcRequestSender(new RequestCallback() {
			@Override
			public void onFinished(long id) {
			}
			@Override
			public void onSuccess(long id, String response) {
				RPCModelClassify result = JsonUtils.parseObject(response, RPCModelClassify.class);
				// A null at any level of the parsed response counts as no categories and is
				// reported with a toast.
				if(result != null && result.getResult() != null && result.getResult().getResult() != null){
					List<ModelClassify> onelist = result.getResult().getResult();
					if(firstClassifyLoad){
						allClassifies.addAll(onelist);
						firstClassifyLoad = false;
					}
					classifies.clear();
					classifies.addAll(onelist);
					classifyAdapter.notifyDataSetChanged();
				}else{
					AppUtils.showToast(mContext, "无分类产品");
				}
			}
			@Override
			public void onFailure(long id, String error, int errorcode) {
				AppUtils.showToast(mContext, error);
			}
		});
		sender.sendRequest(params, ApiActions.CATEGORY_LIST);
	}



	@Override
	public void initData() {
		// Defaults to 118 when the launching intent carries no "Cid".
		categoryId = getIntent().getIntExtra("Cid", 118);//获取跳转过来的分类
		// Starts the requests before the adapters below exist; the response callbacks use
		// productAdapter and classifyAdapter, so these must be assigned by the time a response is
		// handled.
		switchCategory(categoryId, 1);

		productAdapter = new ProductListAdapter2(ProductActivity.this, products, R.layout.list_item_product, categoryId);
		productList.setAdapter(productAdapter);
		//商城侧边栏
		classifyAdapter = new ClassifyAdapter(mContext, classifies, R.layout.list_item_classifyv2);
		rightDrawerList.setAdapter(classifyAdapter);
		
		// Links the refresh layout and the load-more list in both directions.
		refreshView.setLoadMoreListView(productList);
		productList.setRefreshAndLoadMoreView(refreshView);
		// Not focusable, so tapping the field reaches onClick, which opens SearchActivity, instead
		// of starting text input here.
		searchEdit.setFocusable(false);
	}

	/**
	 * For the five known ids, sets the title, search and classify visibility and collectType, and
	 * fetches the category list. Any other id only reloads products and keeps the current title.
	 * For example, after a drawer tap sets categoryId to a sub-category id, a refresh takes the
	 * default path and just reloads page 1 of that sub-category.
	 */
	private void switchCategory(int categoryId, int pageIndex) {
		switch (categoryId) {
			case 118:
				titleView.setText("会员首购");
				searchLayout.setVisibility(View.VISIBLE);
				classifyButton.setVisibility(View.VISIBLE);
				getCategoryList(categoryId, 1);//获取产品分类
				collectType = 3;//为了收藏
				break;
			case 119:
				searchLayout.setVisibility(View.VISIBLE);
				classifyButton.setVisibility(View.VISIBLE);
				titleView.setText("福利商品");
				getCategoryList(categoryId, 1);//获取产品分类
				collectType = 4;//为了收藏
				break;
			case 120:
				titleView.setText("微商城");
				searchLayout.setVisibility(View.VISIBLE);
				classifyButton.setVisibility(View.VISIBLE);
				getCategoryList(categoryId, 1);//获取产品分类
				collectType = 1;//为了收藏
				break;
			case 123:
				searchLayout.setVisibility(View.VISIBLE);
				classifyButton.setVisibility(View.VISIBLE);
				titleView.setText("特惠商品");
				getCategoryList(categoryId, 1);//获取产品分类
				collectType = 5;//为了收藏
				break;
			case 132:
				searchLayout.setVisibility(View.VISIBLE);
				classifyButton.setVisibility(View.VISIBLE);
				titleView.setText("金币超市");
				getCategoryList(categoryId, 1);//获取产品分类
				collectType = 2;//为了收藏
				break;
		}
		// Runs for every id; storId and keyWord are passed as null.
		loadProducts(categoryId, pageIndex, PAGE_SIZE, null, null);
	}

	//加载产品
	private void loadProducts(int categoryId, final int page, int size, String storId, String keyWord) {
		// The request carries the category, page, page size and the logged-in user's id; storId
		// and keyWord are not added to it.
		ArrayList<ZYKeyValue> values = new ArrayList<ZYKeyValue>();
		values.add(new ZYKeyValue("cId", categoryId));
		values.add(new ZYKeyValue("page", page));
		values.add(new ZYKeyValue("pageNum", size));
		values.add(new ZYKeyValue("userid", LoginManager.getInstance().getUser().getUserId()));

		RpcRequestSender sender = new RpcRequestSender(new RequestCallback() {

			@Override
			public void onFinished(long id) {
				// Ends the load-more state and the refresh spinner once the request is over.
				productList.onLoadComplete();
				refreshView.setRefreshing(false);
			}

			@Override
			public void onSuccess(long id, String response) {
				// Page 1 replaces the list (refresh or category switch); later pages append.
				if (page == 1) {
					products.clear();
				}
				int count = 0;
				RPC_ModelProduct result = JsonUtils.parseObject(response, RPC_ModelProduct.class);//解析返回的结果
				if(result != null && result.getResult() != null && result.getResult().getResult() != null){//解析返回的结果
					ArrayList<PM_Product> list = (ArrayList<PM_Product>) result.getResult().getResult();//解析返回的结果
					count = list.size();
					products.addAll(list);
				}
				// Passes the size of this batch and the new total to the list widget.
				productList.onLoadSuccess(count, products.size());//完成当前加载后，判断是否拖到最下端
				productAdapter.notifyDataSetChanged();
				// The page field advances only here, after a successful response.
				ProductActivity.this.page = page;
				//判断当前跳到顶部的按钮，如果列表过短，就不按钮，列表过长，才让按钮出现，向用户提供跳到顶部的功能！
				if(products.size() > 15) {
					returnButton.setVisibility(View.VISIBLE);
				}else {
					returnButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(long id, String error, int errorcode) {
				AppUtils.showToast(ProductActivity.this, error);
				productList.onLoadFailed();
			}
		});
		sender.sendRequest(values,ApiActions.PRODUCTS_LIST);
	}

	@Override
	public void onRefresh() {
		// Reloads from page 1 through switchCategory, so the known ids also refetch their
		// categories.
		switchCategory(categoryId,1);
	}

	@Override
	public void onLoadMore() {
		loadProducts(categoryId, page + 1, PAGE_SIZE,null,null);
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
		switch (adapterView.getId()) {
			case R.id.lv_product://点击商品列表中的某个item，跳转到产品详情界面
				Intent intent3=new Intent().setClass(this, ProductDetailsActivity.class);
				// The product id comes from the adapter's item at the tapped position.
				intent3.putExtra("productId", productAdapter.getItem(position).getId());
				intent3.putExtra("collectId", collectType);
				intent3.putExtra("Cid",categoryId);
				
				startActivity(intent3);
				break;
			case R.id.right_drawer://商城中，侧边栏的点击事件
				// Position indexes classifies, which holds whatever level the drawer currently
				// shows.
				ModelClassify classify = classifies.get(position);//获取当前分类

				//有子分类时显示子分类，否则关闭抽屉
				if (classify.isHaschild() && classify.getChildlist().size()>0) {
					// Drills down: the drawer now lists the children, and the tapped category's
					// products still load below.
					classifies.clear();
					classifies.addAll(classify.getChildlist());
					classifyAdapter.notifyDataSetChanged();
				}else {
					drawerLayout.closeDrawer(Gravity.RIGHT);
				}

				// The title prefix follows the intent's original Cid, not the current categoryId,
				// so it stays the same while drilling into sub-categories.
				switch (getIntent().getIntExtra("Cid", 118)) {

					//会员首购加载商品
					case 118:
						titleView.setText("会员首购("+classify.getTitle()+")");
						break;
					//福利商品加载商品
					case 119:
						titleView.setText("福利商品("+classify.getTitle()+")");
						break;
					//微商城加载商品
					case 120:
						titleView.setText("微商城("+classify.getTitle()+")");
						break;
					//特惠商品加载商品
					case 123:
						titleView.setText("特惠商品("+classify.getTitle()+")");
						break;
					case 132:
						titleView.setText("金币超市("+classify.getTitle()+")");
						break;
					default:
						titleView.setText("商城("+classify.getTitle()+")");
						break;
				}
				// Switching to the sub-category resets paging to 1, so the product list is
				// replaced rather than appended.
				categoryId=classify.getId();
				page=1;
				loadProducts(categoryId, page, PAGE_SIZE,null,null);
				break;
			default:
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_product);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.quanbu:
				// Restores the category the screen was launched with, undoing any drawer
				// selection.
				categoryId=getIntent().getIntExtra("Cid", 118);
				switch (categoryId) {
				
				//会员首购加载商品
				case 118:
					titleView.setText("会员首购(全部)");
					break;
				//福利商品加载商品
				case 119:
					titleView.setText("福利商品(全部)");
					break;
				//微商城加载商品
				case 120:
					titleView.setText("微商城(全部)");
					break;
				//特惠商品加载商品
				case 123:
					titleView.setText("特惠商品(全部)");
					break;
				case 132:
					titleView.setText("金币超市(全部)");
					break;
				default:
					titleView.setText("商城(全部)");
					break;
				}
				drawerLayout.closeDrawer(Gravity.RIGHT);
				page=1;
				loadProducts(getIntent().getIntExtra("Cid", 118),page,PAGE_SIZE,null,null);
				break;
		
			case R.id.btn_return:
				//返回顶部
				productList.setSelection(0);
				returnButton.setVisibility(View.GONE);
				break;
			
			case R.id.query://点击搜索框，先跳转到查询的界面 
				Intent intent2 = new Intent(this, SearchActivity.class);
				// Passes the current categoryId, which may be a sub-category chosen in the drawer.
				intent2.putExtra("Cid", categoryId);//购物商城的哪一种分类
				startActivity(intent2);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
