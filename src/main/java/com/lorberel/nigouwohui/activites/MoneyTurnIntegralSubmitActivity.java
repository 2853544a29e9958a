/*
 * Lets the user convert wallet money into points. initData fetches the conversion settings
 * (balance, per-transfer limits, count limit and proportion) into model and shows them. While the
 * user types an amount, a TextWatcher caps it at the balance, keeps at most two decimals and shows
 * the resulting points. The submit button checks the amount against model's limits and a bound
 * bank card, then asks PasswordActivity for the pay password. onActivityResult passes that
 * password to submit with the amount, proportion and shown points; on success submit opens the
 * record list, reports RESULT_OK and closes.
 */
package com.lorberel.nigouwohui.activites;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.applib.moment.json.JsonUtil;
import com.lorberel.nigouwohui.bean.ModelMoneyTurnIntegral;
import com.lorberel.nigouwohui.bean.RPCModelMoneyTurnIntegralResult;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;

import java.util.ArrayList;
import java.util.List;

public class MoneyTurnIntegralSubmitActivity extends MyActivity {
    private LinearLayout contentLayout;
    private TextView balanceView;
    private TextView minLimitView;
    private TextView maxLimitView;
    private TextView availableMaxLimitView;
    private TextView countMaxLimitView;
    private TextView proportionView;
    private TextView pointsView;
    private EditText moneyEdit;

    /**
     * Shown until the settings load, then hidden when contentLayout takes its place.
     */
    private FrameLayout fragmentLayout;


    private ProgressDialog progressDialog;

    /**
     * Conversion settings from WITH_INTEGRAL_CONFIG. It is null until that request succeeds, and
     * the watcher, click and onActivityResult all read it.
     */
    private ModelMoneyTurnIntegral model;


    /**
     * Identifies the PasswordActivity result in onActivityResult.
     */
    private final int requestCode=1006;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String text = moneyEdit.getText().toString();

            //最大值判断
            try {
                // An amount above the balance is replaced by the balance itself, e.g. 500 typed
                // against a balance of 320.5 becomes "320.5". Parse failures, such as empty text
                // or a lone ".", are caught and the text goes on to the decimal check as typed.
                if (Double.parseDouble(text) > model.getBalance()) {
                    text = model.getBalance() + "";
                    // setText runs this watcher again with the capped text, which passes the
                    // checks unchanged; the outer call then carries on with the same text.
                    moneyEdit.setText(text);
                    moneyEdit.setSelection(text.length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //小数点后的位数判断
            int index = text.indexOf(".");
            if (index != -1) {
                // Text that starts with a dot is replaced by "0.", so the points step below parses
                // a number instead of a bare dot.
                if (index == 0) {
                    text = "0.";
                    moneyEdit.setText("0.");
                    moneyEdit.setSelection(text.length());
                } else {
                    // Counts the digits after the dot and cuts anything past two, so "12.345" (dot
                    // at index 2, three digits) becomes "12.34".
                    int count2 = text.length() - index - 1;
                    if (count2 > 2) {
                        text = text.substring(0, index + 1 + 2);
                        moneyEdit.setText(text);
                        moneyEdit.setSelection(text.length());
                    }
                }
            }

            // Points equal amount times proportion, e.g. 100 at 0.5 gives 50 before formatting.
            // This is skipped for empty text or before the settings load, and then the field keeps
            // its last value.
            if (!TextUtils.isEmpty(text) && model != null)
                pointsView.setText(AppUtils.formatMoney(Double.parseDouble(text) * model.getProportion()));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void submit(String moneyText, Float proportion, String jifen, String payPassword) {
        // Kept in a field so onFinished can dismiss it.
        progressDialog = AppUtils.showProgressDialog(mContext, "提交申请中...");
        List<ZYKeyValue> paramsList = new ArrayList<>();
        paramsList.add(new ZYKeyValue("userId", LoginManager.getInstance().getUser().getUserId()));
        // The settings' proportion is sent as poundageRate, and getPoints is the formatted points
        // text as shown, not a recomputed number.
        paramsList.add(new ZYKeyValue("poundageRate", proportion + ""));
        paramsList.add(new ZYKeyValue("submitAmount", moneyText + ""));
        paramsList.add(new ZYKeyValue("getPoints", jifen + ""));
        paramsList.add(new ZYKeyValue("payPassWord", payPassword + ""));

        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onSuccess(long tag, String responseStr) {
                // Opens the record list before finishing. RESULT_OK tells
                // MoneyTurnIntegralViewActivity to close as well, which leaves the list on top.
                startActivity( new Intent(mContext, MoneyTurnIntegralListActivity.class));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(long tag, String msg, int rpcMessageType) {
                AppUtils.showToast(mContext, msg);
            }

            @Override
            public void onFinished(long tag) {
                progressDialog.dismiss();
            }
        }).sendRequest(paramsList, ApiActions.EXCHANGE_INTEGRAL);
    }

    private void startInit() {
        List<ZYKeyValue> paramsList = new ArrayList<>();
        paramsList.add(new ZYKeyValue("userId", LoginManager.getInstance().getUser().getUserId()));

        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onSuccess(long tag, String responseStr) {
                // The content is revealed as soon as a success callback arrives, before parsing.
                // The labels are filled only when the parsed response and its outer result are
                // present.
                contentLayout.setVisibility(View.VISIBLE);
                fragmentLayout.setVisibility(View.GONE);
                RPCModelMoneyTurnIntegralResult response = JsonUtil.parseObject(responseStr, RPCModelMoneyTurnIntegralResult.class);
                if (response != null) {
                    if (response.getResult() != null) {
                        ModelMoneyTurnIntegral infoModel = response.getResult().getResult();
                        // Stored for the watcher, the submit checks and onActivityResult.
                        model=infoModel;
                        balanceView.setText(AppUtils.formatMoney(infoModel.getBalance()) + "");
                        minLimitView.setText(": ￥" + AppUtils.formatMoney(infoModel.getMinLimit()));
                        maxLimitView.setText(": ￥" + AppUtils.formatMoney(infoModel.getMaxLimit()));
                        availableMaxLimitView.setText(": ￥" + AppUtils.formatMoney(infoModel.getAvailableMaxLimit()));
                        countMaxLimitView.setText(": " +  infoModel.getCountMaxLimit()+ "次");
                        proportionView.setText(AppUtils.formatMoney(infoModel.getProportion() * 100)+ "%");
                    }
                }
            }

            @Override
            public void onFailure(long tag, String msg, int rpcMessageType) {
                AppUtils.showToast(mContext, msg);
            }

            @Override
            public void onFinished(long tag) {
                // The progress view is hidden in onFinished, when the request finishes.
                findViewById(R.id.progress).setVisibility(View.GONE);
            }
        }).sendRequest(paramsList, ApiActions.WITH_INTEGRAL_CONFIG);

    }

    @Override
    public void bindView() {
        contentLayout = (LinearLayout) findViewById(R.id.ll);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        minLimitView = (TextView) findViewById(R.id.tv_minLimit);
        maxLimitView = (TextView) findViewById(R.id.tv_maxLimit);
        availableMaxLimitView = (TextView) findViewById(R.id.tv_availableMaxLimit);
        countMaxLimitView = (TextView) findViewById(R.id.tv_countMaxLimit);
        proportionView = (TextView) findViewById(R.id.tv_proportion);
        pointsView = (TextView) findViewById(R.id.tv_jifen);
        moneyEdit = (EditText) findViewById(R.id.ed_money);
        fragmentLayout=(FrameLayout)findViewById(R.id.fragment);

        // Attached once moneyEdit is found. The watcher also reads model, which stays null until
        // startInit's request succeeds.
        moneyEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Checks run in this order: empty text, above maxLimit, below minLimit, no bound
                // bank card. The password screen opens only when all of them pass.
                if (TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
                    AppUtils.showToast(mContext, "请输入转换金额");
                } else {


                    // The text is parsed as a Float and compared with model's limits, so this path
                    // needs the settings to have loaded.
                    if (Float.valueOf(moneyEdit.getText().toString()) > model.getMaxLimit()) {
                        AppUtils.showToast(mContext, "超过单笔最大转换额度");
                    } else if (Float.valueOf(moneyEdit.getText().toString()) < model.getMinLimit()) {
                        AppUtils.showToast(mContext, "低于单笔最小转换额度");
                    } else if (LoginManager.getInstance().getUser().getWallet().getBankCardNum() == 0) {
                        AppUtils.showToast(mContext, "请绑定银行卡再试");
                    } else {

                        Intent intent = new Intent(mContext, PasswordActivity.class);
                        // Tells PasswordActivity which screen is asking, together with its title
                        // and hint texts.
                        intent.putExtra("intent", MoneyTurnIntegralSubmitActivity.class.getName());
                        intent.putExtra("title", "验证密码");
                        intent.putExtra("hint", "请输入支付密码");
                        startActivityForResult(intent,requestCode);
                    }
                }
                break;
        }
    }

    /**
     * Returns the loaded settings, or null before they arrive.
     */
    public ModelMoneyTurnIntegral getModel() {
        return model;
    }

    @Override
    public void initData() {
        startInit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the password result with RESULT_OK and non-null data leads to a submit. The amount
        // and points are read from the views at this moment, and the password comes from the
        // "passWord" extra.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {

            if (data != null) {
                submit(moneyEdit.getText().toString(),
                        model.getProportion(),
                        pointsView.getText().toString(),
                        data.getStringExtra("passWord"));
            }
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Like the other screens, init sets the layout and then runs bindView and initData in that
        // order.
        init(R.layout.activity_moneyturnintegral_submit);
    }
}
