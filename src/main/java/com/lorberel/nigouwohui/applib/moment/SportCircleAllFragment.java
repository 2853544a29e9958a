/*
 * Shows one paged feed of circle messages in a pull-to-refresh list. The feed is chosen by type,
 * which indexes pageUrls, so setType must be called before onCreate. onCreate inflates the layout,
 * wires the list and loads page 1 at once, and onCreateView only returns that view. loadPage
 * replaces the shared messages list on page 1 and appends on later pages, and a short page ends
 * paging. For type 1 the header shows the circle owner, and tapping the cover lets the user pick
 * and crop a photo, which is encoded off the UI thread, posted and then shown from the local file.
 */
package com.lorberel.nigouwohui.applib.moment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.applib.moment.json.HttpRequest;
import com.lorberel.nigouwohui.applib.moment.model.CircleResultModel;
import com.lorberel.nigouwohui.applib.moment.model.MessageBean;
import com.lorberel.nigouwohui.applib.moment.model.MessageModel;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.base.UrlConfig;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.BitmapUtils;
import com.lorberel.nigouwohui.chat.utils.ImageLoaderHelper;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcHttpClient;
import com.lorberel.nigouwohui.constants.AppConstants;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SportCircleAllFragment extends Fragment{

	/**
	 * Must be 0, 1 or 2 because loadPage uses it directly as an index into pageUrls.
	 */
	private int type;//0：热门圈子，1：我的圈子，2：附近圈子

	private MyActivity activity;
	private PullListView listView;
	private View footerView;
	private MomentAdapter adapter;
	/**
	 * Last page that loaded successfully. Load-more asks for pageIndex + 1, and the value only
	 * changes on a parsed success, so a page that failed is requested again next time.
	 */
	private int pageIndex = 1;

	private View headerView;
	private View inputLayout;
	private ImageView backgroundImage;
	private ProgressDialog progressDialog;
	public boolean loading = false;
	/**
	 * Built on the UI thread in uploadPhoto, then given the photo on a worker thread, then sent by
	 * showCover. showCover is only posted after the photo entry is added, so the request carries
	 * both entries.
	 */
	private List<NameValuePair> params;
	private RotateLayout rotateLayout;
	private View rootView;
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadingListener = new ImageFadeListener();

	/**
	 * The adapter holds this same list object, so it is changed in place and then
	 * notifyDataSetChanged is called; reassigning it would disconnect the adapter.
	 */
	ArrayList<MessageBean> messages=new ArrayList<MessageBean>();

	MessageModel messageModel;
	private String[] pageUrls = {ApiActions.NOT_CIRCLE_NEWS,ApiActions.GET_CIRCLE_NEWS_BY_USER,ApiActions.NEARBY_CIRCLE_NEWS};

	// Fades an image in the first time its URL is loaded
	private static class ImageFadeListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by every fragment that creates this listener. Entries are only
		 * ever added, so a URL fades in only once while the process lives.
		 */
		static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
			// A null bitmap is not recorded, so a URL whose load failed can still fade in on a
			// later successful load.
			if (loadedBitmap != null) {
				ImageView imageView = (ImageView) view;
				if (!(loadedUrls.contains(imageUri) ? true : false)) {
					com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(imageUri);
				}
			}

		}

	}

	/**
	 * Needs rootView and activity, which onCreate sets first. The footer is added before
	 * setAdapter because older ListView versions reject footers added after an adapter is set.
	 */
	public void initViews(){
		inputLayout = rootView.findViewById(R.id.input_rela);
		listView = (PullListView) rootView.findViewById(R.id.refreshlistview);
		rotateLayout = (RotateLayout) rootView.findViewById(R.id.rotateLayout);
		headerView = activity.mInflater.inflate(R.layout.moment_sport_circle_headlayout, null);
		backgroundImage = (ImageView) headerView.findViewById(R.id.image_bg);
		AppUtils.setImageFromResOpt(activity, R.mipmap.ic_friedns_default_head1, backgroundImage, true);

		footerView = LayoutInflater.from(activity).inflate(R.layout.moment_pull_to_load_footer, null);
		listView.addFooterView(footerView);

		listView.setPullHeaderView(headerView);
		listView.setRotateLayout(rotateLayout);

		listView.setCacheColorHint(0);
		listView.setDividerHeight(0);

		adapter = new MomentAdapter(getActivity(), messages, inputLayout, false);
		listView.setAdapter(adapter);
		listView.setOnLoadMoreListener(new PullListView.OnLoadMoreListener<ListView>() {

			@Override
			public void onLoadMore(PullListView refreshView) {
				// After page 3 has loaded, for example, this requests page 4.
				loadPage(pageIndex + 1);
			}
		});
		listView.setOnRefreshListener(new PullListView.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullListView refreshView) {
				// Waits 300 ms before reloading page 1. The "my circle" feed (type 1) also
				// rebuilds its header so the cover and name are current.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (type == 1) {
							updateHeader();
						}
						loadPage(1);
					}
				}, 300);
			}
		});

		loadPage(1);
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * For type 1 the cover height is AppConstants.currentPage minus the pull header height. With
	 * 600 and 100, for example, the cover is 500 px and its parent is 500 px plus 30 dp. Other
	 * types hide the head block.
	 */
	public void updateHeader() {
		if (type == 1) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
			layoutParams.height = AppConstants.currentPage - getResources().getDimensionPixelOffset(R.dimen.pullheaderview_height);
			backgroundImage.setLayoutParams(layoutParams);
			backgroundImage.setOnClickListener(headClickListener);
			View head_layout_parent = headerView.findViewById(R.id.head_layout_parent);
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)head_layout_parent.getLayoutParams();
			params1.height = layoutParams.height + AppUtils.dipToPx(activity, 30f);
			head_layout_parent.setLayoutParams(params1);
			ImageView iv_pic = (ImageView) headerView.findViewById(R.id.iv_pic);
			TextView tv_name =(TextView) headerView.findViewById(R.id.tv_name);
			// The head image path is appended to the server's address.
			ImageLoaderHelper.getImageLoader().displayImage(UrlConfig.base("http://www.circle.example") + CircleManager.getInstance().getCircle().get_headimage(), iv_pic);
			iv_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent().setClass(activity, SportCirclePersonInfoActivity.class).putExtra("userId", "" + CircleManager.getInstance().getCircle().get_userid()));

				}
			});
			tv_name.setText(CircleManager.getInstance().getCircle().get_nickname());

			// Fetches the owner's cover URL. A failure or an empty result leaves the default image
			// set in initViews.
			new HttpRequest(new HttpRequest.ResultListener() {
				@Override
				public void onSuccess(String url, String result) {
					CircleResultModel resultModel;
					if (!TextUtils.isEmpty(result)) {
						resultModel = AppUtils.parseJson(result, CircleResultModel.class);
						if (resultModel != null && resultModel.getResult() != null) {
							AppUtils.displayImage(resultModel.getResult().get_circle_topicmapurl(), backgroundImage, imageLoadingListener);
						}
					}
				}

				@Override
				public void onFailure(String error, int id) {

				}

				@Override
				public void onComplete() {

				}
			}).get(ApiActions.GET_CIRCLE_FOR_ME + CircleManager.getInstance().getCircle().get_userid());
		}else {
			headerView.findViewById(R.id.rela_head).setVisibility(View.GONE);
		}
	}

	/**
	 * Only attached to the type 1 cover. Passing this fragment to pickImage routes the pick result
	 * to this fragment's onActivityResult.
	 */
	View.OnClickListener headClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppUtils.showCustomDialog(activity, R.layout.moment_menu_headview_layout, R.id.change, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					com.soundcloud.android.crop.Crop.pickImage(activity, SportCircleAllFragment.this);
				}
			});
		}
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		// Two steps. The pick result (9162) starts a square crop of at most 1000×1000 into the
		// "cropped" cache file, and that file is overwritten each time. The crop result (6709)
		// then uploads the file, or shows the crop error when the result code is 404.
		if (requestCode == 9162 || requestCode == 6709) {
			if (requestCode == 9162 && resultCode == Activity.RESULT_OK) {
				Uri outputUri = Uri.fromFile(new File(activity.getCacheDir(), "cropped"));
				com.soundcloud.android.crop.Crop.of(result.getData(), outputUri).withMaxSize(1000, 1000).asSquare().start(activity, this);
			}else if (requestCode == 6709 ) {
				if (resultCode == Activity.RESULT_OK) {
					uploadPhoto(com.soundcloud.android.crop.Crop.getOutput(result).getPath());
				}else if (resultCode == 404) {
					AppUtils.showToast(activity, com.soundcloud.android.crop.Crop.getError(result).getMessage());
				}
			}
		}
	}
	/**
	 * Without a network only a toast is shown. Scaling and Base64-encoding run on the pool thread.
	 * On an IOException the dialog is dismissed on the UI thread and nothing is posted.
	 */
	private void uploadPhoto(final String path) {
		if (!RpcHttpClient.isNetworkAvailable(activity)) {
			AppUtils.showToastOne(activity);
		}else {
			progressDialog = AppUtils.showProgressDialog(activity, "正在修改...", false);
			params = new LinkedList<NameValuePair>();
			params.add(new BasicNameValuePair("cid", CircleManager.getInstance().getCircle().get_circle_id()));
			ThreadPoolHolder.getExecutor().execute(new Runnable() {
				@Override
				public void run() {
					try {
						params.add(new BasicNameValuePair("photo", BitmapUtils.toBase64(BitmapUtils.loadScaledBitmap(path))));
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showCover(path);
							}
						});
					} catch (IOException e) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								AppUtils.showToast(activity, "图片转换出错");
							}
						});

						e.printStackTrace();
					}
				}
			});
		}

	}
	/**
	 * On success the cropped file is displayed with memory and disk caching off. The path is
	 * always the same "cropped" file, so a cached copy could show an earlier crop. onComplete
	 * dismisses the dialog unless the activity is finishing.
	 */
	private void showCover(final String path) {
		new HttpRequest(new HttpRequest.ResultListener() {
			@Override
			public void onSuccess(String staus, String result) {
				String uri = "file://" + path;
				com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.mipmap.placeholder_512)
					.showImageOnFail(R.mipmap.placeholder_512)
					.cacheInMemory(false)
					.cacheOnDisk(false)
					.build();
				ImageLoaderHelper.getImageLoader().displayImage(uri, backgroundImage, options);
			}

			@Override
			public void onFailure(String error, int id) {
				AppUtils.showToast(activity, "网络异常！");
			}

			@Override
			public void onComplete() {
				if (!activity.isFinishing() && progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}).postWithTimeout(params, ApiActions.UPDATE_CIRCLE_FOR_ME, 15, 120);

	}
	/**
	 * Type 2, page 3, for example, becomes pageUrls[2] +
	 * "?pageSize=N&pageIndex=3&longitude=…&latitude=…". Type 1 adds the circle id and owner id,
	 * and type 0 sends paging only.
	 */
	public void loadPage(final int page) {
		String params = "?pageSize=" + PageConfig.pageSize + "&pageIndex=" + page;
		String url = pageUrls[type] + params;

		if (type == 2 ) {
			url += "&longitude=" + LoginManager.getInstance().getLongitude() + "&latitude=" + LoginManager.getInstance().getLatitude();
		}else if (type == 1) {
			url += "&cId=" + CircleManager.getInstance().getCircle().get_circle_id() + "&userId=" + CircleManager.getInstance().getCircle().get_userid();
		}

		new HttpRequest(new HttpRequest.ResultListener() {
			@Override
			public void onSuccess(String status, final String result) {
				//加载成功
				if (!TextUtils.isEmpty(result)) {
					messageModel = AppUtils.parseJson(result, MessageModel.class);
					// An empty or unparsable response leaves the list, pageIndex and footer
					// unchanged.
					if (messageModel == null || messageModel.Result == null) {
						return;
					}
					pageIndex=page;
					ArrayList<MessageBean> messages_tmp = messageModel.Result;
					// Page 1 replaces the list, and resetting the adapter's view cache keeps row
					// views built for the old messages from being reused.
					if (pageIndex == 1) {
						messages.clear();
						adapter.views = new SparseArray<View>();
					}
					messages.addAll(messages_tmp);
					adapter.notifyDataSetChanged();

					// With a pageSize of 10, a reply of 7 items ends paging and drops the footer.
					// A full page 1 after a refresh puts the footer back if an earlier end removed
					// it.
					if (messages_tmp.size() < PageConfig.pageSize) {
						//没有更多数据
						listView.setHaveMore(false);
						listView.removeFooterView(footerView);
					}else {
						if (page == 1 && !listView.hasFooterView()) {
							listView.addFooterView(footerView);
						}
						listView.setHaveMore(true);
					}

				}
			}

			@Override
			public void onFailure(String error, int id) {

				// An id of 0 is treated as no more data, like a short page. Any other id shows the
				// error text.
				if (id == 0) {
					//没有更多数据
					listView.setHaveMore(false);
					listView.removeFooterView(footerView);
				}else {
					AppUtils.showToast(activity, error);
				}
			}

			@Override
			public void onComplete() {

				listView.onLoadComplete();
			}
		}).get(url);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The host must be a MyActivity, because its mInflater is used. The views are built here
		// rather than in onCreateView, so a fragment instance creates them and loads its first
		// page only once.
		activity = (MyActivity) getActivity();
		rootView = activity.mInflater.inflate(R.layout.activity_sport_circle, null);
		initViews();
		// Runs after initViews because it needs headerView and backgroundImage, and it relies on
		// setType having been called already.
		updateHeader();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		adapter.views.clear();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return rootView;
	}

}
