/*
 * Shows the logged-in user's own circle feed in a pull-to-refresh list, under a header with a
 * cover image, avatar and nickname, and lets the user change the cover or post photos. initData
 * asks CircleManager to load the circle for the user; when its listener reports success, init
 * fills the header and loads page 1 through postData, which also serves pull-to-refresh and
 * load-more. Child screens chain through onActivityResult: 1009 picks a cover, which is cropped
 * and then passed to encodeAndUploadCover and uploadCoverPhoto; 1006 picks photos, which go to the
 * send screen as 1008, whose success reloads page 1. The messages list is shared with the adapter,
 * and pageIndex records the last page that loaded.
 */
package com.lorberel.nigouwohui.applib.moment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soundcloud.android.crop.Crop;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.applib.moment.json.HttpRequest;
import com.lorberel.nigouwohui.applib.moment.model.MessageBean;
import com.lorberel.nigouwohui.applib.moment.model.MessageModel;
import com.lorberel.nigouwohui.applib.photo.PhotoSelecterActivity;
import com.lorberel.nigouwohui.applib.photo.model.PhotoModel;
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

public class MomentActivity extends MyActivity implements OnClickListener {

	private PullListView         listView;
	private RotateLayout         rotateLayout;
	/** 顶部 view */
	private View                 headView;
	/** 底部 view */
	private View                 footerView;
	private LinearLayout         cameraButton;
	/**
	 * Replaced by whatever the photo picker returns under request 1006, then passed whole to the
	 * send screen.
	 */
	private ArrayList<PhotoModel> selectedPhotos = new ArrayList<PhotoModel>();

	/**
	 * Last page that loaded with a non-empty body; load-more asks for pageIndex + 1, and the value
	 * only moves in postData's onSuccess, so a failed page is asked for again on the next
	 * load-more.
	 */
	private int            pageIndex = 1;
	private MessageModel   messageModel;
	private View           inputLayout;		//属于评论的根view.
	public boolean         isCommentShow = false;
	private MomentAdapter  adapter;
	private ProgressDialog progressDialog;
	private ImageView      bg_img;
	/**
	 * Filled in two steps: cid on the UI thread in encodeAndUploadCover, then photo on a pool
	 * thread, and only then read by uploadCoverPhoto.
	 */
	private List<NameValuePair> requestParams;

	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadListener = new ImageFadeListener();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_moment);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void bindView() {
		cameraButton = (LinearLayout) findViewById(R.id.camera);
		cameraButton.setOnClickListener(this);
		inputLayout = findViewById(R.id.input_rela);
		listView = (PullListView) findViewById(R.id.refreshlistview);
		rotateLayout = (RotateLayout) findViewById(R.id.rotateLayout);
		headView = mInflater.inflate(R.layout.moment_sport_circle_headlayout, null);
		bg_img = (ImageView) headView.findViewById(R.id.image_bg);
		AppUtils.setImageFromResOpt(mContext, R.mipmap.ic_friedns_default_head1, bg_img, true);//头像背景
		footerView = LayoutInflater.from(mContext).inflate(R.layout.moment_pull_to_load_footer, null);
		listView.addFooterView(footerView);
		listView.setPullHeaderView(headView);
		listView.setRotateLayout(rotateLayout);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(0);

		// messages is declared near the end of the class, but its initializer runs when the
		// activity is constructed, so the list is non-null here.
		adapter = new MomentAdapter(mContext, messages, inputLayout, false);
		listView.setAdapter(adapter);
		// listview 添加 加载更多事件监听器
		listView.setOnLoadMoreListener(new PullListView.OnLoadMoreListener<ListView>() {
			@Override
			public void onLoadMore(PullListView refreshView) {
				// Asks for the page after the last one that loaded, not after the last one
				// requested.
				postData(pageIndex + 1);
			}
		});
		// listview添加刷新事件监听器
		listView.setOnRefreshListener(new PullListView.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullListView refreshView) {
				// The header refresh and the page-1 reload run 300 ms after the pull, on the
				// thread that created this Handler.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						initHeadView(); //刷新头像
						postData(1);
					}
				}, 300);
			}
		});
		listView.autoRefresh();
	}

	@Override
	public void click(View v) {
	}

	private static class ImageFadeListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
		/**
		 * Static, so it is shared by every instance and lasts for the process; a URI fades in only
		 * the first time any ImageFadeListener sees it load, and the list only grows.
		 */
		static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// For example, the first completed load of a cover URL runs the 500 ms fade and
				// records the URL; later loads of the same URL show it without a fade.
				boolean firstDisplay = !loadedUrls.contains(imageUri);// 是否是第一次加载
				if (firstDisplay) {
					com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(imageUri);
				}
			}
		}
	}

	public void init() { //请求完圈信息的初始化
		initHeadView();  	// 开始加载朋友圈头像地址
		postData(1);		// 开始加载动态
		// The cover comes from the circle that CircleManager loaded, so this must run after the
		// circle load succeeds.
		AppUtils.displayImage(CircleManager.getInstance().getCircle().get_circle_topicmapurl(), bg_img, imageLoadListener);
	}

	public void initHeadView(){
		RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) bg_img.getLayoutParams();
		// The cover height is AppConstants.currentPage minus the pull header height, and the
		// parent below is made 30 dp taller than the cover.
		int headImageHeight = AppConstants.currentPage
				- getResources().getDimensionPixelOffset(R.dimen.pullheaderview_height);
		topParams.height = headImageHeight;
		bg_img.setLayoutParams(topParams);
		bg_img.setOnClickListener(headClickListener);

		View head_layout_parent = headView.findViewById(R.id.head_layout_parent);
		RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) head_layout_parent.getLayoutParams();
		parentParams.height = headImageHeight + AppUtils.dipToPx(mContext, 30);
		head_layout_parent.setLayoutParams(parentParams);
		ImageView iv_pic = (ImageView) headView.findViewById(R.id.iv_pic);  //动态头像
		TextView tv_name = (TextView) headView.findViewById(R.id.tv_name);  //名字
		// The avatar URL is the circle's head image path appended to the base that UrlConfig.base
		// returns.
		String url = UrlConfig.base("http://www.circle-host.example") + CircleManager.getInstance().getCircle().get_headimage();
		ImageLoaderHelper.getImageLoader().displayImage(url, iv_pic);
		iv_pic.setOnClickListener(new OnClickListener() {           //打开 SportCirclePersonInfoActivity 并传递 userId

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent().setClass(mContext,SportCirclePersonInfoActivity.class).putExtra("userId", CircleManager.getInstance().getCircle().get_userid()));
			}
		});
		tv_name.setText(LoginManager.getInstance().getUser().getNickName());
	}

	/**
	 * Tapping the cover opens a menu dialog; its change item starts MessageCreateTypeActivity
	 * under request code 1009.
	 */
	OnClickListener headClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			AppUtils.showCustomDialog(mContext, R.layout.moment_menu_headview_layout, R.id.change, new OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivityForResult(new Intent().setClass(mContext, MessageCreateTypeActivity.class), 1009);
				}
			});
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The cover change takes two results: 1009 returns the chosen image, which is cropped to a
		// square of at most 1000 x 1000 into the cache file cropped, and Crop.REQUEST_CROP then
		// returns that file's path for upload.
		if (requestCode == 1009 // 换封面
				|| requestCode == Crop.REQUEST_CROP) {
			if (resultCode == Activity.RESULT_OK) {
				// 修改朋友圈后台上传及刷新
				if (requestCode == 1009) {
					Uri src = data.getData();
					Uri dst = Uri.fromFile(new File(getCacheDir(), "cropped"));
					Crop.of(src, dst).withMaxSize(1000, 1000).asSquare().start(mContext);
				} else if (requestCode == Crop.REQUEST_CROP) {
					Uri dst = Crop.getOutput(data);
					encodeAndUploadCover(dst.getPath());
				}
			}
		}

		// Photos picked under 1006 are sent on to SendFriendCircleActivity only when the list is
		// non-null and non-empty.
		if (requestCode == 1006 && resultCode == Activity.RESULT_OK) {
			if (data == null)
				return;
			@SuppressWarnings("unchecked")
			ArrayList<PhotoModel> result = (ArrayList<PhotoModel>) data.getSerializableExtra("photos");
			selectedPhotos = result;
			if (selectedPhotos != null && selectedPhotos.size() > 0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("photos", selectedPhotos);
				intent.putExtras(bundle);
				startActivityForResult(intent.setClass(mContext, SendFriendCircleActivity.class), 1008);
			}
		}
		// A successful post reloads from page 1, which clears the list first.
		if (requestCode == 1008 && resultCode == Activity.RESULT_OK) {
			// 刷新界面
			postData(1);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void encodeAndUploadCover(final String path) {
		// With no network, nothing is uploaded and no progress dialog is shown.
		if (!RpcHttpClient.isNetworkAvailable(mContext)) {
			AppUtils.isNetworkAvailable(mContext);
			return;
		}
		progressDialog = AppUtils.showProgressDialog(mContext, "正在修改...", false);
		requestParams = new LinkedList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("cid", "" + CircleManager.getInstance().getCircle().get_circle_id()));
		// 图片的base64代码
		// 读取本地图片并转换成base64代码
		ThreadPoolHolder.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					Bitmap bitmap = BitmapUtils.loadScaledBitmap(path);
					String base64 = BitmapUtils.toBase64(bitmap);
					requestParams.add(new BasicNameValuePair("photo", base64));
					runOnUiThread(new Runnable() {
						public void run() {
							uploadCoverPhoto(path);
						}
					});
				} catch (IOException e1) {
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							AppUtils.showToast(mContext, "图片转换出错");
						}
					});
					e1.printStackTrace();
				}
			}
		});
	}

	private void uploadCoverPhoto(final String path) {
		HttpRequest httpRequest = new HttpRequest(new HttpRequest.ResultListener() {
			@Override
			public void onSuccess(String url, String result) {
				// On success the header shows the local cropped file, not a server copy; memory
				// and disk caching are off because every crop is written to the same path, so a
				// cached copy would show an older cover.
				String uri = "file://" + path;
				ImageLoaderHelper.getImageLoader().displayImage(uri, bg_img,
						new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.placeholder_512).showImageOnFail(R.mipmap.placeholder_512).cacheInMemory(false).cacheOnDisk(false).build());
			}

			@Override
			public void onComplete() {
				// The dialog is closed in onComplete rather than in onSuccess or onFailure, and
				// only while the activity is not finishing.
				if (!isFinishing() && progressDialog != null)
					progressDialog.dismiss();
			}

			@Override
			public void onFailure(String content, int statusCode) {
				AppUtils.showToast(mContext, content);
			}
		});
		httpRequest.postWithTimeout(requestParams, ApiActions.UPDATE_CIRCLE_FOR_ME, 20, 2 * 60);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera: // 发图片
			Intent intent = new Intent(mContext, PhotoSelecterActivity.class);
			// The picker's selection limit is AppConstants.pageSize.
			intent.putExtra("key_max", AppConstants.pageSize);
			startActivityForResult(intent, 1006);
			break;
		default:
			break;
		}
	}

	public void postData(final int page) {
		// The page size sent to the server is PageConfig.pageSize, which is also the threshold
		// used below to decide whether more pages exist.
		String url = ApiActions.GET_CIRCLE_NEWS_BY_USER + "?pageSize=" + PageConfig.pageSize + "&pageIndex=" + page + "&cId="
				+ CircleManager.getInstance().getCircle().get_circle_id() + "&userId="
				+ CircleManager.getInstance().getCircle().get_userid();
		new HttpRequest(new HttpRequest.ResultListener() {
			@Override
			public void onSuccess(String url, String result) {
				// An empty body changes nothing: pageIndex, the list and the footer stay as they
				// were, and only onComplete runs.
				if (!TextUtils.isEmpty(result)) {
					pageIndex = page;
					messageModel = AppUtils.parseJson(result, MessageModel.class);
					ArrayList<MessageBean> l = messageModel.Result;

					// Loading page 1 replaces the list and gives the adapter a new views cache, so
					// refresh never adds to old rows.
					if (pageIndex == 1) {
						messages.clear();
						adapter.views = new SparseArray<View>();
					}
					messages.addAll(l);	//加载的数据集合
					adapter.notifyDataSetChanged();
					// A short page is the last one: with a page size of 10, seven results turn
					// load-more off and remove the footer; a full page 1 puts the footer back if
					// an earlier short page removed it.
					if (l.size() < PageConfig.pageSize) {
						listView.setHaveMore(false);
						listView.removeFooterView(footerView);
					} else {
						if (page == 1 && !listView.hasFooterView()) {
							listView.addFooterView(footerView);
						}
						listView.setHaveMore(true);
					}
				}
			}

			@Override
			public void onComplete() {
				// Runs after success or failure, so the list always leaves its refreshing or
				// loading state.
				listView.onLoadComplete();
			}

			@Override
			public void onFailure(String content, int statusCode) {
				// A status code of 0 is handled as "no more data" and turns load-more off without
				// a toast; any other code shows the server's message.
				if (statusCode == 0) {
					listView.setHaveMore(false);
					listView.removeFooterView(footerView);
				} else {
					AppUtils.showToast(mContext, content);
				}
			}
		}).get(url);
	}

	@Override
	public void initData() {
		final int userId = LoginManager.getInstance().getUser().getUserId();
		CircleManager circleManager = CircleManager.getInstance();

		circleManager.loadCircle(mContext, userId);		 //根据用户id获取我的圈子ID
		// Success calls init, which fills the header and loads page 1; errors only show a toast.
		circleManager.setListener(new CircleManager.CircleListener() {
			@Override
			public void onSuccess(String msg) {
				init();
			}

			@Override
			public void onError(String msg) {
				AppUtils.showToast(mContext, msg);
			}
		});

	}

	// 动态数据集合
	private ArrayList<MessageBean> messages = new ArrayList<MessageBean>();

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Clearing the adapter's cached row views is wrapped so that a failure there does not
			// stop CircleManager.clearInstance from running.
			if (adapter != null && adapter.views != null)
				adapter.views.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		CircleManager.getInstance().clearInstance();
	}
}
