/*
 * Shows the user's points and balance and routes the wallet buttons to other screens. initData
 * displays the cached values from LoginManager at once. startInit refetches the user on a thread
 * pool and rewrites both views on the UI thread. onActivityResult repeats that refetch after any
 * launched screen returns, and a drop-down popup built on first use offers further entries that
 * menu handles.
 */
package com.lorberel.nigouwohui.activites;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcHttpClient;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;

public class WalletActivity extends MyActivity{
	/**
	 * Built on the first showMorePopup; menu dismisses it, so menu needs the popup to exist first.
	 */
	private PopupWindow morePopup;
	private TextView pointsView,balanceView;
	private ProgressDialog loadingDialog;
	/**
	 * True until the popup is first built, so it is inflated only once and reused afterwards.
	 */
	private boolean popupCreated=true;
	
	private void showMorePopup(View v){
		if(popupCreated){
			popupCreated=false;
			View popupView=LayoutInflater.from(mContext).inflate(R.layout.item_list_wallet, null);
			// Fixed 120 dp wide, with the height fitted to the content.
			morePopup=new PopupWindow(popupView, AppUtils.dipToPx(mContext, 120), LayoutParams.WRAP_CONTENT);
			morePopup.setFocusable(true);
			morePopup.setOutsideTouchable(true);
			// With a background set, focusable and outside-touchable let a tap outside close the
			// popup.
			morePopup.setBackgroundDrawable(new BitmapDrawable());
		}
		morePopup.showAsDropDown(v);
	}
	
	/**
	 * With no network it only shows a toast and leaves the current values. Otherwise it shows a
	 * loading dialog and fetches in the background, and both outcomes dismiss that dialog on the
	 * UI thread.
	 */
	private void startInit() {
		if (!RpcHttpClient.isNetworkAvailable(mContext)) {
			AppUtils.showToastOne(mContext);
		} else {
			loadingDialog = AppUtils.showProgressDialog(mContext,
					"加载中", true);
			ThreadPoolHolder.getExecutor().execute(new Runnable() {

				@Override
				public void run() {
					try {
						// Replaces LoginManager's user before the UI reads it, so both views and
						// later screens see the fetched money values.
						LoginManager.getInstance().setUser(LoginManager.getInstance().fetchUser(LoginManager
								.getInstance().getUser().getUserId()+"",
								5,5));
						mContext.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								loadingDialog.dismiss();
								pointsView.setText(LoginManager.getInstance().getUser().getMoney().getPoints());
								balanceView.setText("￥"+LoginManager.getInstance().getUser().getMoney().getBalance());
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						mContext.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								loadingDialog.dismiss();
								Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			});
		}
	}
	
	@Override
	public void bindView() {
		pointsView=(TextView) findViewById(R.id.tv_points);
        balanceView=(TextView) findViewById(R.id.tv_balance);
	}

	@Override
	public void click(View v) {
		// Code 0 launches for result with code 0, and -1 launches without a result. If clz stays
		// null nothing is launched, as for btn_tab1_1 and btn_tab1_2.
		int requestCode = 0;
		Class<?> clz = null;
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_tab1_1:
			requestCode = -1;
			break;
		case R.id.btn_tab1_2:
			requestCode = -1;
			break;
		case R.id.btn_tab1_3://银行卡管理
			clz = BankCardListActivity.class;
			break;	
		case R.id.btn_tab2_1:
			clz = BrokerageActivity.class;
			requestCode = 1008;
			break;
		case R.id.btn_tab2_2:
			clz = MoneyTurnIntegralListActivity.class;
			break;
		case R.id.btn_tab2_3:
			clz = WithdrawRecordActivity.class;
			break;	
		case R.id.btn_tab3_1://提现
			clz = WithdrawActivity.class;
			requestCode = 1007;
			break;
		case R.id.btn_tab3_2:
			clz = MoneyTurnIntegralViewActivity.class;
			break;	
		case R.id.btn_tab3_3://支付设置
			// Without a wallet password, the user is sent to add a card before reaching payment
			// settings, on the card list's add-card path (as WithdrawActivity sends it).
			if(TextUtils.isEmpty(LoginManager.getInstance().getUser().getWallet().getWalletPassword())) {
				clz = AddBankCardActivity.class;
				intent.putExtra("intent", BankCardListActivity.class.getName());
			} else
				clz = PlayManageActivity.class;
			break;	
		case R.id.btn_more:
			showMorePopup(findViewById(R.id.btn_more));
			requestCode = -1;
			break;
		default:
			requestCode = -1;
			break;
		}
		// E.g. btn_tab2_1 sets 1008, so BrokerageActivity starts for result; btn_tab2_2 keeps 0
		// and also starts for result, so its return triggers a refetch.
		if (null != clz) {
			intent.setClass(mContext, clz);
			if (-1 != requestCode) {
				startActivityForResult(intent, requestCode);
			} else {
				startActivity(intent);
			}
		}
	}
	@Override
	public void initData() {
		startInit();
		// startInit runs asynchronously, so these cached values show first and are overwritten
		// when the fetch completes.
		pointsView.setText(LoginManager.getInstance().getUser().getMoney().getPoints()+"");
		balanceView.setText("￥"+LoginManager.getInstance().getUser().getMoney().getBalance());
		
	}

	
	
	
	public void menu(View v) {
		// Closed first so the popup does not stay over the screen being opened.
		morePopup.dismiss();
		Intent intent = new Intent();
		switch (v.getId()) {			
		case R.id.btn_ronjin:
			intent.setClass(mContext, BrokerageActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_tixian:
			intent.setClass(mContext, MoneyTurnIntegralListActivity.class);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		startInit();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_wallet);
	}
}
