/*
 * Shows the user's stored balance and points from LoginManager without sending a request, and
 * opens either the submit screen or the record list. A loading dialog created in bindView is
 * dismissed 300 ms after initData fills in the two values. When either child screen returns
 * RESULT_OK, this screen closes too.
 */
package com.lorberel.nigouwohui.activites;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;

public class MoneyTurnIntegralViewActivity extends MyActivity {

    private TextView balanceView;
    private TextView pointsView;

    private ProgressDialog loadingDialog;

    @Override
    public void bindView() {
        loadingDialog = AppUtils.showProgressDialog(mContext, "加载中", true);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        pointsView = (TextView) findViewById(R.id.tv_points);
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.submit:
                startActivityForResult(new Intent(mContext,MoneyTurnIntegralSubmitActivity.class),1);
                break;
            case R.id.details:
                startActivityForResult(new Intent(mContext,MoneyTurnIntegralListActivity.class),1);
                break;
        }
    }

    @Override
    public void initData() {
        balanceView.setText("￥" + LoginManager.getInstance().getUser().getMoney().getBalance());
        pointsView.setText(LoginManager.getInstance().getUser().getMoney().getPoints());
        // Posted on balanceView's queue, so the dialog stays up for 300 ms after the values are
        // set.
        balanceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        },300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked. MoneyTurnIntegralSubmitActivity returns RESULT_OK after
        // a successful submit, so this screen finishes and the list that screen opened stays on
        // top. MyActivity.back returns RESULT_CANCELED, which leaves this screen open.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_moneyturnintegral_view);
    }
}
