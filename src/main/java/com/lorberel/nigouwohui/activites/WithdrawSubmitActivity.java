/*
 * Lets the user request a withdrawal. It shows the balance and limits passed in, lets the user
 * pick a bank card on a separate screen, and keeps a live fee preview while an amount is typed.
 * The chosen card supplies the fee rate and the fee bounds. updateFeeText stores amount, fee and
 * total in fields, and ok() checks those against the balance and limits, confirms in a dialog and
 * hands them to submit(). Because these fields are shared, the dialog and the request both use
 * whatever the last updateFeeText call stored.
 */
package com.lorberel.nigouwohui.activites;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.ModelBankCardList;
import com.lorberel.nigouwohui.bean.MyBalanceRPCResult.ResultInfoModel.MyBalanceModel;
import com.lorberel.nigouwohui.bean.MyBalanceRPCResult.ResultInfoModel.MyBalanceModel.WithdrawalsConfigModel;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.base.ChatMessages;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcHttpClient;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.utils.DecimalUtils;
import com.lorberel.nigouwohui.utils.ToastUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class WithdrawSubmitActivity extends MyActivity {
    // ui
    private Button cardTypeButton;
    private TextView feeText;
    private EditText amountInput;
    private TextView balanceText;
    private TextView limitText;

    // data
    private ModelBankCardList.CardDetailEntity selectedCard;
    private ProgressDialog progressDialog;
    private MyBalanceModel balanceModel;
    /**
     * Holds the minimum, maximum and available limits that initData shows and ok() checks.
     */
    private WithdrawalsConfigModel withdrawConfig;
    private ModelBankCardList selectedCardInfo;

    // data
    private double feeRate;
    /**
     * Fee bounds of the selected card. feeRate is a fraction and is shown multiplied by 100 as a
     * percent.
     */
    private double minFee;
    private double maxFee;

    /**
     * Set by updateFeeText from the last amount that parsed, and reused by ok() and submit().
     */
    private double amount;
    private double fee;
    private double totalAmount;

    private double balance = 0;
    /**
     * Sent as bankCardId. It is 0 until a card is picked, and ok() stops earlier if no card has
     * been chosen.
     */
    private int bankCardId = 0;
    private int textColor;

    private DecimalFormat moneyFormat;

    /**
     * Multiplies amount by rate through DecimalUtils, then pins the product into the minimum and
     * maximum bounds. Example: with bounds 2 and 25 and rate 0.005, 1000 gives 5, 100 gives 0.5
     * which is raised to 2, and 10000 gives 50 which is cut to 25. If minFee were above maxFee,
     * the minimum check would win.
     */
    private double clampFee(double amount, double feeRate, double minFee,
                            double maxFee, int scale) {
        double fee = DecimalUtils.multiplyRounded(amount, feeRate, 2, scale);

        if (fee < minFee) {
            return minFee;
        }
        if (fee > maxFee) {
            return maxFee;
        }

        return fee;
    }

    private String formatMoney(double money) {
        // One two-decimal pattern is created on first use and reused. Example: 5 prints as "5.00",
        // and 0.125 prints as "0.12" under DecimalFormat's default half-even rounding.
        if (moneyFormat == null) {
            moneyFormat = new DecimalFormat("0.00");
        }

        return moneyFormat.format(money);
    }

    /**
     * 更新手续费显示
     *
     * @param amountString 提现金额文本
     * @return 是否显示成功。
     */
    private boolean updateFeeText(String amountString) {
        // There are three cases. With no card the preview is cleared; with empty text the rate
        // range is shown; otherwise the amount is parsed and fee and total are stored. Passing
        // null reads the current input. Any exception, such as non-numeric text, shows an error
        // and returns false, and the previously stored amount and fee stay in place.
        try {
            if (amountString == null) {
                amountString = amountInput.getText().toString();
            }

            if (selectedCard == null) {
                feeText.setText("");
            } else if (TextUtils.isEmpty(amountString)) {
                // 显示费率区间
                BigDecimal rateBD = new BigDecimal(Double.toString(feeRate));
                // The rate goes through BigDecimal from its decimal string, so a rate of 0.006
                // shows as 0.60%.
                double showRate = rateBD.multiply(new BigDecimal("100")).doubleValue();
                String str = "手续费：" + formatMoney(showRate)
                        + "%   下限：¥" + formatMoney(minFee)
                        + "  上限：¥" + formatMoney(maxFee);
                feeText.setText(str);
            } else {
                amount = Double.valueOf(amountString);
                // 显示计算结果
                fee = clampFee(amount, feeRate, minFee, maxFee, 0);

                BigDecimal feeBD = new BigDecimal(Double.toString(fee));
                BigDecimal amountBD = new BigDecimal(Double.toString(amount));
                // Summed in BigDecimal, so amount 100.1 plus fee 2 gives 102.1 before it is turned
                // back into a double.
                totalAmount = feeBD.add(amountBD).doubleValue();
                String str = "手续费：¥" + formatMoney(fee)
                        + "   付款总额：¥" + formatMoney(totalAmount);
                feeText.setText(str);
            }
            return true;
        } catch (Exception e) {
            feeText.setText("输入的提现金额格式不正确");
            return false;
        }
    }

    /**
     * Checks run in this order: network, card chosen, amount entered, amount parses, then balance,
     * minimum, maximum and available limit. The first failure shows a toast and puts focus back on
     * the input. The confirmation dialog appears only after every check passes, and submit runs
     * only from its positive button.
     */
    private void ok() {
        if (!RpcHttpClient.isNetworkAvailable(mContext)) {
            displayMessage(ChatMessages.NO_NETWORK_TIP);
            return;
        }

        if (selectedCard == null) {
            ToastUtils.showToast(mContext, "请选择银行卡类型");
            return;
        }

        String amountString = amountInput.getText().toString();
        if (TextUtils.isEmpty(amountString)) {
            ToastUtils.showToast(mContext, "请输入提现金额");
            amountInput.requestFocus();
            return;
        }

        // Recomputes amount, fee and total from the text now in the field, so the checks and the
        // dialog use current values.
        boolean ok = updateFeeText(amountString);
        if (!ok) {
            ToastUtils.showToast(mContext, "提现金额填写不正确，请重新输入");
            amountInput.requestFocus();
            return;
        }

        try {
            // 余额判断
            if (amount > balance) {
                ToastUtils.showToast(mContext, "当前账户余额为" + formatMoney(balance));
                amountInput.requestFocus();
                return;
            }

            // 最小提现金额判断
            if (amount < withdrawConfig.getMinLimit()) {
                ToastUtils.showToast(mContext, "单笔最小提现金额为" + formatMoney(withdrawConfig.getMinLimit()));
                amountInput.requestFocus();
                return;
            }

            // 单笔最大提现金额判断
            if (amount > withdrawConfig.getMaxLimit()) {
                ToastUtils.showToast(mContext, "单笔最大提现金额为" + formatMoney(withdrawConfig.getMaxLimit()));
                amountInput.requestFocus();
                return;
            }

            // 可用提现金额判断
            if (amount > withdrawConfig.getAvailableLimit()) {
                ToastUtils.showToast(mContext, "可用提现额度为" + formatMoney(withdrawConfig.getAvailableLimit()));
                amountInput.requestFocus();
                return;
            }
        } catch (Exception e) {
            ToastUtils.showToast(mContext, "提现金额填写不正确，请重新输入");
            amountInput.requestFocus();
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle("温馨提示");
        // Shows the amount, fee and total that updateFeeText just stored.
        String msg = "\n提现金额：¥" + formatMoney(amount)
                + "\n手  续  费：¥" + formatMoney(fee)
                + "\n付款总额：¥" + formatMoney(totalAmount) + "\n";
        dialog.setMessage(msg);
        dialog.setPositiveButton("提现", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submit();
            }
        });
        dialog.setNegativeButton("取消", null);
        dialog.create().show();
    }

    /**
     * Sends the stored amount and fee as strings, along with the chosen card id, to the withdraw
     * action while a progress dialog is shown. On success it opens the record list, reports
     * RESULT_OK to its caller and finishes; on failure it shows the error and stays open.
     */
    private void submit() {
        progressDialog = AppUtils.showProgressDialog(mContext, "正在提交中...", false);
        List<ZYKeyValue> data = new ArrayList<ZYKeyValue>();
        data.add(new ZYKeyValue("userID", LoginManager.getInstance().getUser().getUserId()));
        // Double's string form is sent, e.g. 100.5 as "100.5" and 100 as "100.0".
        data.add(new ZYKeyValue("Amount", String.valueOf(amount)));
        data.add(new ZYKeyValue("bankCardId", String.valueOf(bankCardId)));
        data.add(new ZYKeyValue("ClientPoundage", String.valueOf(fee)));
        RpcRequestSender sender = new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onSuccess(long reqID, String result) {
                startActivity(new Intent(mContext, WithdrawRecordActivity.class));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(long reqID, String error, int errorCode) {
                displayMessage(error);
            }

            @Override
            public void onFinished(long reqID) {
                // Also dismissed once the activity is finishing, e.g. after finish() in onSuccess.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        sender.sendRequest(data, ApiActions.WITHDRAW);
    }

    @Override
    public void bindView() {
        cardTypeButton = (Button) findViewById(R.id.btn_card_type);
        feeText = (TextView) findViewById(R.id.shouxufei);
        balanceText = (TextView) findViewById(R.id.balance);
        limitText = (TextView) findViewById(R.id.content);
        amountInput = (EditText) findViewById(R.id.txt_money);

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on each edit. It caps the value at the balance, keeps at most two decimals,
                // then refreshes the fee preview. Each setText here calls this listener again, and
                // that inner call sees an already valid string and changes nothing.
                String source = amountInput.getText().toString();

                // 判断不大于当前余额；大于余额，自动减小为余额。
                try {
                    double money = Double.valueOf(source);
                    if (money > balance) {
                        // Example: with balance 500, typing 600 becomes "500.0", because balance +
                        // "" uses Double's string form.
                        source = balance + "";
                        amountInput.setText(source);
                        amountInput.setSelection(source.length());
                    }
                } catch (Exception e) {
                    // Text that does not parse, such as "" or ".", skips the cap.
                    e.printStackTrace();
                }

                // 判断小数点后保留两位数
                int posDot = source.indexOf(".");
                if (posDot != -1) {
                    // A leading dot becomes "0.".
                    if (posDot == 0) {
                        source = "0.";
                        amountInput.setText(source);
                        amountInput.setSelection(source.length());
                    } else if (source.length() - posDot - 1 > 2) {
                        source = source.substring(0, posDot + 3);
                        int position = amountInput.getSelectionStart();
                        amountInput.setText(source);
                        int newLength = source.length();
                        int newPosition = (position <= newLength) ? position
                                : newLength;
                        amountInput.setSelection(newPosition);
                    }
                }

                // Uses the adjusted text, not the raw edit.
                updateFeeText(source);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_card_type:
                // Request code 1006 is matched in onActivityResult to receive the chosen card.
                startActivityForResult(new Intent().setClass(mContext, WithrawSelectCardActivity.class), 1006);
                break;

            case R.id.btn_ok:
                ok();
                break;
        }
    }

    @Override
    public void initData() {
        // Requires the "balanceModel" extra. The balance and limits are read once here and then
        // used by the watcher and by ok().
        balanceModel = (MyBalanceModel) getIntent().getSerializableExtra("balanceModel");
        balance = balanceModel.getBalance();
        withdrawConfig = balanceModel.getWithdrawalsConfig();

        // 账户余额及可用提现额度
        balanceText.setText("当前账户余额 ¥" + formatMoney(balance)
                + "\n可用提现额度 ¥" + formatMoney(withdrawConfig.getAvailableLimit()));

        // 单笔提现上下限
        limitText.setText("单笔最小提现 ¥" + formatMoney(withdrawConfig.getMinLimit())
                + "\n单笔最大提现 ¥" + formatMoney(withdrawConfig.getMaxLimit()));

        // Colour applied to the card button once a card is picked.
        textColor = getResources().getColor(R.color.chat_font_color);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A returned card sets the id that submit sends, the button label, and the fee rate and
        // bounds.
        if (resultCode == RESULT_OK && requestCode == 1006) {
            selectedCardInfo = (ModelBankCardList) data.getSerializableExtra("banckModel");
            bankCardId = selectedCardInfo.getBankCardID();
            cardTypeButton.setText(selectedCardInfo.getBankName() + "(" + selectedCardInfo.getNumber() + ")");

            selectedCard = selectedCardInfo.getCardDetail();
            feeRate = selectedCard.getB_PoundageRate();
            minFee = selectedCard.getB_MinAmount();
            maxFee = selectedCard.getB_MaxAmount();
            cardTypeButton.setTextColor(textColor);

            // null makes updateFeeText read the input, so an amount typed before the card was
            // picked gets its fee now.
            updateFeeText(null);
        } else if (requestCode == 1007) {
            // Request code 1007 passes its result code and data straight back to this screen's
            // caller and finishes.
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_withdraw_submit);
    }
}
