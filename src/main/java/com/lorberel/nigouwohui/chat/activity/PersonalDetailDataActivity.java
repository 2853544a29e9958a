/*
 * Shows another user's profile: avatar, name or remark, sex icon, up to three album photos, and a
 * button that either opens chat or starts a friend request. initData reads the feature rules and
 * intent extras, then startInit sets the button from the chat contact list. For the signed-in user
 * the stored model is shown at once; otherwise loadUserInfo fetches it on a pooled thread and
 * showUserInfo runs on the UI thread. showUserInfo reruns startInit with the fetched ids, then
 * loads the user's circle and, through loadMoments, its newest posts into showPhotos. A friend
 * request goes through a message dialog started with code 1006, whose text reaches addFriend.
 */
package com.lorberel.nigouwohui.chat.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.applib.moment.CircleManager;
import com.lorberel.nigouwohui.applib.moment.SportCirclePersonInfoActivity;
import com.lorberel.nigouwohui.applib.moment.json.HttpRequest;
import com.lorberel.nigouwohui.applib.moment.model.CircleResultModel;
import com.lorberel.nigouwohui.applib.moment.model.MessageBean;
import com.lorberel.nigouwohui.applib.moment.model.MessageModel;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.base.ChatApplication;
import com.lorberel.nigouwohui.chat.base.UrlConfig;
import com.lorberel.nigouwohui.chat.model.User;
import com.lorberel.nigouwohui.chat.model.UserModel;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.ContactHelper;
import com.lorberel.nigouwohui.chat.utils.ImageLoaderHelper;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcHttpClient;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 用户详情
 */
public class PersonalDetailDataActivity extends MyActivity {
	private ProgressBar progressBar;
	private TextView usernameView;
	private TextView addressView;
	private TextView signatureView;
	private View btnLayout;
	private Button sendButton;
	private String userId;
	/**
	 * 0 for the signed-in user, 1 for a non-contact, 2 for a contact; set by startInit and read by
	 * click to choose what the button does.
	 */
	private int relationState;
	/**
	 * Stays null until showUserInfo finishes, so addFriend's nickname check is skipped before the
	 * profile has loaded.
	 */
	private UserModel userModel;
	private ImageView sexIcon;
	/**
	 * 昵称
	 */
	private String nickname;
	/**
	 * 环信用户id
	 */
	private String hxId;
	/**
	 * 好友请求
	 */
	private int requestState;

	/**
	 * 备注名称
	 */
	private String remarkName;
	private String avatarUrl;
	private TextView nameView;
	private TextView nickView;
	private ProgressDialog progressDialog;

	private View xiangceLayout;
	/**
	 * Comes from feature rule "18"; it decides whether the album section is shown.
	 */
	private boolean functionEnabled;
	/**
	 * The three album slots that showPhotos fills in order; their count caps the photos shown at
	 * three.
	 */
	private int[] photoIds = new int[] { R.id.xiangce_imageview1, R.id.xiangce_imageview2, R.id.xiangce_imageview3 };
	/**
	 * Taken from the intent extra "isFromHeCircle"; when true, tapping the album closes this page
	 * instead of opening the circle page.
	 */
	private boolean fromHeCircle = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.chat_activity_personal_detail_data);
	}

	/**
	 * 添加好友
	 */
	private void addFriend(String decStr) {
		// For these three nicknames no request is sent and chat opens directly. userModel is set
		// only in showUserInfo; until then the request is sent as for any other user.
		if (userModel != null && (userModel.getNickName().equals("okgoServer1") || userModel.getNickName().equals("okgoServer2")
				|| userModel.getNickName().equals("okgoServer3"))) {
			// With requestState at 2, the next button tap in click opens ChatActivity directly
			// instead of the message dialog.
			requestState = 2;
			return;
		}
		// The text typed in the dialog is wrapped by ContactHelper into the JSON sent with the
		// request.
		final String json = ContactHelper.getInstance().toUserModelString(decStr);
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("正在发送请求...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// addContact waits on the network, so it runs on its own thread; the dialog is dismissed
		// on the UI thread whether it succeeds or fails.
		new Thread(new Runnable() {
			public void run() {

				try {
					Log.e("addContact-->>", "hxid=" + hxId);
					// hxId is the id set by showUserInfo if the profile loaded, otherwise the
					// intent's "hxid" extra.
					EMContactManager.getInstance().addContact(hxId, json);
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							displayMessage("发送请求成功,等待对方验证");
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							displayMessage("请求添加好友失败:" + e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Each post's CP_URL is a comma-separated list of paths, and empty entries are skipped.
	 * Example: posts "a.jpg,,b.jpg" and "c.jpg,d.jpg" fill the slots with a, b and c, then return
	 * before d.
	 */
	private void showPhotos(ArrayList<MessageBean> list) {
		try {
			int photoCount = 0;
			for (int i = 0; i < list.size(); i++) {
				String[] photos = list.get(i).CP_URL.split(",");
				for (int j = 0; j < photos.length; j++) {
					if (TextUtils.isEmpty(photos[j])) {
						continue;
					}
					ImageView imageView = (ImageView) findViewById(photoIds[photoCount]);
					imageView.setVisibility(View.VISIBLE);
					ImageLoaderHelper.getImageLoader().displayImage(UrlConfig.base("http://www.monents.shop.example") + photos[j], imageView);
					photoCount++;
					// Returning here keeps photoCount below three when it indexes photoIds.
					if (photoCount == 3) {
						return;
					}
				}
			}
		} catch (Exception e) {
			// Any exception, such as a null list, is printed, and the slots filled so far stay
			// visible.
			e.printStackTrace();
		}
	}

	@Override
	public void bindView() {
		progressBar = (ProgressBar) findViewById(R.id.progress);
		usernameView = (TextView) findViewById(R.id.username);
		addressView = (TextView) findViewById(R.id.address);
		signatureView = (TextView) findViewById(R.id.qianming);
		btnLayout = findViewById(R.id.btn_layout);
		xiangceLayout = findViewById(R.id.xiangce_layout);
		sendButton = (Button) findViewById(R.id.button);
		sexIcon = (ImageView) findViewById(R.id.ic_sex);
		nameView = (TextView) findViewById(R.id.name);
		nickView = (TextView) findViewById(R.id.nick);
	}

	/**
	 * Reads the avatarUrl, hxId, nickname and userId fields, so it runs twice: first with the
	 * intent extras and again from showUserInfo with the fetched values.
	 */
	private void startInit() {

		AppUtils.displayImage(avatarUrl, (ImageView) findViewById(R.id.head));
		if (TextUtils.isEmpty(hxId)) {
			btnLayout.setVisibility(View.GONE);
		} else {
			Map<String, User> contactMap = ChatApplication.getInstance().getContactList();
			// A contact's nick counts as the remark name and replaces the nickname shown.
			if (contactMap.containsKey(hxId)) {
				remarkName = contactMap.get(hxId).getNick();
				nickname = remarkName;
			}
			// The page is treated as the user's own when either the chat id or the app user id
			// matches; userId must be non-null here.
			if (ChatApplication.getInstance().getHxid().equals(hxId)
					|| userId.equals("" + LoginManager.getInstance().getUser().getUserId())) {
				// 自己
				relationState = 0;
				btnLayout.setVisibility(View.GONE);
			} else {
				// 查询是否是好友
				if (ChatApplication.getInstance().getContactList().containsKey(hxId)) {
					// 是好友
					relationState = 2;
					sendButton.setText(getString(R.string.send_message));
					btnLayout.setVisibility(View.VISIBLE);
				} else {
					relationState = 1;
					sendButton.setText("加好友");
					btnLayout.setVisibility(View.VISIBLE);
				}
			}
		}
		// Shows the remark for a contact, otherwise the nickname.
		nameView.setText(nickname);

	}

	@Override
	public void initData() {
		// Only key "18" is acted on; if it is missing, the album section keeps the visibility set
		// in the layout.
		HashMap<String, UserModel.FunctionFule> map = LoginManager.getInstance().getUser().getFunctionFule();
		Set set = map.keySet();
		Iterator it = set.iterator();
		while (it.hasNext()) {
			switch (it.next().toString()) {
			case "18":
				functionEnabled = map.get("18").isF_UseState();
				if (functionEnabled) {
					xiangceLayout.setVisibility(View.VISIBLE);
				} else {
					xiangceLayout.setVisibility(View.GONE);
				}
				break;
			}
		}
		Intent parseIntent = getIntent();
		userId = parseIntent.getStringExtra("userid");
		nickname = parseIntent.getStringExtra("UserNickname");
		avatarUrl = parseIntent.getStringExtra("haedImage");
		fromHeCircle = parseIntent.getBooleanExtra("isFromHeCircle", false);

		hxId = parseIntent.getStringExtra("hxid");
		// Runs before the profile loads so the button state appears at once.
		startInit();
		// For the signed-in user the stored model is shown, with no network call.
		if (ChatApplication.getInstance().getHxid().equals(hxId)
				|| userId.equals("" + LoginManager.getInstance().getUser().getUserId())) {
			showUserInfo(LoginManager.getInstance().getUser());
		} else {
			loadUserInfo();
		}
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.head: {
			// avatarUrl is a relative path and needs the server's address.
			AppUtils.startImagePager(0, new String[] { UrlConfig.base("http://www.shop.example") + avatarUrl }, mContext);
			break;
		}
		case R.id.button:
			// A contact opens chat, with hxId passed as "userId" and the app user id as "suserid".
			if (relationState == 2) {
				startActivity(new Intent(mContext, ChatActivity.class).putExtra("userId", hxId)
						.putExtra("suserid", userId).putExtra("suserHead", avatarUrl).putExtra("suserName", nickname));

			} else if (relationState == 1) {

				if (requestState == 2) {
					startActivity(new Intent(mContext, ChatActivity.class).putExtra("userId", hxId)
							.putExtra("suserid", userId).putExtra("suserHead", avatarUrl).putExtra("suserName", nickname));
					return;
				}
				// The result comes back through onActivityResult with code 1006; the button label
				// changes at once, before any request is sent.
				showMessageDialog();
				sendButton.setText("发送信息");
			}

			break;
		case R.id.xiangce_layout:
			// Coming from the circle page, finishing returns to it instead of opening it a second
			// time.
			if(fromHeCircle){
				finish();
			}else{
				if (CircleManager.getInstance().getCircle() != null) {
					startActivity(new Intent().setClass(mContext, SportCirclePersonInfoActivity.class)
							.putExtra("userId", userId));
				}
			}

			break;
		}
	}

	private void loadUserInfo() {
		// When there is no network, nothing is fetched and the progress bar is never shown.
		if (!RpcHttpClient.isNetworkAvailable(mContext)) {
			AppUtils.isNetworkAvailable(mContext);
			return;
		}
		progressBar.setVisibility(View.VISIBLE);
		ThreadPoolHolder.getExecutor().execute(new Runnable() {

			@Override
			public void run() {
				try {
					final UserModel user = LoginManager.getInstance().fetchUser(userId, 10, 10);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showUserInfo(user);
						}
					});

				} catch (Exception e) {
					// On failure only the progress bar is hidden, so the details from the intent
					// stay on screen.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressBar.setVisibility(View.GONE);
						}
					});
				}

			}
		});
	}

	/**
	 * Called with the viewed user's circle once it loaded. pageSize=3 matches the three photo slots.
	 */
	private void loadMoments(CircleResultModel.CircleModel circle) {
		new HttpRequest(new HttpRequest.ResultListener() {

			@Override
			public void onSuccess(String url, String result) {
				// The Result list of the newest posts goes to showPhotos.
				ArrayList<MessageBean> data = AppUtils.parseJson(result, MessageModel.class).Result;
				showPhotos(data);
			}

			@Override
			public void onFailure(String errorInfo, int errorNo) {
			}

			@Override
			public void onComplete() {
				// Runs after success or failure alike, so the progress bar is always hidden at the
				// end.
				progressBar.setVisibility(View.GONE);
			}
		}).getWithTimeout(ApiActions.GET_CIRCLE_NEWS_ONE + "?cId=" + circle.get_circle_id()
				+ "&userId=" + circle.get_userid() + "&pageSize=3&pageIndex=1", 10, 10);
	}

	private void showMessageDialog() {
		// The dialog shows an editable text field; code 1006 is the one onActivityResult matches.
		startActivityForResult(new Intent().setClass(mContext, AlertDialog.class).putExtra("msg", "说点什么呗")
				.putExtra("titleIsCancel", true).putExtra("editTextShow", true), 1006);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with code 1006 sends a request, using the text from the "edittext" extra.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 1006:
				addFriend(data.getStringExtra("edittext"));
				break;
			}
			break;
		}
	}

	protected void showUserInfo(UserModel user) {
		usernameView.setText(getString(R.string.the_usernname_is) + user.getUserName());
		nickname = user.getNickName();
		// From here on hxId holds the app user id as a string, which startInit, click and
		// addFriend use as the chat id.
		hxId = user.getUserId() + "";
		avatarUrl = user.getHeadImage();
		// Rerun with the fetched ids so the relation state and the contact nick match the loaded
		// user.
		startInit();
		// The remark becomes the main name, with the real nickname below it, only when the two
		// differ.
		if (!TextUtils.isEmpty(remarkName)) {
			if (!remarkName.equals(nickname)) {
				nameView.setText(remarkName);
				nickView.setVisibility(View.VISIBLE);
				nickView.setText("昵称：" + nickname);
			}
		}

		try {
			// SEX is parsed from a string: 0 shows the woman icon and 1 the man icon; any other
			// value leaves the icon hidden, and a non-numeric value is caught below.
			int sex = Integer.valueOf(user.getSEX());
			if (sex == 0) {
				sexIcon.setImageResource(R.mipmap.chat_ic_woman);
				sexIcon.setVisibility(View.VISIBLE);
			} else if (sex == 1) {
				sexIcon.setImageResource(R.mipmap.chat_ic_man_blue);
				sexIcon.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		userModel = user;
		progressBar.setVisibility(View.GONE);
		CircleManager circleManager = CircleManager.getInstance();
		circleManager.loadCircle(mContext, userModel.getUserId());

		circleManager.setListener(new CircleManager.CircleListener() {

			@Override
			public void onSuccess(String str) {
				// The circle JSON's result is passed to loadMoments to fetch that circle's newest
				// posts.
				loadMoments(AppUtils.parseJson(str, CircleResultModel.class).getResult());
			}

			@Override
			public void onError(String str) {
			}
		});

	}

}
