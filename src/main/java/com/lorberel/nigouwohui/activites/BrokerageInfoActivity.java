/*
 * Shows one commission record passed in by the caller. bindView looks up the text views, then
 * initData reads the record from the "data" extra and a type label from the "type" extra, and
 * fills each view through AppUtils.setTextIfNotNull.
 */
package com.lorberel.nigouwohui.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.BrokerageRPCResult;
import com.lorberel.nigouwohui.chat.utils.AppUtils;

/**
 * @Description 佣金详情
 */
public class BrokerageInfoActivity extends MyActivity {

    private TextView priceView;
    private TextView ruleNameView;
    private TextView buyerNameView;
    private TextView buyerTitleView;
    private TextView productNameView;
    private TextView orderAmountView;
    private TextView tradeDateView;
    private TextView orderNumView;
    private TextView buyerNicknameView;
    private TextView typeView;
    private TextView numView;
    /**
     * Set only in initData from the intent; the caller must supply it under "data", since its
     * getters are called with no null check.
     */
    private BrokerageRPCResult.ResultModel.ResultInfoModel.BrokerageModel brokerage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_brokerage_info);
    }

    @Override
    public void click(View v) {

    }

    @Override
    public void bindView() {
        priceView = (TextView) findViewById(R.id.price);
        numView = (TextView) findViewById(R.id.num);
        typeView = (TextView) findViewById(R.id.type);
        ruleNameView = (TextView) findViewById(R.id.rule_name);
        buyerNameView = (TextView) findViewById(R.id.buyer_name);
        buyerTitleView = (TextView) findViewById(R.id.buyer_title);
        productNameView = (TextView) findViewById(R.id.product_name);
        orderAmountView = (TextView) findViewById(R.id.order_amount);
        tradeDateView = (TextView) findViewById(R.id.trade_date);
        orderNumView = (TextView) findViewById(R.id.order_num);
        buyerNicknameView = (TextView) findViewById(R.id.buyer_nickname);
    }

    @Override
    public void initData() {
        // The record is read here rather than in bindView, so the views must already be bound.
        Intent intent = getIntent();
        brokerage = (BrokerageRPCResult.ResultModel.ResultInfoModel.BrokerageModel) intent.getSerializableExtra("data");
        String type = intent.getStringExtra("type");
        // Money values go through formatMoney and get a "¥" prefix; the fee uses "¥ " with a
        // space, while the order amount has none.
        AppUtils.setTextIfNotNull(priceView, "¥ " + AppUtils.formatMoney(brokerage.getFee()));
        AppUtils.setTextIfNotNull(numView, brokerage.getQuantity());
        // The type label comes from the caller's "type" extra rather than from the record.
        AppUtils.setTextIfNotNull(typeView, type);
        AppUtils.setTextIfNotNull(ruleNameView, brokerage.getRuleName());
        AppUtils.setTextIfNotNull(buyerNameView, brokerage.getBuyerName());
        AppUtils.setTextIfNotNull(buyerTitleView, brokerage.getUserTitle());
        AppUtils.setTextIfNotNull(productNameView, brokerage.getName());
        AppUtils.setTextIfNotNull(orderAmountView, "¥"+AppUtils.formatMoney(brokerage.getOrderAmount()));
        // Date, order code and nickname are shown as the record holds them, with no formatting.
        AppUtils.setTextIfNotNull(tradeDateView, brokerage.getTradeDate());
        AppUtils.setTextIfNotNull(orderNumView, brokerage.getOrderCode());
        AppUtils.setTextIfNotNull(buyerNicknameView, brokerage.getNickName());

    }
}
