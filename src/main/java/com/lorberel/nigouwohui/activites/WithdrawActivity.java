/*
 * Shows the user's balance and guards the path to a withdrawal request. The cached user's balance
 * is shown first, then onResume refreshes it over RPC into balanceModel. The withdraw button sends
 * users without a payment password to add a card, after which the user is refreshed and the screen
 * closes. It stops users with no bound card, loads the balance first if it is missing, and
 * otherwise asks for the password before opening WithdrawSubmitActivity with balanceModel. Request
 * codes tie each launched screen to its handling in onActivityResult.
 */
package com.lorberel.nigouwohui.activites;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.MyBalanceRPCResult;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.UserModel;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;

import java.util.LinkedList;
import java.util.List;


public class WithdrawActivity extends MyActivity {
    private ProgressDialog progressDialog;

    private double balance = 0.000d;
    private TextView balanceView;
    /**
     * Set from the balance response and handed to WithdrawSubmitActivity. It stays null until a
     * load succeeds, and while it is null the withdraw button loads it first.
     */
    private MyBalanceRPCResult.ResultInfoModel.MyBalanceModel balanceModel;

    @Override
    public void bindView() {
        balanceView = (TextView) findViewById(R.id.price_withdraw);
    }

    @Override
    public void click(View view) {
        switch (view.getId()) {
            case R.id.withdraw_record:
                startActivityForResult(new Intent(mContext, WithdrawRecordActivity.class), 1007);
                break;
            case R.id.withdraw:
                // No payment password yet: open AddBankCardActivity under request code 1009, whose
                // result refreshes the user and finishes this screen.
                if (TextUtils.isEmpty(LoginManager.getInstance().getUser().getWallet().getWalletPassword())) {
                    Intent intent = new Intent(mContext, AddBankCardActivity.class);
                    intent.putExtra("intent", BankCardListActivity.class.getName());
                    startActivityForResult(intent, 1009);
                } else {
                    if (LoginManager.getInstance().getUser().getWallet().getBankCardNum() <= 0) {
                        AppUtils.showToast(mContext, "请绑定银行卡再申请提现  ");
                        return;
                    }
                    if (balanceModel == null) {
                        // With flag true, the load shows a dialog and, on success, opens
                        // WithdrawSubmitActivity itself.
                        loadBalance(true);
                    } else {
                        if (!TextUtils.isEmpty(LoginManager.getInstance().getUser().getWallet().getWalletPassword())) {
                            Intent intent = new Intent(mContext, PasswordActivity.class);
                            intent.putExtra("title", "验证密码");
                            intent.putExtra("hint", "请输入支付密码");
                            intent.putExtra("intent", WithdrawActivity.class.getName());
                            startActivityForResult(intent, 1008);
                        } else {
                            startActivityForResult(new Intent(mContext, WithdrawSubmitActivity.class).putExtra("balanceModel", balanceModel), 1006);
                        }
                    }

                }


                break;
        }
    }

    @Override
    public void initData() {
        progressDialog = AppUtils.showProgressDialog(mContext, "加载中");
        UserModel.Money money = LoginManager.getInstance().getUser().getMoney();
        if (money != null) {
            String ba = money.getBalance();
            if (ba != null) {
                try {
                    // Strips a unit character before parsing. An unparsable value is ignored and
                    // the view keeps its previous text. The value is printed as a double, so a
                    // balance of 12 shows "¥12.0".
                    balance = Double.valueOf(ba.replaceAll("米", ""));
                    balanceView.setText("¥" + balance);
                } catch (Exception e) {
                }
            }
        }
        // The dialog here is only a brief 300 ms indicator; no request is waited on.
        balanceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 300);
    }

    /**
     * True while a loadBalance request is in flight. onResume checks it so that returning to the
     * screen does not start a second silent load.
     */
    private boolean loading=false;

    /**
     * flag marks a user-initiated load. Only then is a dialog shown and dismissed, errors reported
     * and the submit screen opened; the silent form from onResume only updates the shown balance.
     */
    private void loadBalance(final boolean flag) {
        if (flag) {
            progressDialog = AppUtils.showProgressDialog(mContext, "请稍后...");
        }
        loading=true;
        List<ZYKeyValue> postData = new LinkedList<>();
        postData.add(new ZYKeyValue("userId", LoginManager.getInstance().getUser().getUserId()));
        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long tagId) {
                loading=false;
                if (flag) {
                    // Dismissed through the UI-thread helper rather than directly.
                    AppUtils.dismissDialogOnUiThread(progressDialog, mContext);
                }
            }

            @Override
            public void onSuccess(long tagId, String message) {
                MyBalanceRPCResult myBalanceRPCResult = AppUtils.parseJson(message, MyBalanceRPCResult.class);
                if (myBalanceRPCResult != null) {

                    MyBalanceRPCResult.ResultInfoModel infoModel = myBalanceRPCResult.getResult();

                    if (infoModel != null) {

                        balanceModel = infoModel.getResult();
                        if (balanceModel != null) {
                            balance = balanceModel.getBalance();
                            WithdrawActivity.this.balanceView.setText("¥" + balance);
                            if (flag) {
                                startActivityForResult(new Intent(mContext, WithdrawSubmitActivity.class).putExtra("balanceModel", balanceModel), 1006);
                            }
                        } else {
                            if (flag) {
                                displayMessage("抱歉，获取信息失败，请联系客服");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(long tagId, String errorDesc, int errorCode) {
                if (flag) {
                    displayMessage(errorDesc);
                }
            }
        }).sendRequest(postData, ApiActions.GET_MY_BALANCE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1008 returns from PasswordActivity; only a confirmed password opens the submit screen.
        if (requestCode == 1008 && resultCode == RESULT_OK) {
            startActivityForResult(new Intent(mContext, WithdrawSubmitActivity.class).putExtra("balanceModel", balanceModel), 1006);
        }

        // Any return from the add-card screen, including a cancelled one, refreshes the user and
        // closes this activity.
        if (requestCode == 1009) {
            LoginManager.getInstance().refreshUser(mContext);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_withdraw);
    }

    @Override
    protected void onResume() {
        // Refreshes only when the network is available and no request is pending.
        if (AppUtils.isNetworkAvailable(mContext)) {
            if(!loading){
                loadBalance(false);
            }
        }
        super.onResume();
    }
}
