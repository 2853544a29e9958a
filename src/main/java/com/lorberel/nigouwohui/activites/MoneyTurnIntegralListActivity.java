/*
 * Lists the user's money-to-points conversion records in pages of 15, with pull-to-refresh and
 * load-more on scroll. The first load and both gestures go through loadList. Its success callback
 * either replaces the shared resultList (page 1) or appends to it, the adapter shows that list,
 * and the page number is recorded for load-more to continue from. Tapping a row opens the detail
 * screen with that record's MoneyConvertRequestID.
 */
package com.lorberel.nigouwohui.activites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.adapter.MoneyTurnIntegralAdapter;
import com.lorberel.nigouwohui.applib.moment.json.JsonUtil;
import com.lorberel.nigouwohui.bean.ModelMoneyTurnIntegralList;
import com.lorberel.nigouwohui.bean.RPCModelMoneyTurnIntegralListResult;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.widget.LoadMoreListView;
import com.lorberel.nigouwohui.chat.widget.RefreshAndLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class MoneyTurnIntegralListActivity extends MyActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    private RefreshAndLoadMoreView refreshView;
    private LoadMoreListView listView;
    private MoneyTurnIntegralAdapter adapter;

    /**
     * Last page that loaded successfully. It stays 0 until the first response arrives, so a
     * load-more before then asks for page 1.
     */
    private int currentPage = 0;
    /**
     * Owned by this activity and handed to the adapter by reference, so changes made here appear
     * once notifyDataSetChanged is called.
     */
    private List<ModelMoneyTurnIntegralList.ResultEntity> resultList = new ArrayList<>();

    private void loadList(final int page) {

        List<ZYKeyValue> paramsList = new ArrayList<>();
        paramsList.add(new ZYKeyValue("userId", LoginManager.getInstance().getUser().getUserId()));
        // typeId is fixed at 1 for every request from this screen.
        paramsList.add(new ZYKeyValue("typeId", 1));
        paramsList.add(new ZYKeyValue("pageSize", 15));
        paramsList.add(new ZYKeyValue("pageIndex", page));
        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onSuccess(long tag, String responseStr) {
                RPCModelMoneyTurnIntegralListResult response = JsonUtil.parseObject(responseStr, RPCModelMoneyTurnIntegralListResult.class);
                if (response != null && response.getResult() != null) {
                    if (response.getResult().getResult() != null && response.getResult().getResult().getResult() != null) {
                        // Updated only on success. If page 2 has loaded and the request for page 3
                        // fails, the next load-more asks for page 3 again.
                        currentPage = page;
                        // Page 1 means a refresh, so the old rows are dropped and the new first
                        // page replaces them instead of being appended.
                        if (page == 1) {
                            if (resultList.size() > 0)
                                resultList.clear();
                        }
                        List<ModelMoneyTurnIntegralList.ResultEntity> tempList = response.getResult().getResult().getResult();
                        resultList.addAll(tempList);
                        adapter.notifyDataSetChanged();
                        // Passes this page's size and the running total to the list view for its
                        // load-more state.
                        listView.onLoadSuccess(tempList.size(), resultList.size());
                    }
                }
            }

            @Override
            public void onFailure(long tag, String msg, int rpcMessageType) {
                AppUtils.showToast(mContext, msg);
            }

            @Override
            public void onFinished(long tag) {
                // Both the refresh spinner and the load-more footer are reset here when the
                // request finishes.
                refreshView.setRefreshing(false);
                listView.onLoadComplete();
            }
        }).sendRequest(paramsList, ApiActions.POINTS_DETAIL_LIST);
    }

    @Override
    public void bindView() {

        refreshView = (RefreshAndLoadMoreView) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.load);

        refreshView.setLoadMoreListView(listView);
        listView.setRefreshAndLoadMoreView(refreshView);
        refreshView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
    }

    @Override
    public void click(View v) {

    }

    @Override
    public void initData() {

        adapter = new MoneyTurnIntegralAdapter( mContext,resultList, R.layout.list_item_moneyturnintegral);
        listView.setAdapter(adapter);

        // Queued on the view's message queue, so the first load starts after initData has returned
        // and the adapter is attached.
        refreshView.post(new Runnable() {

            @Override
            public void run() {
                loadList(1);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent( mContext,MoneyTurnIntegralDetailActivity.class);
                // position indexes straight into resultList, the same list the adapter displays.
                int moneyConvertRequestId = resultList.get(position).getMoneyConvertRequestID();
                intent.putExtra("MoneyConvertRequestID", moneyConvertRequestId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_moneyturnintegra_llist);
    }

    @Override
    public void onLoadMore() {
        // Continues from the last page that loaded, e.g. page 3 after pages 1 and 2.
        loadList(currentPage + 1);
    }

    @Override
    public void onRefresh() {
        loadList(1);
    }
}
