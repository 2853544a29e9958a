/*
 * Shows a paged list of comments for one product, whose id arrives as the "productId" intent
 * extra. Pull-to-refresh, load-more and the first automatic load all call loadData. loadData sends
 * the product id, page number and page size and fills the shared items list that backs the
 * adapter. A page-1 response replaces the list, and any later page is appended. The page field
 * advances only when a response succeeds. Tapping a row opens CommonDetailsActivtiy with that
 * row's model passed as a Serializable extra.
 */
package com.lorberel.nigouwohui.activites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.adapter.CommonListAdapter2;
import com.lorberel.nigouwohui.bean.ModelCommonList;
import com.lorberel.nigouwohui.bean.RPCModelCommon;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.LogUtils;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.widget.LoadMoreListView;
import com.lorberel.nigouwohui.chat.widget.RefreshAndLoadMoreView;
import com.lorberel.nigouwohui.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonListDetailsActivity extends MyActivity {
    private LoadMoreListView listView;

    private RefreshAndLoadMoreView refreshLayout;

    private CommonListAdapter2 adapter;
    /**
     * The same list instance is handed to the adapter, and loadData changes it in place before
     * notifying the adapter, so the field must never be reassigned.
     */
    private ArrayList<ModelCommonList> items = new ArrayList<ModelCommonList>();

    private int productId;//商品id
    /**
     * Last page that loaded successfully. For example, after pages 1 and 2 have loaded it is 2, so
     * the next load-more asks for page 3; a failed load leaves it unchanged, so the same page is
     * asked for again.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_common_list_details);
    }

    @Override
    public void initData() {
        // Falls back to -1 when the extra is absent, and that value is still sent as pId.
        productId = getIntent().getIntExtra("productId", -1);

        LogUtils.logError(getTag(), productId + "");
    }

    @Override
    public void click(View v) {
    }

    @Override
    public void bindView() {
        refreshLayout = (RefreshAndLoadMoreView) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.load);
        // The list and the refresh layout each get a reference to the other before any listener is
        // attached.
        listView.setRefreshAndLoadMoreView(refreshLayout);
        listView.reset();
        refreshLayout.setLoadMoreListView(listView);

        adapter = new CommonListAdapter2(mContext, items, R.layout.list_item_common_v2, 2);
        listView.setAdapter(adapter);

        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Always asks for the page after the last one that succeeded, 10 rows at a time.
                loadData(productId, page + 1, 10);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, so the success handler clears the old rows before
                // adding the new ones.
                loadData(productId, 1, 10);
            }
        });

        // Posted to the view's message queue so it runs after the layout is attached, which lets
        // the refresh spinner show during the first load.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadData(productId, 1, 10);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read back from the adapter by position, and the model is passed whole
                // under the "model" key.
                ModelCommonList item = (ModelCommonList) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", item);
                startActivity(new Intent(mContext, CommonDetailsActivtiy.class).putExtras(bundle));
            }
        });
    }


    /**
     * Sends pId, page and pageNum to the product-comment action; productId and pageNo are final
     * because the anonymous callback reads them.
     */
    public void loadData(final int productId, final int pageNo, int pageSize) {
        List<ZYKeyValue> params = new ArrayList<ZYKeyValue>();
        params.add(new ZYKeyValue("pId", productId));
        params.add(new ZYKeyValue("page", pageNo));
        params.add(new ZYKeyValue("pageNum", pageSize));

        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long sessionId) {
                // Stops both the refresh spinner and the load-more footer, whichever one started
                // this request.
                refreshLayout.setRefreshing(false);
                listView.onLoadComplete();
            }

            @Override
            public void onSuccess(long sessionId, String message) {
                // Set before the body is parsed, so the page counter advances even when the
                // response carries no list.
                page = pageNo;
                RPCModelCommon response = JsonUtils.fromJson(message, RPCModelCommon.class);
                if (response != null && response.getResult() != null
                        && response.getResult().getResult() != null
                        && response.getResult().getResult().getCommonlist() != null) {
                    // Only the first page clears the existing rows; for example, page 3 is
                    // appended after pages 1 and 2.
                    if (pageNo == 1) {
                        items.clear();
                    }
                    items.addAll(response.getResult().getResult().getCommonlist());
                    adapter.notifyDataSetChanged();
                    // Passes this page's count and the running total. A page shorter than the
                    // earlier ones (for example 7 after pages of 10) means no further page.
                    listView.onLoadSuccess(response.getResult().getResult().getCommonlist().size(), items.size());
                }
            }

            @Override
            public void onFailure(long sessionId, String message, int reloadType) {
                listView.onLoadFailed();
            }
        }).sendRequest(params, ApiActions.PRODUCT_COMMON_V2);
    }
}
