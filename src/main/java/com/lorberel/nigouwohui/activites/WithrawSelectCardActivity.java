/*
 * Loads the user's bound bank cards into a list and returns the tapped one to the caller. initData
 * requests up to 100 cards on page 1 from the binding-card action while a progress dialog is
 * shown. A reply with a positive count replaces the list the adapter reads. Tapping a row puts
 * that card in the result under "banckModel" and finishes with RESULT_OK.
 */
package com.lorberel.nigouwohui.activites;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.adapter.BankCardAdapter;
import com.lorberel.nigouwohui.applib.moment.json.JsonUtil;
import com.lorberel.nigouwohui.bean.ModelBankCardList;
import com.lorberel.nigouwohui.bean.RPCModelBankCard;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LogUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;

import java.util.ArrayList;
import java.util.List;

public class WithrawSelectCardActivity extends MyActivity {
    private ListView listView;
    private BankCardAdapter bankCardAdapter;
    private ProgressDialog progressDialog;
    // 用户名下所有的卡
    private List<ModelBankCardList> cards = new ArrayList<ModelBankCardList>();

    /**
     * 加载卡列表
     *
     * @param page
     * @param size
     */
    private void loadCards(int page, int size) {
        progressDialog = AppUtils.showProgressDialog(mContext, "加载中");
        List<ZYKeyValue> data = new ArrayList<>();
        data.add(new ZYKeyValue("userid", LoginManager.getInstance().getUser().getUserId()));
        data.add(new ZYKeyValue("page", page));
        data.add(new ZYKeyValue("pagenum", size));
        RpcRequestSender helper = new RpcRequestSender(new RpcRequestSender.RequestCallback() {

            @Override
            public void onSuccess(long reqID, String result) {
                RPCModelBankCard data = JsonUtil.parseObject(result,
                        RPCModelBankCard.class);
                LogUtils.logError(getTag(),
                        "data.size:" + (data.getResult() != null ? data.getResult().getResult().getList_Count() : 0));
                // The list is replaced only when the reply has a result with a positive count;
                // otherwise the cards already shown stay.
                if (data.getResult() != null && data.getResult().getResult().getList_Count() > 0) {
                    if (cards.size() > 0) {
                        cards.clear();
                    }
                    cards.addAll(data.getResult().getResult().getCardList());
                    bankCardAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(long reqID, String error, int errorCode) {

            }

            @Override
            public void onFinished(long reqID) {
                // Dismisses the dialog created at the start of this load.
                progressDialog.dismiss();
            }
        });
        helper.sendRequest(data, ApiActions.SELECT_BINDING_CARD);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_bankcardlist);

    }

    @Override
    public void bindView() {
        listView = (ListView) findViewById(R.id.list);
        bankCardAdapter = new BankCardAdapter(mContext, cards, R.layout.list_item_bankcard);
        listView.setAdapter(bankCardAdapter);
    }

    @Override
    public void click(View v) {
    }

    @Override
    public void initData() {
        // A single request for up to 100 cards; no further pages are fetched.
        loadCards(1, 100);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent data = new Intent();
                // The key must match the one the submit screen reads in onActivityResult.
                data.putExtra("banckModel", cards.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
