/*
 * Shows the user's withdrawal records as a paged list with pull-to-refresh and load-more, and
 * opens a detail screen for a tapped record. Opening the screen and pulling to refresh both
 * request page 1, and reaching the end of the list requests the page after currentPage. Each
 * response is parsed into the shared records list, which the adapter reads directly. A page-1
 * response clears that list before appending, and later pages are added to its end. currentPage
 * moves forward only after a response is handled, so a failed load-more asks for the same page
 * again next time.
 */
package com.lorberel.nigouwohui.activites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.adapter.WithdrawRecordAdapter;
import com.lorberel.nigouwohui.bean.WithdrawRecordRPCResult;
import com.lorberel.nigouwohui.bean.WithdrawRecordRPCResult.ResultModel;
import com.lorberel.nigouwohui.bean.WithdrawRecordRPCResult.ResultModel.ResultInfoModel;
import com.lorberel.nigouwohui.bean.WithdrawRecordRPCResult.ResultModel.ResultInfoModel.WithdrawRecordModel;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.widget.LoadMoreListView;
import com.lorberel.nigouwohui.chat.widget.RefreshAndLoadMoreView;

import java.util.ArrayList;

/**
 * 提现记录
 */
public class WithdrawRecordActivity extends MyActivity implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreListView.OnLoadMoreListener {

    /**
     * Backing list handed to the adapter in bindView. The adapter and the click handler read it by
     * position, so it is changed in place and never replaced.
     */
    private ArrayList<WithdrawRecordModel> records = new ArrayList<WithdrawRecordModel>();

    private WithdrawRecordAdapter adapter;

    private LoadMoreListView listView;
    private RefreshAndLoadMoreView refreshLayout;

    /**
     * Index of the last page received, 0 before any response, so a load-more at that point asks
     * for page 1.
     */
    private int currentPage = 0;

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        loadPage(currentPage + 1);
    }

    /**
     * Requests one page of ten records for the logged-in user from the balance-list action. The
     * callback keeps the page number, so page 1 clears the list before appending while any other
     * page appends. Example: after pages 1 and 2 load, currentPage is 2 and the next load-more
     * sends PageIndex 3.
     */
    private void loadPage(final int page) {
        final ArrayList<ZYKeyValue> data = new ArrayList<ZYKeyValue>();
        data.add(new ZYKeyValue("UserID", LoginManager.getInstance().getUser().getUserId()));
        data.add(new ZYKeyValue("PageIndex", page));
        data.add(new ZYKeyValue("PageSize", 10));

        RpcRequestSender sender = new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onSuccess(long reqID, String result) {
                if (page == 1) {
                    records.clear();
                }
                // size counts only this response's records, while records.size() is the running
                // total; the list view gets both, e.g. 10 new out of 20.
                int size = parseRecords(result);
                if (listView != null) {
                    listView.onLoadSuccess(size, records.size());
                }
                adapter.notifyDataSetChanged();
                // Set only after the response is merged, so onLoadMore always builds on the last
                // page actually received.
                currentPage = page;
            }

            @Override
            public void onFailure(long reqID, String error, int errorCode) {
                // Leaves records and currentPage as they were.
                AppUtils.showToast(mContext, error);
                if (listView != null) {
                    listView.onLoadFailed();
                }
            }

            @Override
            public void onFinished(long reqID) {
                // Clears both the refresh spinner and the load-more state; the null checks guard
                // views not yet bound.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                if (listView != null) {
                    listView.onLoadComplete();
                }
            }
        });
        sender.sendRequest(data, ApiActions.BALANCE_LIST);
    }

    /**
     * Walks the nested wrapper (outer result, inner result, record list) and appends the records.
     * A null at any level returns 0 and adds nothing.
     */
    private int parseRecords(String result) {
        WithdrawRecordRPCResult rpc = AppUtils.parseJson(result, WithdrawRecordRPCResult.class);
        if (rpc == null) {
            return 0;
        }
        ResultModel rm = rpc.getResult();
        if (rm == null) {
            return 0;
        }
        ResultInfoModel rim = rm.getResult();
        if (rim == null) {
            return 0;
        }

        ArrayList<WithdrawRecordModel> data = rim.getResult();
        if (data == null) {
            return 0;
        }

        records.addAll(data);
        return data.size();
    }

    @Override
    public void initData() {
        // The first load takes the same page-1 path as a refresh, so it also clears the list.
        loadPage(1);
    }

    @Override
    public void bindView() {
        refreshLayout = (RefreshAndLoadMoreView) findViewById(R.id.pull_refresh);
        listView = (LoadMoreListView) findViewById(R.id.list);
        // The refresh layout and the list view are linked to each other both ways, and this
        // activity listens to both.
        refreshLayout.setLoadMoreListView(listView);
        refreshLayout.setOnRefreshListener(this);
        listView.setRefreshAndLoadMoreView(refreshLayout);
        listView.setOnLoadMoreListener(this);

        adapter = new WithdrawRecordAdapter(mContext, records, R.layout.list_item_withdraw_record);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped record goes in the "data" extra, which the detail screen reads back
                // as a Serializable.
                startActivity(new Intent(mContext, WithdrawRecordInfoActivity.class)
                        .putExtra("data", records.get(position)));
            }
        });
    }

    @Override
    public void click(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_withdraw_record);
    }
}
