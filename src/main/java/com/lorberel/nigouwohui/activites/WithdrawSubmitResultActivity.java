/*
 * Shows a withdrawal's bank, card number, amount and fee from string extras, and returns RESULT_OK
 * to its caller however the screen is closed: the ok button, the back view handler or the system
 * back key.
 */
package com.lorberel.nigouwohui.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;

public class WithdrawSubmitResultActivity extends MyActivity {
    @Override
    public void bindView() {
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ok:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void back(View view) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.card_type)).setText(intent.getStringExtra("bank"));
        ((TextView) findViewById(R.id.card_num)).setText(intent.getStringExtra("bankCardNo"));
        ((TextView) findViewById(R.id.money)).setText("¥" + intent.getStringExtra("price"));
        ((TextView) findViewById(R.id.shouxufei)).setText("¥" + intent.getStringExtra("fees"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_withdraw_submit_result);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
