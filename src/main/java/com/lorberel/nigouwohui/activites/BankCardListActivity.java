/*
 * Shows the signed-in user's bound bank cards in a list with an add-card footer, and sends taps on
 * to the detail, password-check and add-card screens. loadCards sends the user id and paging
 * values to the SELECT_BINDING_CARD action. Its callback swaps the response's cards into cardList,
 * the same list object the adapter was built on in bindView, then tells the adapter to redraw.
 * Adding a card goes through PasswordActivity first when the wallet has a password, and
 * onActivityResult then passes the returned password on to AddBankCardActivity; otherwise
 * AddBankCardActivity opens straight away.
 */
package com.lorberel.nigouwohui.activites;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 银行卡列表
 */
public class BankCardListActivity extends MyActivity {

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the current cards.
     */
    private List<ModelBankCardList> cardList = new ArrayList<>();
    private ListView listView;
    private BankCardAdapter adapter;
    private View footerView;
    private ProgressDialog progressDialog;
    /**
     * Request codes are kept distinct so onActivityResult can tell which launched screen is
     * replying.
     */
    private int detailRequestCode = 1006;
    private int passwordRequestCode = 1007;
    private int addCardRequestCode = 1008;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_bankcardlist);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The list is fetched on opening and again whenever the user comes back to this screen,
        // asking for page 1 with up to 100 cards.
        loadCards(1, 100);
    }

    @Override
    public void click(View v) {
    }

    @Override
    public void initData() {
        loadCards(1, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadCards(int page, int pageNum) {
        // The dialog is kept in a field and dismissed in onFinished, which runs once the request
        // is done whether it succeeded or failed.
        progressDialog = AppUtils.showProgressDialog(mContext, "加载中");
        List<ZYKeyValue> params = new ArrayList<>();
        // Paging is sent as a page number plus a page size; for example loadCards(1, 100) asks the
        // server for the first 100 cards.
        params.add(new ZYKeyValue("userid", LoginManager.getInstance().getUser().getUserId()));
        params.add(new ZYKeyValue("page", page));
        params.add(new ZYKeyValue("pagenum", pageNum));
        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long requestId) {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(long requestId, String result) {
                // The card list sits two levels down, under getResult().getResult(); a response
                // whose outer result is null leaves the cards already on screen unchanged.
                RPCModelBankCard data = JsonUtil.parseObject(result, RPCModelBankCard.class);
                if (data.getResult() != null) {
                    LogUtils.logError(getTag(),"data.size:"+data.getResult().getResult().getList_Count());
                }
                // The list is replaced whenever the response has a result, so a count of 0 empties it.
                if (data.getResult() != null) {
                    if (cardList.size() > 0) {
                        cardList.clear();
                    }
                    cardList.addAll(data.getResult().getResult().getCardList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(long requestId, String Message, int errorCode) {
                // Uses the server's message when it has one, otherwise a generic load-failed text.
                Toast.makeText(BankCardListActivity.this, TextUtils.isEmpty(Message) ? "加载失败" : Message, Toast.LENGTH_SHORT).show();
            }
        }).sendRequest(params, ApiActions.SELECT_BINDING_CARD);
    }

    @Override
    public void bindView() {
        listView = (ListView) findViewById(R.id.list);
        adapter = new BankCardAdapter(mContext, cardList, R.layout.list_item_bankcard);
        footerView = LayoutInflater.from(mContext).inflate(R.layout.list_item_bankcard_add, null);
        // The footer is added before setAdapter, so it sits after the last card row.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("intent", BankCardListActivity.class.getName());
                // A non-empty wallet password means the user must confirm it first; the add-card
                // screen is then opened from onActivityResult with the entered password.
                if (!TextUtils.isEmpty(LoginManager.getInstance().getUser().getWallet().getWalletPassword())) {
                    intent.setClass(mContext, PasswordActivity.class);
                    intent.putExtra("title", "验证密码");
                    intent.putExtra("hint", "请输入支付密码，以验证身份");
                    startActivityForResult(intent, passwordRequestCode);
                } else {
                    intent.setClass(mContext, AddBankCardActivity.class);
                    startActivityForResult(intent, addCardRequestCode);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, BankCardDetailsActivity.class);
                // position indexes cardList directly, and the card is passed as a Serializable
                // extra under the key "data".
                intent.putExtra("data", (Serializable) cardList.get(position));
                startActivityForResult(intent, detailRequestCode);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == detailRequestCode && resultCode == RESULT_OK) {
        }
        // Only continues when the password screen returned OK with data; the returned "passWord"
        // extra is forwarded together with this class's name under "intent".
        if (requestCode == passwordRequestCode && resultCode == RESULT_OK && data != null) {
            String passWord = data.getStringExtra("passWord");
            Intent intent = new Intent(mContext, AddBankCardActivity.class);
            intent.putExtra("passWord", passWord);
            intent.putExtra("intent", BankCardListActivity.class.getName());
            startActivityForResult(intent, addCardRequestCode);
        }
        if(requestCode == addCardRequestCode && resultCode == RESULT_OK){
            // A card added successfully ends in logout2 rather than in a reload of the list.
            LoginManager.getInstance().logout2(mContext);
        }
    }
}
