/*
 * Drives the personal-center screen: the current user's profile and money figures, a menu of links
 * to other screens, and two badge counts with their web links. onCreate inflates the view once,
 * wires the clicks, listens for login-change broadcasts and starts a one-minute timer that reloads
 * the badges through a main-thread handler. onResume syncs the user from the server on a worker
 * thread, guarded by refreshing, and then redraws. updateUserInfo draws all user data from
 * LoginManager's cached user. When no user is logged in, it opens the login screen instead and
 * finishes the host activity.
 */
package com.lorberel.nigouwohui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.AllUserActivity;
import com.lorberel.nigouwohui.activites.BrokerageActivity;
import com.lorberel.nigouwohui.activites.GestomLockActivity;
import com.lorberel.nigouwohui.activites.MyFansActivity;
import com.lorberel.nigouwohui.activites.MyUserActivity;
import com.lorberel.nigouwohui.activites.OrderListActivity;
import com.lorberel.nigouwohui.activites.PersonInfoActivity;
import com.lorberel.nigouwohui.activites.ProductCollectActivity;
import com.lorberel.nigouwohui.activites.SettingActivity;
import com.lorberel.nigouwohui.activites.ShoppCarActivityV3;
import com.lorberel.nigouwohui.activites.TurnoverDetailsActivity;
import com.lorberel.nigouwohui.activites.WalletActivity;
import com.lorberel.nigouwohui.activites.WebViewActivityV2;
import com.lorberel.nigouwohui.activites.WithdrawActivity;
import com.lorberel.nigouwohui.applib.moment.CircleManager;
import com.lorberel.nigouwohui.applib.moment.SportCirclePersonInfoActivity;
import com.lorberel.nigouwohui.applib.moment.json.JsonUtil;
import com.lorberel.nigouwohui.bean.RPCRedListModel;
import com.lorberel.nigouwohui.chat.activity.LoginActivity;
import com.lorberel.nigouwohui.chat.activity.MainActivity;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.base.ChatMessages;
import com.lorberel.nigouwohui.chat.model.UserModel;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcHttpClient;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;
import com.lorberel.nigouwohui.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PersonFragment extends MyFragment implements View.OnClickListener {

	private View rootView;

	private TextView nickView;
	private TextView levelView;
	private TextView usernameView;
	private TextView consumeView;
	private TextView totalView;
	private TextView balanceView;

	/**
	 * Volatile because it is written on the main thread and also on the worker thread in
	 * syncUserInfo, and read in onResume.
	 */
	private volatile boolean refreshing = false;
	private View personView;

	private MainActivity mainActivity;

	private CircleImageView headImage;

	private View canReceiveLayout;

	private View grandTotalView;

	private View turnoverView;
	private TextView parentView;
	private TextView phoneView;

	private TextView jifengView;

	/**
	 * Filled in the same order as menuIds, and each entry gets this fragment as its click
	 * listener.
	 */
	private RelativeLayout[] menuItems;

	/**
	 * Every id must be a RelativeLayout in fragment_person, because initViews casts each lookup to
	 * that type.
	 */
	private int[] menuIds = new int[] { R.id.qianbao, R.id.xiangce,
			R.id.wohuiyuan, R.id.wofenshi, R.id.quanbuhuiyuan, R.id.shouchan,
			R.id.gouwuche, R.id.dindan, R.id.setting, R.id.rl_jifeng,
			R.id.doudou };

	private TextView jifenDot;
	private TextView doudouDot;
	
	/**
	 * Link from the last successful badge-count response. It stays null until a response arrives,
	 * and a click on its row does nothing while it is null.
	 */
	private String jifenUrl;
	
	
	private String doudouUrl;

	private void initViews() {
		headImage = (CircleImageView) rootView.findViewById(R.id.head);
		personView = rootView.findViewById(R.id.person);
		canReceiveLayout = rootView.findViewById(R.id.can_receive);
		grandTotalView = rootView.findViewById(R.id.grand_total);
		turnoverView = rootView.findViewById(R.id.turnover_details);
		nickView = (TextView) rootView.findViewById(R.id.nick);
		levelView = (TextView) rootView.findViewById(R.id.level);
		usernameView = (TextView) rootView.findViewById(R.id.username);
		consumeView = (TextView) rootView.findViewById(R.id.xiaofei);
		totalView = (TextView) rootView.findViewById(R.id.leiji);
		balanceView = (TextView) rootView.findViewById(R.id.keling);
		parentView = (TextView) rootView.findViewById(R.id.parent_name);
		phoneView = (TextView) rootView.findViewById(R.id.phone);
		jifengView = (TextView) rootView.findViewById(R.id.jifeng);

		jifenDot = (TextView) rootView.findViewById(R.id.tv_dot_jifen);
		doudouDot = (TextView) rootView.findViewById(R.id.tv_dot_doudou);

		personView.setOnClickListener(this);
		canReceiveLayout.setOnClickListener(this);
		grandTotalView.setOnClickListener(this);
		turnoverView.setOnClickListener(this);
		headImage.setOnClickListener(this);

		// Registered on the host activity and paired with the unregisterReceiver call in
		// onDestroy.
		mainActivity.registerReceiver(stateReceiver, new IntentFilter(
				ChatMessages.LOGIN_CHANGED_ACTION));
		// 初始化菜单项
		menuItems = new RelativeLayout[menuIds.length];
		for (int i = 0; i < menuIds.length; i++) {
			menuItems[i] = (RelativeLayout) rootView.findViewById(menuIds[i]);
			menuItems[i].setOnClickListener(this);
		}
	}

	/**
	 * Fetches the two badge counts and their links for userId. A count above zero shows the badge
	 * with that number, and zero or less hides it. A response missing any nested result layer
	 * changes nothing, including the stored links.
	 */
	private void loadRedCounts(int userId) {
		List<ZYKeyValue> params = new ArrayList<ZYKeyValue>();
		params.add(new ZYKeyValue("userID", userId));

		RpcRequestSender.RequestCallback callback = new RpcRequestSender.RequestCallback() {

			@Override
			public void onSuccess(long requestId, String json) {
				RPCRedListModel model = JsonUtil.parseObject(json,
						RPCRedListModel.class);
				if (model == null || model.getResult() == null
						|| model.getResult().getResult() == null) {
					return;
				}
				RPCRedListModel.RPCResultRedModel.RedModel redModel = model.getResult().getResult();
				if (redModel.getDDCount() > 0) {
					doudouDot.setVisibility(View.VISIBLE);
					doudouDot.setText(redModel.getDDCount() + "");
				} else {
					doudouDot.setVisibility(View.GONE);
				}
				if (redModel.getJFCount() > 0) {
					jifenDot.setVisibility(View.VISIBLE);
					jifenDot.setText(redModel.getJFCount() + "");
				} else {
					jifenDot.setVisibility(View.GONE);
				}
				// Both links are replaced on every successful response.
				jifenUrl = redModel.getJFLinkUrl();
				doudouUrl=redModel.getDDLinkUrl();
			}

			@Override
			public void onFinished(long requestId) {
			}

			@Override
			public void onFailure(long requestId, String error, int code) {
				Toast.makeText(mainActivity, error, Toast.LENGTH_SHORT).show();
			}
		};
		RpcRequestSender sender = new RpcRequestSender(callback);
		sender.sendRequest(params, ApiActions.TRANSFER_GET_COUNT);
	}

	/**
	 * Leaves the current text in place when either the view or the value is null.
	 */
	private void setTextSafe(TextView textView, String value) {
		if (textView != null && value != null) {
			textView.setText(value);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1006 is handled here, and both PersonInfoActivity and SettingActivity
		// are started with it. A result code of -1006 logs the user out through the host. Results
		// for 1007, 1008 and 1009 get no action.
		switch (requestCode) {
		case 1006:
			if (resultCode == -1006) {
				mainActivity.logout(true);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head:
			AppUtils.startImagePager("http://images.example/", mainActivity);
			break;
		case R.id.person:
			Intent intent = new Intent(mainActivity, PersonInfoActivity.class);
			startActivityForResult(intent, 1006);
			break;
		case R.id.turnover_details:
			startActivity(new Intent(mainActivity,
					TurnoverDetailsActivity.class));
			break;
		case R.id.grand_total:
			Intent gredit = new Intent(mainActivity, BrokerageActivity.class);
			startActivityForResult(gredit, 1008);
			break;
		case R.id.can_receive:
			Intent widthdraw = new Intent(mainActivity, WithdrawActivity.class);
			startActivityForResult(widthdraw, 1007);
			break;
		case R.id.qianbao:
			// A non-empty gesture password routes the wallet through GestomLockActivity with the
			// extras "hint" and "intent"=1001. Otherwise WalletActivity opens directly.
			if (!TextUtils.isEmpty(LoginManager.getInstance().getUser()
					.getWallet().getGesturesPassword())) {
				Intent intent_gestom = new Intent(mainActivity,
						GestomLockActivity.class);
				intent_gestom.putExtra("hint", "描绘手势密码");
				intent_gestom.putExtra("intent", 1001);
				startActivity(intent_gestom);
			} else {
				startActivity(new Intent().setClass(mainActivity,
						WalletActivity.class));
			}
			break;
		case R.id.xiangce:
			startActivity(new Intent().setClass(mainActivity,
					SportCirclePersonInfoActivity.class).putExtra(
					"userId",
					"" + CircleManager.getInstance().getCircle().get_userid()));
			break;
		case R.id.wohuiyuan:
			startActivity(new Intent().setClass(mainActivity,
					MyUserActivity.class));
			break;
		case R.id.wofenshi:
			startActivity(new Intent().setClass(mainActivity,
					MyFansActivity.class));
			break;
		case R.id.quanbuhuiyuan:
			startActivity(new Intent(mainActivity, AllUserActivity.class));
			break;
		case R.id.shouchan:
			startActivity(new Intent(mainActivity,
					ProductCollectActivity.class));
			break;
		case R.id.gouwuche:
			startActivityForResult(new Intent(mainActivity,
					ShoppCarActivityV3.class), 1009);
			break;
		case R.id.dindan:
			startActivity(new Intent(mainActivity, OrderListActivity.class));
			break;
		case R.id.setting:
			Intent intent_setting = new Intent(mainActivity,
					SettingActivity.class);
			startActivityForResult(intent_setting, 1006);
			break;
		case R.id.rl_jifeng:
			// Both badge rows need a logged-in user and a loaded link, and a null link ignores the
			// click silently. The web screen gets the link with "?ukey=" appended under the
			// "webRED" extra.
			if (LoginManager.getInstance().isLoggedIn()) {
				if (jifenUrl == null) {
					break;
				}
				Intent intent1 = new Intent(mainActivity,
						WebViewActivityV2.class);
				intent1.putExtra("webRED", jifenUrl+"?ukey=");
				intent1.putExtra("intent", "webRED");
				intent1.putExtra("title", "积分转账明细");
				startActivity(intent1);
			} else {
				Toast.makeText(mainActivity, "请先登录", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.doudou:
			if (LoginManager.getInstance().isLoggedIn()) {
				if (doudouUrl == null) {
					break;
				}
				Intent intent1 = new Intent(mainActivity,
						WebViewActivityV2.class);
				intent1.putExtra("webRED", doudouUrl+"?ukey=");
				intent1.putExtra("intent", "webRED");
				intent1.putExtra("title", "金币转账明细");
				startActivity(intent1);
			} else {
				Toast.makeText(mainActivity, "请先登录", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a MainActivity, or this cast throws. Receiver registration, logout and
		// the menu lookups all go through it.
		mainActivity = (MainActivity) getActivity();
		// Inflated once and reused by onCreateView, so the drawn data survives view recreation.
		rootView = mainActivity.getLayoutInflater().inflate(
				R.layout.fragment_person, null);

		initViews();
		// Must run after initViews, because loadRedCounts writes to the badge views that initViews
		// finds.
		startPolling();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Detaches the reused root from any earlier parent before returning it, since a view can
		// have only one parent.
		ViewGroup viewGroup = (ViewGroup) rootView.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (stateReceiver != null) {
			// Undoes the registration made in initViews.
			mainActivity.unregisterReceiver(stateReceiver);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops badge polling; Timer.cancel discards any scheduled runs of the task.
		refreshTimer.cancel();
		refreshTask.cancel();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page tracking is paired: it starts in onResume and ends here, keyed by class name.
		MobclickAgent.onPageEnd(getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		// refreshing is set before the fetch is queued and cleared after the view update or a
		// failed fetch, so a quick second resume does not start another fetch.
		if (!refreshing) {
			syncUserInfo();
		}
		// Draws the cached user at once. When the background sync finishes, it calls
		// updateUserInfo again with the fetched user.
		updateUserInfo();
		// Reloads the badges on every resume, in addition to the timer.
		loadRedCounts(LoginManager.getInstance().getUser().getUserId());
	}

	@Override
	public void onStop() {
		super.onStop();
		refreshTimer.cancel();
		refreshTask.cancel();
	}

	/**
	 * On a login-change broadcast the profile is redrawn. A "changed_state" of 5 also calls
	 * initChat on the host, and a missing extra reads as -1 and does nothing more. Exceptions are
	 * only printed.
	 */
	BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				updateUserInfo();
				int state = intent.getIntExtra("changed_state", -1);
				switch (state) {
				case 5:
					mainActivity.initChat();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 定时刷新红点数量
	 */
	private TimerTask refreshTask;
	private Timer refreshTimer;

	/**
	 * Loads the counts at once, then the task fires after 100 ms and every 60 000 ms after that.
	 * The timer thread only posts message 1001. The handler, created with the fragment on the main
	 * thread, sends the request from there, so its callback can touch the badge views.
	 */
	private void startPolling() {
		loadRedCounts(LoginManager.getInstance().getUser().getUserId());
		refreshTask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1001;
				handler.sendMessage(message);
			}
		};
		refreshTimer = new Timer();
		refreshTimer.schedule(refreshTask, 100, 60 * 1000);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				loadRedCounts(LoginManager.getInstance().getUser().getUserId());
				break;

			default:
				break;
			}
		};
	};

	/**
	 * When offline it shows a toast and returns, leaving refreshing false. Otherwise it starts the
	 * circle load, sets a listener that ignores the outcome, then fetches the user on the thread
	 * pool. The fetched user replaces LoginManager's user, and the redraw on the UI thread clears
	 * refreshing; an exception clears it without a redraw.
	 */
	private void syncUserInfo() {
		if (!RpcHttpClient.isNetworkAvailable(mainActivity)) {
			AppUtils.showToastOne(mainActivity);
			return;
		}
		CircleManager cm = CircleManager.getInstance();
		// 加载朋友圈信息
		cm.loadCircle(mainActivity, LoginManager.getInstance().getUser()
				.getUserId());
		cm.setListener(new CircleManager.CircleListener() {

			@Override
			public void onSuccess(String name) {
			}

			@Override
			public void onError(String error) {

			}
		});

		// Set before the task is queued, so a resume that arrives while the fetch runs skips a
		// second fetch.
		refreshing = true;
		ThreadPoolHolder.getExecutor().execute(new Runnable() {

			@Override
			public void run() {
				try {
					UserModel user = LoginManager.getInstance().getUser();
					int userId = user.getUserId();
					UserModel newUser = LoginManager.getInstance().fetchUser(
							"" + userId, 5, 5);
					LoginManager.getInstance().setUser(newUser);
					mainActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							updateUserInfo();
							refreshing = false;
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					refreshing = false;
				}

			};
		});
	}

	// 更新显示当前用户信息
	private void updateUserInfo() {
		// Any exception stops drawing at that point and is only printed, so the screen can be left
		// partly updated.
		try {
			if (LoginManager.getInstance().isLoggedIn()) {
				UserModel user = LoginManager.getInstance().getUser();
				setTextSafe(nickView, "昵称：" + user.getNickName());
				UserModel.Rank rank = user.getRank();
				if (rank != null) {
					setTextSafe(levelView, "级别：" + rank.getRankName());
				}
				UserModel.Money money = user.getMoney();
				if (money != null) {
					money.getPriceUnit();
					String monetary = money.getMonetary();
					if (monetary != null) {
						consumeView.setText("￥" + monetary);
					}
					String fees = money.getFees();
					if (fees != null) {
						totalView.setText("￥" + fees);
					}
					String balance_draw = money.getBalanceDraw();
					if (balance_draw != null) {
						balanceView.setText("￥" + balance_draw);
					}
					String jifen = money.getPoints();
					if (jifen != null) {
						jifengView.setText(jifen);
					}
				}
				UserModel.Parent parent = user.getParent();
				if (parent != null) {
					setTextSafe(parentView,
							"推荐用户：" + parent.getP_NickName());
				}
				setTextSafe(usernameView, "用户名：" + user.getUserName());
				setTextSafe(phoneView, "手机号：" + user.getPhone());

				AppUtils.displayImage(user.getHeadImage(), headImage);

				// Each of the keys "16", "21", "23", "24" and "25" sets one menu row to VISIBLE or
				// GONE from its use state, and other keys are ignored. The rows are found through
				// the activity's view hierarchy, not through rootView.
				HashMap<String, UserModel.FunctionFule> userSetting = LoginManager
						.getInstance().getUser().getFunctionFule();
				for (Object obj : userSetting.keySet()) {
					String key = obj.toString();
					switch (key) {
					case "16":
						if (userSetting.get("16").isF_UseState()) {
							mainActivity.findViewById(R.id.qianbao)
									.setVisibility(View.VISIBLE);
						} else {
							mainActivity.findViewById(R.id.qianbao)
									.setVisibility(View.GONE);
						}
						break;
					case "21":
						if (userSetting.get("21").isF_UseState()) {
							mainActivity.findViewById(R.id.xiangce)
									.setVisibility(View.VISIBLE);
						} else {
							mainActivity.findViewById(R.id.xiangce)
									.setVisibility(View.GONE);
						}
						break;
					case "23":
						if (userSetting.get("23").isF_UseState()) {
							mainActivity.findViewById(R.id.wohuiyuan)
									.setVisibility(View.VISIBLE);
						} else {
							mainActivity.findViewById(R.id.wohuiyuan)
									.setVisibility(View.GONE);
						}
						break;
					case "24":
						if (userSetting.get("24").isF_UseState()) {
							mainActivity.findViewById(R.id.wofenshi)
									.setVisibility(View.VISIBLE);
						} else {
							mainActivity.findViewById(R.id.wofenshi)
									.setVisibility(View.GONE);
						}
						break;
					case "25":
						if (userSetting.get("25").isF_UseState()) {
							mainActivity.findViewById(R.id.quanbuhuiyuan)
									.setVisibility(View.VISIBLE);
						} else {
							mainActivity.findViewById(R.id.quanbuhuiyuan)
									.setVisibility(View.GONE);
						}
						break;
					}
				}
				// This block only hides separators. line_1 hides when both qianbao and xiangce are
				// GONE, and line_2 hides only when wofenshi, wohuiyuan and quanbuhuiyuan are all
				// GONE.
				if (mainActivity.findViewById(R.id.qianbao).getVisibility() == View.GONE
						&& mainActivity.findViewById(R.id.xiangce)
								.getVisibility() == View.GONE) {
					mainActivity.findViewById(R.id.line_1).setVisibility(
							View.GONE);
				}
				if (mainActivity.findViewById(R.id.wofenshi).getVisibility() == View.GONE
						&& mainActivity.findViewById(R.id.wohuiyuan)
								.getVisibility() == View.GONE
						&& mainActivity.findViewById(R.id.quanbuhuiyuan)
								.getVisibility() == View.GONE) {
					mainActivity.findViewById(R.id.line_2).setVisibility(
							View.GONE);
				}

			} else {
				// With no logged-in user, opens LoginActivity and finishes the host activity.
				Intent intent = new Intent();
				intent.setClass(mainActivity, LoginActivity.class);
				startActivity(intent);
				mainActivity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
