/*
 * Lists the products of one order, whose id comes from the "orderId" intent extra, so that each
 * can be reviewed. initData requests the order's products for the logged-in user and attaches an
 * adapter that also receives the order id. A successful response adds the parsed product list to
 * the shared products list and refreshes the adapter. Failures show the message as a toast.
 */
package com.lorberel.nigouwohui.activites;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.adapter.ProductListAdapter;
import com.lorberel.nigouwohui.bean.ModelProduct;
import com.lorberel.nigouwohui.bean.RPCModelOrderInfoV2;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonSubmitListActivity extends MyActivity {

    private ListView listView;
    private ProductListAdapter adapter;
    /**
     * Stays -1 when the extra is absent; in that case no request is made and the list stays empty.
     */
    private int orderId;

    /**
     * Shared with the adapter and only ever added to in place.
     */
    private List<ModelProduct> products = new ArrayList<ModelProduct>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_common_submit_list);
    }

    @Override
    public void click(View v) {
    }

    @Override
    public void bindView() {
        listView = (ListView) findViewById(R.id.commonlist);

        orderId = getIntent().getIntExtra("orderId", -1);
    }


    @Override
    public void initData() {
        // The user id comes from LoginManager, so a logged-in user is required.
        if (orderId != -1)
            loadOrderProducts(orderId, LoginManager.getInstance().getUser().getUserId());
        // The adapter receives the shared list and the order id.
        adapter = new ProductListAdapter(mContext, products, R.layout.list_item_common, orderId);
        listView.setAdapter(adapter);
    }


    private void loadOrderProducts(int OrID, int UserID) {
        ArrayList<ZYKeyValue> params = new ArrayList<ZYKeyValue>();
        params.add(new ZYKeyValue("id", OrID));
        params.add(new ZYKeyValue("UserID", UserID));

        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long requestId) {
            }

            @Override
            public void onSuccess(long requestId, String response) {
                // A response that does not parse, or lacks the nested result, leaves the list
                // unchanged.
                RPCModelOrderInfoV2 orderInfo = JsonUtils.fromJson(response, RPCModelOrderInfoV2.class);
                if (orderInfo != null && orderInfo.getResult() != null
                        && orderInfo.getResult().getResult() != null) {

                    List<ModelProduct> productlist = orderInfo.getResult().getResult().getProductlist();
                    // Appended rather than replaced, so each successful call adds the returned
                    // products to whatever is already listed.
                    products.addAll(productlist);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(long requestId, String message, int reloadType) {
                AppUtils.showToast(mContext, message);
            }
        }).sendRequest(params, ApiActions.ORDER_PRODUCT_DETAIL);
    }
}
