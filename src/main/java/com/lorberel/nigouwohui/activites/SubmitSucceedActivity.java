/*
 * Shows the result of a placed order. initData reads the order ID from the intent extra "id" (0 if
 * absent), and startInit fetches that order and fills in its code, amount due and payment method.
 * The pay button is shown only when the first returned order's status is "Paying". Every click
 * handled here, including those on other views, ends by setting RESULT_OK and closing the screen,
 * after it has opened the payment or order list screen where one applies.
 */
package com.lorberel.nigouwohui.activites;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.applib.moment.json.JsonUtil;
import com.lorberel.nigouwohui.bean.model_v2.order.OM_OrderInfo;
import com.lorberel.nigouwohui.bean.model_v2.order.RPC_ModelOrderInfo;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单提交成功界面
 */
public class SubmitSucceedActivity extends MyActivity {

    private TextView orderCodeText;
    private TextView totalPriceText;
    private TextView paymentTypeText;
    /**
     * Set from the intent in initData just before startInit sends it, so the request always uses
     * the extra's value or 0.
     */
    private int orderId = 0;
    private ProgressDialog progressDialog;

    /**
     * 获取订单信息
     */
    private void startInit() {
        progressDialog = AppUtils.showProgressDialog(mContext, "加载中");

        List<ZYKeyValue> dataList = new ArrayList<ZYKeyValue>();
        dataList.add(new ZYKeyValue("id", orderId));
        dataList.add(new ZYKeyValue("UserID", LoginManager.getInstance()
                .getUser().getUserId()));

        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onSuccess(long requestId, String result) {
                RPC_ModelOrderInfo info = JsonUtil.parseObject(result, RPC_ModelOrderInfo.class);
                if (info != null && info.getResult() != null && info.getResult().getResult() != null) {
                    List<OM_OrderInfo.OrderinfoEntity> list = info.getResult().getResult().getOrderinfo();
                    // Only the first order in the returned list is displayed; an empty list leaves
                    // the layout's texts unchanged.
                    if (list.size() > 0) {
                        orderCodeText.setText("你的订单号：" + list.get(0).getOrderCode());
                        totalPriceText.setText("应付金额：" + AppUtils.formatMoney(list.get(0).getPrice()));
                        paymentTypeText.setText("支付方式：" + list.get(0).getPaymentName());
                        // Status is compared with the exact string "Paying"; any other value hides
                        // the pay button.
                        if (list.get(0).getStatus().equals("Paying"))
                            findViewById(R.id.btn_pay).setVisibility(View.VISIBLE);
                        else
                            findViewById(R.id.btn_pay).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(long requestId, String errorMessage, int errorCode) {
                Toast.makeText(SubmitSucceedActivity.this, "加载失败：" + errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished(long requestId) {
                progressDialog.dismiss();
            }
        }).sendRequest(dataList, ApiActions.SUBMIT_SUCCESS_V2);
    }

    @Override
    public void bindView() {
        orderCodeText = (TextView) findViewById(R.id.tv_ordercode);
        totalPriceText = (TextView) findViewById(R.id.tv_allprice);
        paymentTypeText = (TextView) findViewById(R.id.tv_paymenttype);

    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:      //继续付款
                Intent intent = new Intent().setClass(this, PayActivity.class);
                // Reads the intent extra again rather than orderId; both come from the same "id"
                // extra with default 0.
                intent.putExtra("id", getIntent().getIntExtra("id", 0));
                startActivity(intent);
                break;
            case R.id.btn_lookorder:
                startActivity(new Intent().setClass(this, OrderListActivity.class));
                break;
            default:
                break;
        }
        // Reached from every case, including default, so the screen closes with RESULT_OK even
        // right after starting another screen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void initData() {
        this.orderId = getIntent().getIntExtra("id", 0);
        startInit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.activity_submit_succeed);
    }
}
