/*
 * Loads the list of bank card types from the server and lets the user pick one card type and one
 * of its attributes, returning both to the caller. initData shows the refresh spinner and loads
 * page 1, and pull-to-refresh does the same. loadCardTypes' callback refills cardTypes through
 * parseCardTypes and redraws the adapter, which shares that list. Tapping a card type that has
 * attributes opens showAttributeDialog, whose confirm button sets RESULT_OK with the card type and
 * the chosen attribute index and then finishes.
 */
package com.lorberel.nigouwohui.activites;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.adapter.CardTypeListAdapter;
import com.lorberel.nigouwohui.bean.CardTypeRPCResult;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.widget.RefreshAndLoadMoreView;
import com.lorberel.nigouwohui.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行卡页面
 */
public class SelectCardTypeActivity extends MyActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RefreshAndLoadMoreView refreshLayout;
    private ListView listView;

    private CardTypeListAdapter cardTypeAdapter;

    /**
     * Backing list shared with cardTypeAdapter; it is changed in place, so the adapter shows the
     * new rows after notifyDataSetChanged.
     */
    private ArrayList<CardTypeRPCResult.ResultModel.ResultInfoModel.CardTypeModel> cardTypes = new ArrayList<>();

    private int page = 0;

    /**
     * Attribute chosen in the open dialog; it is reset to 0 each time a dialog opens.
     */
    private int selectedIndex = 0;

    @Override
    public void bindView() {
        refreshLayout = (RefreshAndLoadMoreView) findViewById(R.id.pull_refresh);
        listView = (ListView) findViewById(R.id.list);

        refreshLayout.setOnRefreshListener(this);

        cardTypeAdapter = new CardTypeListAdapter(mContext, cardTypes, R.layout.list_item_card_type);

        listView.setAdapter(cardTypeAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Card types whose attributes are null or empty cannot be chosen and only show a
                // toast.
                if (cardTypes.get(position).getAttributes() != null && cardTypes.get(position).getAttributes().size() > 0) {
                    showAttributeDialog(position);
                } else {
                    AppUtils.showToast(mContext, "暂不支持该银行卡");
                }
            }
        });
    }

    @Override
    public void click(View v) {

    }

    @Override
    public void initData() {
        // Posted so the spinner is set once the layout is attached; loadCardTypes' onFinished
        // turns it off again.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        loadCardTypes(1);
    }

    /**
     * Walks the four nested result levels and returns 0 as soon as one is null, leaving cardTypes
     * unchanged; otherwise it appends the card types and returns how many were added.
     */
    private int parseCardTypes(String result) {
        CardTypeRPCResult rpcResult = AppUtils.parseJson(result, CardTypeRPCResult.class);

        if (rpcResult == null)
            return 0;

        CardTypeRPCResult.ResultModel resultModel = rpcResult.getResult();

        if (resultModel == null)
            return 0;

        CardTypeRPCResult.ResultModel.ResultInfoModel infoModel = resultModel.getResult();

        if (infoModel == null)
            return 0;

        ArrayList<CardTypeRPCResult.ResultModel.ResultInfoModel.CardTypeModel> rpcProduct = infoModel.getResult();
        if (rpcProduct == null)
            return 0;

        cardTypes.addAll(rpcProduct);
        return rpcProduct.size();
    }

    private void showAttributeDialog(final int index) {
        List<CardTypeRPCResult.ResultModel.ResultInfoModel.CardTypeModel.CarTypeAttributeModel> attributeModels = cardTypes.get(index).getAttributes();
        String[] titles = new String[attributeModels.size()];

        for (int i = 0; i < attributeModels.size(); i++) {
            titles[i] = attributeModels.get(i).getName();
        }

        // Matches the item checked by default (index 0), so confirming without touching the list
        // returns 0.
        selectedIndex = 0;
        new AlertDialog.Builder(mContext).setTitle("选择银行卡类型")
                .setSingleChoiceItems(titles, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedIndex = which;
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle(); // 创建Bundle对象
                        // The whole card type goes back under "data" and the chosen attribute
                        // under "selectIndex", e.g. picking the second title returns selectIndex
                        // 1.
                        bundle.putSerializable("data", (Serializable) cardTypes.get(index));
                        intent.putExtras(bundle);
                        intent.putExtra("selectIndex", selectedIndex);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }).show();
    }

    /**
     * The request carries no parameters, so pageIndex only decides whether the old list is
     * dropped; every call here passes 1, so each load replaces the list.
     */
    private void loadCardTypes(final int pageIndex) {
        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long requestTime) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(long requestTime, String result) {
                if (pageIndex == 1) {
                    cardTypes.clear();
                }

                parseCardTypes(result);
                cardTypeAdapter.notifyDataSetChanged();
                page = pageIndex;
            }

            @Override
            public void onFailure(long requestTime, String msg, int code) {
                // On failure the current list stays as it was and only the message is shown.
                ToastUtils.showToast(mContext, msg);
            }
        }).sendRequest(null, ApiActions.BANK_CARD_LIST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_select_card_type);
    }

    @Override
    public void onRefresh() {
        loadCardTypes(1);
    }
}
