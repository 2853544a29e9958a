/*
 * Shows one tab of paged commission detail records inside BrokerageActivity, with pull-to-refresh
 * and load-more. onCreate inflates the view once, links the refresh layout and the list, and
 * requests page 1 straight away; onCreateView only returns that cached view. loadBrokerages sends
 * an RPC whose success callback appends parsed rows to brokerageList, which the adapter reads
 * directly, then stores the page number so the next load-more asks for the following page. Parsing
 * also stores the server's total in sum and tells the activity to redisplay its total when this
 * tab is the selected one.
 */
package com.lorberel.nigouwohui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.adapter.BrokerageAdapter;
import com.lorberel.nigouwohui.activites.BrokerageActivity;
import com.lorberel.nigouwohui.activites.BrokerageInfoActivity;
import com.lorberel.nigouwohui.bean.BrokerageRPCResult;
import com.lorberel.nigouwohui.bean.BrokerageRPCResult.ResultModel;
import com.lorberel.nigouwohui.bean.BrokerageRPCResult.ResultModel.ResultInfoModel;
import com.lorberel.nigouwohui.bean.BrokerageRPCResult.ResultModel.ResultInfoModel.BrokerageModel;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender.RequestCallback;
import com.lorberel.nigouwohui.chat.widget.LoadMoreListView;
import com.lorberel.nigouwohui.chat.widget.LoadMoreListView.OnLoadMoreListener;
import com.lorberel.nigouwohui.chat.widget.RefreshAndLoadMoreView;
import com.lorberel.nigouwohui.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BrokerageFragment extends MyFragment implements
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    /**
     * Host activity, cast in onCreate, so attaching this fragment to any other activity throws
     * ClassCastException; parseBrokerage reads its tabPosition and calls setPriceTotal.
     */
    private BrokerageActivity activity;

    private View rootView;
    private RefreshAndLoadMoreView refreshView;
    private LoadMoreListView listView;

    /**
     * Server type code: the 0-based "position" argument plus 1, so tab 0 requests type 1;
     * parseBrokerage subtracts 1 again to compare with the activity's tab index.
     */
    private int tabType;
    /**
     * Label from the "typeStr" argument, forwarded to the detail screen as the "type" extra.
     */
    private String typeName;
    /**
     * Last page that loaded successfully; it stays 0 until the first response, so a load-more
     * before then still asks for page 1.
     */
    private int currentPage = 0;

    /**
     * Backing list shared with the adapter; it is cleared only when page 1 succeeds, so a refresh
     * keeps the old rows on screen until new data arrives.
     */
    private ArrayList<BrokerageModel> brokerageList = new ArrayList<BrokerageModel>();

    private BrokerageAdapter adapter;

    /**
     * Total taken from the most recent parsed response; it stays 0.0 until a response reaches the
     * sum level.
     */
    public double sum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must carry "position" and "typeStr"; a fragment created without an arguments
        // bundle throws NullPointerException at the getInt call.
        Bundle bundle = getArguments();
        activity = (BrokerageActivity) getActivity();
        tabType = bundle.getInt("position") + 1;
        typeName = bundle.getString("typeStr");

        // The view is built here, not in onCreateView, so the same instance survives view
        // recreation and the first load can start before the view is attached.
        rootView = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_brokerage, null);
        initViews();
        loadBrokerages(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached view may still belong to an earlier container, and a view with a parent
        // cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        refreshView = (RefreshAndLoadMoreView) this.rootView
                .findViewById(R.id.pull_refresh);
        refreshView
                .setOnRefreshListener(this);
        listView = (LoadMoreListView) this.rootView
                .findViewById(R.id.list);
        listView.setOnLoadMoreListener(this);
        // The refresh layout and the list hold references to each other, set before any load can
        // report back through them.
        refreshView.setLoadMoreListView(listView);
        listView.setRefreshAndLoadMoreView(refreshView);

        adapter = new BrokerageAdapter(activity, brokerageList,
                R.layout.list_item_brokerage);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes brokerageList directly; the row travels as a Serializable
                // extra, so BrokerageModel must implement Serializable or this cast fails.
                startActivity(new Intent(activity, BrokerageInfoActivity.class)
                        .putExtra("type", typeName).putExtra("data",
                                (Serializable) brokerageList.get(position)));
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Example: after page 2 succeeds currentPage is 2 and this asks for page 3; a failed load
        // leaves currentPage unchanged, so the same page is asked for again.
        loadBrokerages(currentPage + 1);
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the success callback clear the list before appending, which replaces the
        // contents instead of extending them.
        loadBrokerages(1);
    }

    /**
     * 分页查询佣金明细
     *
     * @param pageNumber 页码
     */
    public void loadBrokerages(final int pageNumber) {
        // Request parameters: the logged-in user's id, the tab's type code, the page number and a
        // fixed page size of 10.
        List<ZYKeyValue> listParam = new LinkedList<ZYKeyValue>();
        listParam.add(new ZYKeyValue("userid", LoginManager.getInstance()
                .getUser().getUserId()));
        listParam.add(new ZYKeyValue("type", tabType));
        listParam.add(new ZYKeyValue("page", pageNumber));
        listParam.add(new ZYKeyValue("pagenum", 10));
        RpcRequestSender sender = new RpcRequestSender(
                new RequestCallback() {

                    @Override
                    public void onSuccess(long httpRequestId, String response) {
                        // Clearing happens only on success, so a failed refresh leaves the
                        // existing rows in place.
                        if (pageNumber == 1) {
                            brokerageList.clear();
                        }
                        int count = parseBrokerage(response);
                        if (listView != null) {
                            // Reports the rows added by this page and the running total to the
                            // list widget.
                            listView.onLoadSuccess(count, brokerageList.size());
                        }
                        adapter.notifyDataSetChanged();
                        // The page is recorded only after its rows are added, so onLoadMore always
                        // continues from the last page that succeeded.
                        currentPage = pageNumber;
                    }

                    @Override
                    public void onFailure(long httpRequestId, String response,
                                          int errorCode) {
                        ToastUtils.showToast(activity, response);
                        if (listView != null) {
                            listView.onLoadFailed();
                        }
                    }

                    @Override
                    public void onFinished(long httpRequestId) {
                        // Stops the refresh spinner and ends the list's loading state; both
                        // widgets are null-checked.
                        if (refreshView != null) {
                            refreshView.setRefreshing(false);
                        }
                        if (listView != null) {
                            listView.onLoadComplete();
                        }
                    }
                });
        sender.sendRequest(listParam, ApiActions.GET_COMMISSION_DETAIL);
    }

    /**
     * Walks the nested result levels and returns 0 at the first missing one, leaving the list and
     * sum untouched; otherwise it appends the rows and returns how many were added. Example: a
     * response that has a sum but no row list updates sum and the activity total, yet returns 0.
     */
    private int parseBrokerage(String response) {
        BrokerageRPCResult brokerage = AppUtils.parseJson(response,
                BrokerageRPCResult.class);
        if (brokerage == null) {
            return 0;
        }
        ResultModel result1 = brokerage.getResult();
        if (result1 == null) {
            return 0;
        }
        ResultInfoModel result2 = result1.getResult();
        if (result2 == null) {
            return 0;
        }
        sum = result2.getSum();
        // tabType - 1 gives back the tab index, so only the selected tab pushes its sum to the
        // activity.
        if (activity.tabPosition == tabType - 1) {
            activity.setPriceTotal();
        }
        ArrayList<BrokerageModel> brokerages = result2.getResult();
        if (brokerages == null) {
            return 0;
        }
        this.brokerageList.addAll(brokerages);
        return brokerages.size();
    }

}
