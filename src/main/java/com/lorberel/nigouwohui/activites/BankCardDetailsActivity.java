/*
 * Shows the limits and fee rate of a bank card passed in as the "data" extra, and lets the user
 * unbind that card. bindView reads the card and builds a popup menu, then initData loads the card
 * details by its type id. Unbinding runs from the popup's cancel item through a confirmation
 * dialog to PasswordActivity. When that returns RESULT_OK under request code 1006, the entered
 * passWord is sent with the card id, and a successful reply reports RESULT_OK to the caller and
 * closes this screen.
 */
package com.lorberel.nigouwohui.activites;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.ModelBankCarDetails;
import com.lorberel.nigouwohui.bean.ModelBankCardList;
import com.lorberel.nigouwohui.bean.RPCModelBankCarDetails;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class BankCardDetailsActivity extends MyActivity implements View.OnClickListener {

    private ModelBankCardList bankCard;

    private TextView maxAmountView;
    private TextView minAmountView;
    private TextView poundageRateView;
    private PopupWindow popupWindow;
    private RelativeLayout menuLayout;
    private View popupView;
    /**
     * Request code shared by the password prompt and the result check in onActivityResult.
     */
    private int requestCode = 1006;

    private void loadCardDetails(int cardTypeId) {
        List<ZYKeyValue> params = new ArrayList<>();
        params.add(new ZYKeyValue("CardTypeID", cardTypeId));

        RpcRequestSender sender = new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long requestId) {

            }

            @Override
            public void onSuccess(long requestId, String response) {
                RPCModelBankCarDetails result = JsonUtils.parseJson(response, RPCModelBankCarDetails.class);

                // A reply missing either nested result leaves the fields as laid out, and a failed
                // request is ignored as well.
                if (result.getResult() == null || result.getResult().getResult() == null) {
                    return;
                }

                ModelBankCarDetails model = result.getResult().getResult();

                maxAmountView.setText("￥ " + AppUtils.formatMoney(model.getMaxAmount()));
                minAmountView.setText("￥ " + AppUtils.formatMoney(model.getMinAmount()));
                // The rate is multiplied by 100 before formatting, so a stored 0.015 reaches
                // formatMoney as 1.5 and the result gets a % suffix.
                poundageRateView.setText(AppUtils.formatMoney(model.getPoundageRate() * 100.0) + "%");

            }

            @Override
            public void onFailure(long requestId, String errorMessage, int errorCode) {

            }
        });

        sender.sendRequest(params, ApiActions.GET_BANK_CARD_DETAIL);
    }

    /**
     * Sends the user id, card id and entered payment password. Only a successful reply closes this
     * screen; a failure shows the server's message and keeps it open.
     */
    private void unbindCard(int cardId, String passWord) {
        List<ZYKeyValue> params = new ArrayList<>();
        params.add(new ZYKeyValue("userid", LoginManager.getInstance().getUser().getUserId()));
        params.add(new ZYKeyValue("BankCardID", cardId));
        params.add(new ZYKeyValue("passWord", passWord));

        RpcRequestSender sender = new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long requestId) {

            }

            @Override
            public void onSuccess(long requestId, String response) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(long requestId, String errorMessage, int errorCode) {
                AppUtils.showToast(mContext, errorMessage);
            }
        });
        sender.sendRequest(params, ApiActions.DEL_BANK_CARD);
    }

    /**
     * Inflates the popup menu and routes its cancel item to this activity's onClick, which starts
     * the unbind flow.
     */
    private void startInit() {
        popupView = mContext.getLayoutInflater().inflate(R.layout.item_list_bankcardetails, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupView.findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void bindView() {
        bankCard = (ModelBankCardList) this.getIntent().getSerializableExtra("data");

        maxAmountView = (TextView) findViewById(R.id.maxAmount);
        minAmountView = (TextView) findViewById(R.id.minAmount);
        poundageRateView = (TextView) findViewById(R.id.poundageRate);
        menuLayout = (RelativeLayout) findViewById(R.id.menu);
        startInit();
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.menu:
                // An open popup is dismissed and then shown again, so a tap always ends with the
                // popup displayed below the tapped view.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                if (!popupWindow.isShowing()) {
                    popupWindow.showAsDropDown(v);
                }
                break;
        }
    }

    @Override
    public void initData() {
        // Depends on bindView having read bankCard first. With no card extra no request is made,
        // and a toast reports a network error and asks to reload.
        if (bankCard != null) {
            loadCardDetails(bankCard.getBankCardTypeId());
        } else {
            AppUtils.showToast(mContext, "网络异常，请重新加载");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The payment password typed in PasswordActivity arrives here and goes straight to
        // unbindCard with this card's id.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            unbindCard(bankCard.getBankCardID(), data.getStringExtra("passWord"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确定要解除绑定吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(mContext, PasswordActivity.class);
                        // These extras tell PasswordActivity which screen called it and what title
                        // and hint to show.
                        intent.putExtra("intent", BankCardDetailsActivity.class.getName());
                        intent.putExtra("title", "解除绑定");
                        intent.putExtra("hint", "请输入支付密码，以验证身份");
                        startActivityForResult(intent, requestCode);

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
                // The popup closes as soon as the dialog opens, whichever button is chosen later.
                popupWindow.dismiss();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_banckcarddetails);
    }
}
