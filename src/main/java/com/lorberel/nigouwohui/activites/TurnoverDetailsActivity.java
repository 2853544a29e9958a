/*
 * Loads the signed-in user's turnover figures in one request when the screen starts and writes the
 * total, turnover and monthly total into three text views. initData calls startInit, whose
 * callback uses the views found in bindView, so bindView must have run first. The texts are
 * updated only when the whole parsed result chain is present, and clicks are not handled.
 */
package com.lorberel.nigouwohui.activites;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.applib.moment.json.JsonUtil;
import com.lorberel.nigouwohui.bean.RPCModelUserTotal;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;

import java.util.ArrayList;
import java.util.List;

/**
 * 营业额详情
 */
public class TurnoverDetailsActivity extends MyActivity {

    private TextView totalText;
    private TextView monthTotalText;
    private TextView turnoverText;

    private void startInit() {
        List<ZYKeyValue> dataList = new ArrayList<>();
        // The user ID is sent under the lowercase key "userid", unlike the "UserID" key used by
        // the cart and order requests.
        dataList.add(new ZYKeyValue("userid", LoginManager.getInstance().getUser().getUserId()));
        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onSuccess(long requestId, String result) {
                RPCModelUserTotal list = JsonUtil.parseObject(result,
                        RPCModelUserTotal.class);
                // If any link of the parsed result is null, the three texts keep their layout
                // values.
                if (list != null && list.getResult() != null && list.getResult().getResult() != null) {
                    totalText.setText(list.getResult().getResult().getTotal());
                    turnoverText.setText(list.getResult().getResult().getTurnover());
                    monthTotalText.setText(list.getResult().getResult().getMonthTotal());
                }

            }

            @Override
            public void onFailure(long requestId, String errorMessage, int errorCode) {

            }

            @Override
            public void onFinished(long requestId) {

            }
        }).sendRequest(dataList, ApiActions.GET_TURNOVER_DETAIL);
    }


    @Override
    public void bindView() {
        totalText = (TextView) findViewById(R.id.tv_total);
        monthTotalText = (TextView) findViewById(R.id.tv_monthTotal);
        turnoverText = (TextView) findViewById(R.id.tv_turnover);
    }

    @Override
    public void click(View v) {

    }

    @Override
    public void initData() {
        startInit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.activity_turnoverdetails);
    }
}
