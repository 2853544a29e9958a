/*
 * Shows one user's circle: a pull-down header with the cover image, avatar and name, above a paged
 * list of that circle's messages. initData reads the "userId" extra and starts the info request.
 * Once a circle arrives, init fills in the title and header and asks for page 1. While no circle
 * is loaded, both pull-to-refresh and load-more run the info request again. After that, refresh
 * rebuilds the header and reloads page 1, and load-more asks for pageIndex + 1. postData fills the
 * messages list shown by MomentAdapter and shows or hides the footer according to page size.
 */
package com.lorberel.nigouwohui.applib.moment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.applib.moment.json.HttpRequest;
import com.lorberel.nigouwohui.applib.moment.model.CircleResultModel;
import com.lorberel.nigouwohui.applib.moment.model.CircleResultModel.CircleModel;
import com.lorberel.nigouwohui.applib.moment.model.MessageBean;
import com.lorberel.nigouwohui.applib.moment.model.MessageModel;
import com.lorberel.nigouwohui.chat.activity.PersonalDetailDataActivity;
import com.lorberel.nigouwohui.chat.base.UrlConfig;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.ImageLoaderHelper;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.constants.AppConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SportCirclePersonInfoActivity extends MyActivity {
	private PullListView listView;
	private View headView, footerView;
	private View inputView;
	private RotateLayout rotateLayout;
	private ImageView headBgImage;
	/**
	 * The last page whose reply was applied. It changes only in postData's success path, so a
	 * failed load-more asks for the same next page again.
	 */
	private int pageIndex = 1;
	private MomentAdapter adapter;
	/**
	 * Null until the info request succeeds. The pull listeners check it to choose between the info
	 * request and message paging.
	 */
	private CircleModel circle;
	private String userId;

	private AnimateFirstDisplayListener imageListener = new AnimateFirstDisplayListener();
	/**
	 * The same list object is handed to MomentAdapter and is only cleared and filled, never
	 * replaced, so notifyDataSetChanged shows the new rows.
	 */
	ArrayList<MessageBean> messages = new ArrayList<MessageBean>();
	MessageModel messageModel;

	@Override
	public void bindView() {
		inputView = findViewById(R.id.input_rela);
		listView = (PullListView) findViewById(R.id.refreshlistview);
		rotateLayout = (RotateLayout) findViewById(R.id.rotateLayout);
		headView = LayoutInflater.from(mContext).inflate(
				R.layout.moment_sport_circle_headlayout, null);
		headBgImage = (ImageView) headView.findViewById(R.id.image_bg);
		AppUtils.setImageFromResOpt(mContext,
				R.mipmap.ic_friedns_default_head1, headBgImage, true);
		footerView = LayoutInflater.from(mContext).inflate(
				R.layout.moment_pull_to_load_footer, null);
		listView.addFooterView(footerView);
		listView.setPullHeaderView(headView);
		listView.setRotateLayout(rotateLayout); // 释放的时候
		listView.setCacheColorHint(0);
		listView.setDividerHeight(0);
		adapter = new MomentAdapter(mContext, messages, inputView, true);
		listView.setAdapter(adapter);
		listView.setOnLoadMoreListener(new PullListView.OnLoadMoreListener<ListView>() {
			@Override
			public void onLoadMore(PullListView refreshView) {
				if (circle == null) {
					startInit();
				} else {
					postData(pageIndex + 1);
				}
			}
		});

		listView.setOnRefreshListener(new PullListView.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullListView refreshView) {
				// A Handler created without a looper runs the work on this thread's looper 300 ms
				// after the pull is released.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (circle == null) {
							startInit();
						} else {
							initHeadView();
							postData(1);
						}
					}
				}, 300);
			}
		});
	}

	@Override
	public void click(View v) {

	}

	public void init() {
		TextView textView = (TextView) findViewById(R.id.title);
		// Needs a non-null circle; startInit calls this only after setting it.
		textView.setText(circle.get_nickname());
		initHeadView();
		postData(1);
	}

	@Override
	public void initData() {
		findViewById(R.id.menu).setVisibility(View.VISIBLE);
		userId = getIntent().getStringExtra("userId");
		startInit();
	}

	private void startInit(){
		new HttpRequest(new HttpRequest.ResultListener() {
			@Override
			public void onSuccess(String message, String json) {
				// An empty body or one without the circle leaves the screen as it is, and failures
				// are ignored. The next pull runs the info request again.
				if(!TextUtils.isEmpty(json)){
					CircleResultModel model = AppUtils.parseJson(json,
							CircleResultModel.class);
					if (model != null) {
						if(model.getResult() != null){
							circle = model.getResult();
							init();
						}
					}
				}
			}

			@Override
			public void onFailure(String message, int statusCode) {}

			@Override
			public void onComplete() {}
		}).get(UrlConfig.CIRCLE_INFO_URL
				+ userId);
	}

	public void initHeadView() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headBgImage
				.getLayoutParams();
		// The background height is AppConstants.currentPage minus the pull header height. For
		// example, 600 px minus a 150 px dimension gives 450 px.
		layoutParams.height = AppConstants.currentPage
				- getResources().getDimensionPixelOffset(
						R.dimen.pullheaderview_height);
		headBgImage.setLayoutParams(layoutParams);

		
		View layout_head = headView.findViewById(R.id.head_layout_parent);
		RelativeLayout.LayoutParams pararmsHead = (RelativeLayout.LayoutParams) layout_head.getLayoutParams();
		// The header parent is 30 dp taller than the background. For example, 450 px plus 90 px at
		// density 3 gives 540 px.
		pararmsHead.height = layoutParams.height + AppUtils.dipToPx(mContext, 30.0F);
		layout_head.setLayoutParams(pararmsHead);
		ImageView iv_pic = (ImageView) headView.findViewById(R.id.iv_pic);
		TextView tv_name = (TextView) headView.findViewById(R.id.tv_name);

		// The head image path from the server is appended to the server's address.
		ImageLoaderHelper.getImageLoader().displayImage(
				UrlConfig.base("http://www.circle-server.example") + circle.get_headimage(),
				iv_pic);
		// Tapping the avatar opens the detail screen with the viewed userId, the circle name as
		// "UserNickname", the head image and the logged-in user's UE_HXUUID.
		iv_pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext, PersonalDetailDataActivity.class);
				intent.putExtra("userid", userId);
				intent.putExtra("UserNickname", circle.get_circle_name());
				intent.putExtra("haedImage", circle.get_headimage());
				intent.putExtra("hxid", LoginManager.getInstance().getUser()
						.getUE_HXUUID());
				intent.putExtra("isFromHeCircle", true);
				startActivity(intent);
			}
		});
		tv_name.setText(circle.get_nickname());
		// Passing imageListener makes the cover fade in only the first time its URL is shown.
		AppUtils.displayImage(circle.get_circle_topicmapurl(),
				headBgImage, imageListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_sport_circle);
	}
	
	public void postData(final int page) {
		// For example, page 2 with pageSize 10, circle id 7 and user 5 gives
		// MESSAGE_LIST_URL?pageSize=10&pageIndex=2&cId=7&userId=5.
		String url = UrlConfig.MESSAGE_LIST_URL
				+ "?pageSize="
				+ PageConfig.pageSize
				+ "&pageIndex="
				+ page
				+ "&cId="
				+ circle.get_circle_id()+"&userId="+circle.get_userid();
		new HttpRequest(new HttpRequest.ResultListener() {
			@Override
			public void onSuccess(String message, String json) {
				if (!TextUtils.isEmpty(json)) {
					// pageIndex advances only when the reply body is non-empty.
					pageIndex = page;
					messageModel = AppUtils.parseJson(json,
							MessageModel.class);
					ArrayList<MessageBean> tmp = messageModel.Result;
					
					// Page 1 clears the list and gives the adapter an empty views array, so rows
					// from the previous load are not shown again.
					if (pageIndex == 1) {
						messages.clear();
						adapter.views = new SparseArray<>();
					}
					messages.addAll(tmp);
					adapter.notifyDataSetChanged();
					// A short page means there is no more data. For example, 7 items against a
					// pageSize of 10 removes the footer. A full page of 10 keeps it, and page 1
					// adds it back if an earlier load removed it.
					if (tmp.size() < PageConfig.pageSize) {
						listView.setHaveMore(false);
						listView.removeFooterView(footerView);
					} else {
						if (page == 1
								&& !listView.hasFooterView()) {
							listView.addFooterView(footerView);
						}
						listView.setHaveMore(true);
					}
				}
			}

			@Override
			public void onFailure(String message, int statusCode) {
				// Status 0 is treated as the end of the list and removes the footer. Any other
				// failure shows its message as a toast.
				if (statusCode == 0) {
					listView.setHaveMore(false);
					listView.removeFooterView(footerView);
				} else {
					AppUtils.showToast(mContext,
							message);
				}
			}

			@Override
			public void onComplete() {
				// Ends the list's loading state from onComplete, apart from the success and
				// failure branches.
				listView.onLoadComplete();
			}
		}).get(url);
	}

	private static class AnimateFirstDisplayListener extends
			com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

		/**
		 * Static, so remembered URLs are shared by every instance of this screen for the life of
		 * the process. Access goes through a synchronized wrapper.
		 */
		static final List<String> loadedUrls = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// contains scans the linked list, so this check grows with the number of URLs
				// already shown.
				boolean firstDisplay = !loadedUrls.contains(imageUri);
				if (firstDisplay) {
					com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(imageUri);
				}
			}
		}
	}

}
