/*
 * Shows the details of one withdrawal record that the record list passes in the "data" extra.
 * bindView looks up the text views and initData fills them, so initData relies on bindView having
 * run first. Money fields get a yuan sign and AppUtils.formatMoney formatting, and the other
 * fields are shown as plain text.
 */
package com.lorberel.nigouwohui.activites;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.WithdrawRecordRPCResult.ResultModel.ResultInfoModel.WithdrawRecordModel;
import com.lorberel.nigouwohui.chat.utils.AppUtils;

/**
 * 提现记录详情
 */
public class WithdrawRecordInfoActivity extends MyActivity {

    private WithdrawRecordModel record;

    private TextView priceView;
    private TextView numView;
    private TextView statusView;
    private TextView dateView;
    private TextView cardTypeView;
    private TextView cardNumView;
    private TextView trueNameView;
    private TextView subbranchView;
    private TextView feeView;
    private TextView amountView;

    @Override
    public void initData() {
        // The extra must be present, because every line below dereferences record.
        record = (WithdrawRecordModel) getIntent().getSerializableExtra("data");

        // The submitted amount fills the headline price view; fee and total are shown in their own
        // rows further down.
        AppUtils.setTextIfNotNull(priceView, "¥ " + AppUtils.formatMoney(record.getSubmitAmount()));
        AppUtils.setTextIfNotNull(numView, record.getJournalNumber());
        AppUtils.setTextIfNotNull(statusView, record.getRequestStatusName());
        AppUtils.setTextIfNotNull(dateView, record.getRequestTime());
        AppUtils.setTextIfNotNull(cardTypeView, record.getBankCardTypeName());
        AppUtils.setTextIfNotNull(cardNumView, record.getBankCard());
        AppUtils.setTextIfNotNull(trueNameView, record.getTrueName());
        AppUtils.setTextIfNotNull(subbranchView, record.getBankName());
        // The fee and the total paid (amount + fee) are shown as sent; nothing is recomputed here.
        AppUtils.setTextIfNotNull(feeView, "¥ " + AppUtils.formatMoney(record.getCounterFee()));
        AppUtils.setTextIfNotNull(amountView, "¥ " + AppUtils.formatMoney(record.getAmount()));
    }

    @Override
    public void bindView() {
        priceView = (TextView) findViewById(R.id.price);
        numView = (TextView) findViewById(R.id.num);
        statusView = (TextView) findViewById(R.id.status);
        dateView = (TextView) findViewById(R.id.date);
        cardTypeView = (TextView) findViewById(R.id.card_type);
        cardNumView = (TextView) findViewById(R.id.card_num);
        trueNameView = (TextView) findViewById(R.id.true_name);
        subbranchView = (TextView) findViewById(R.id.card_subbranch);
        feeView = (TextView) findViewById(R.id.shouxufei);
        amountView = (TextView) findViewById(R.id.amount);
    }

    @Override
    public void click(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_withdraw_record_info);
    }
}
