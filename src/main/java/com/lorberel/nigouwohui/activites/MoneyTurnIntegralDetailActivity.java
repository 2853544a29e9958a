/*
 * Shows one money-to-points conversion record, picked by the MoneyConvertRequestID integer extra
 * that the list screen puts on its Intent. MyActivity.init, called from onCreate, runs bindView to
 * read the id and find the text views, then initData, which sends a POINT_DETAIL request. The
 * success callback parses the JSON and fills the views. A failure only shows a toast, so the views
 * keep the text the layout gives them.
 */
package com.lorberel.nigouwohui.activites;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.ModelMoneyTurnIntegralList;
import com.lorberel.nigouwohui.bean.RPCModelMoneyTurnIntegralDetailResult;
import com.lorberel.nigouwohui.applib.moment.json.JsonUtil;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;

import java.util.ArrayList;
import java.util.List;

public class MoneyTurnIntegralDetailActivity extends MyActivity {


    private TextView balanceView;
    private TextView poundageRateView;
    private TextView getPointsView;
    private TextView typeIdNameView;
    private TextView requestStatusNameView;
    private TextView journalNumberView;
    private TextView createOnView;
    private TextView remarkView;

    /**
     * Set in bindView; it is -1 when the extra is absent, and that value is still sent to the
     * server.
     */
    private int moneyConvertRequestId;

    private void loadDetail(int moneyConvertRequestId) {
        List<ZYKeyValue> paramsList = new ArrayList<>();
        paramsList.add(new ZYKeyValue("MoneyConvertRequestID", moneyConvertRequestId));
        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onSuccess(long tag, String responseStr) {
                // The record sits two levels deep in the response. If any level is null, nothing
                // is written and the screen keeps its layout defaults.
                RPCModelMoneyTurnIntegralDetailResult response = JsonUtil.parseObject(responseStr, RPCModelMoneyTurnIntegralDetailResult.class);
                if (response != null && response.getResult() != null) {
                    if (response.getResult().getResult() != null) {
                        ModelMoneyTurnIntegralList.ResultEntity entity = response.getResult().getResult();
                        remarkView.setText(entity.getRemark());
                        createOnView.setText(entity.getCreateOn());
                        journalNumberView.setText(entity.getJournalNumber());
                        requestStatusNameView.setText(entity.getRequestStatusName());
                        // The amount gets a leading minus sign and the points a plus sign, showing
                        // money going out and points coming in.
                        balanceView.setText("- ￥" + entity.getSubmitAmount());
                        getPointsView.setText("+ " + entity.getGetPoints());
                        typeIdNameView.setText(entity.getTypeIdName());
                        // The rate arrives as a fraction and is scaled before formatting, so 0.05
                        // becomes 5 and is shown with a "%" suffix.
                        poundageRateView.setText(AppUtils.formatMoney(entity.getPoundageRate() * 100) + "%");
                    }
                }
            }

            @Override
            public void onFailure(long tag, String msg, int rpcMessageType) {
                AppUtils.showToast(mContext, msg);
            }

            @Override
            public void onFinished(long tag) {

            }
        }).sendRequest(paramsList, ApiActions.POINT_DETAIL);
    }

    @Override
    public void bindView() {
        // Must be read here, because MyActivity calls initData right after bindView and loadDetail
        // uses this field.
        moneyConvertRequestId = getIntent().getIntExtra("MoneyConvertRequestID", -1);

        balanceView = (TextView) findViewById(R.id.tv_balance);
        poundageRateView = (TextView) findViewById(R.id.tv_poundageRate);
        getPointsView = (TextView) findViewById(R.id.tv_getPoints);
        typeIdNameView = (TextView) findViewById(R.id.tv_typeIdName);
        requestStatusNameView = (TextView) findViewById(R.id.tv_requestStatusName);
        journalNumberView = (TextView) findViewById(R.id.tv_journalNumber);
        createOnView = (TextView) findViewById(R.id.tv_createOn);
        remarkView = (TextView) findViewById(R.id.tv_Remark);
    }

    @Override
    public void click(View v) {

    }

    @Override
    public void initData() {

        loadDetail(moneyConvertRequestId);
    }


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout, then runs bindView and initData in that order, so the views exist
        // before they are looked up.
        super.init(R.layout.activity_moneyturnintegra_detail);
    }
}
