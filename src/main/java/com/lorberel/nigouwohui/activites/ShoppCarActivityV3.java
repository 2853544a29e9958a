/*
 * Shows the signed-in user's shopping cart and keeps it in step with the server. Each change
 * (select all, delete, per-item update) is sent as an RPC, and each successful change calls
 * getShoppingCartListV3 to reload the whole cart rather than editing the list locally. That reload
 * refills cartItems for the adapter, replaces selectedItems from the server's selected-cart
 * section, and redraws the total price, points, checkout count, select-all icon and empty view.
 * bindView must run before initData, since initData attaches the adapter to listView and posts the
 * first load through refreshView. Checkout hands selectedItems to the order screen, and a
 * RESULT_OK from any screen started here closes this one with RESULT_OK too.
 */
package com.lorberel.nigouwohui.activites;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.adapter.CartAdapter;
import com.lorberel.nigouwohui.applib.moment.json.JsonUtil;
import com.lorberel.nigouwohui.bean.model_v2.order.ItemsEntity;
import com.lorberel.nigouwohui.bean.model_v2.shopcar.RPC_ModelShopCar;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.widget.RefreshAndLoadMoreView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新版本的购物车
 */
public class ShoppCarActivityV3 extends MyActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Result code returned to the caller when the browse button is tapped, so the caller can tell
     * this exit apart from the RESULT_OK one.
     */
    public final static int GO = 1001;            //去逛逛
    private RelativeLayout emptyLayout;
    private RefreshAndLoadMoreView refreshView;
    private ListView listView;
    private CartAdapter adapter;
    /**
     * Shared by the three change requests: each stores its new dialog here, and its onFinished
     * dismisses whatever dialog the field holds at that moment.
     */
    private ProgressDialog progressDialog;
    private TextView integralText;
    private TextView priceText;
    private Button submitButton;
    private ImageView selectAllIcon;
    /**
     * Request code for the order confirmation screen; onActivityResult does not check request
     * codes, so only the result code matters.
     */
    private final int requestCodeOrder = 1006;
    /**
     * List handed to the adapter in initData; each reload clears and refills it in place, then
     * notifies the adapter.
     */
    private List<ItemsEntity> cartItems = new ArrayList<ItemsEntity>();
    /**
     * Items the server reports as selected; checkout sends this list, not a filter over cartItems.
     */
    private List<ItemsEntity> selectedItems = new ArrayList<ItemsEntity>();

    /**
     * 更新全选
     *
     * @param selectState 选中状态：1为选中 2为取消选中
     */
    private void updateAllSelected(final int selectState) {

        progressDialog = AppUtils.showProgressDialog(mContext, "加载中...");
        List<ZYKeyValue> dataList = new ArrayList<ZYKeyValue>();
        dataList.add(new ZYKeyValue("UserID", LoginManager.getInstance().getUser().getUserId()));
        // The caller passes 2 when the icon shows everything selected and 1 otherwise, so one
        // button toggles between select-all and clear-all.
        dataList.add(new ZYKeyValue("isSelected", selectState));

        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onSuccess(long requestId, String result) {
                // Selection flags may now differ for every item, so the whole cart is fetched
                // again to refresh prices, counts and icons.
                getShoppingCartListV3(LoginManager.getInstance().getUser().getUserId());
            }

            @Override
            public void onFailure(long requestId, String errorMessage, int errorCode) {
                // On failure the empty view follows whatever cartItems still holds from the last
                // successful load.
                emptyLayout.setVisibility(cartItems.size() > 0 ? View.GONE : View.VISIBLE);
                AppUtils.showToast(mContext, errorMessage);
            }

            @Override
            public void onFinished(long requestId) {
                progressDialog.dismiss();
            }
        }).sendRequest(dataList, ApiActions.SELECT_ALL_SHOPPING_CART_V2);
    }

    /**
     * 删除商品
     */
    private void deleteItem(String id) {
        progressDialog = AppUtils.showProgressDialog(mContext, "加载中...");
        List<ZYKeyValue> dataList = new ArrayList<ZYKeyValue>();
        dataList.add(new ZYKeyValue("UserID", LoginManager.getInstance().getUser().getUserId()));
        // ItemID carries the comma-joined string from startInit, so with items 5 and 9 selected
        // this sends "5,9" in a single request.
        dataList.add(new ZYKeyValue("ItemID", id));

        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onSuccess(long requestId, String result) {
                getShoppingCartListV3(LoginManager.getInstance().getUser().getUserId());
            }

            @Override
            public void onFailure(long requestId, String errorMessage, int errorCode) {
                AppUtils.showToast(mContext, errorMessage);
            }

            @Override
            public void onFinished(long requestId) {
                progressDialog.dismiss();
            }
        }).sendRequest(dataList, ApiActions.DEL_SHOPPING_CART);
    }

    /**
     * 判断列表中的商品是否全部选中
     */
    private boolean areAllSelected(List<ItemsEntity> objects) {
        // Takes the first item's flag and clears it at the first item that differs. The result is
        // true only when the list is non-empty and every item is selected. An all-unselected list
        // also gives false, because the starting flag is already false.
        boolean isAllSame = false;
        if (objects.size() > 0 && objects != null) {
            isAllSame = objects.get(0).isSelected();
            if (objects.size() != 1) {
                for (ItemsEntity object : objects) {
                    if (isAllSame != object.isSelected()) {
                        isAllSame = false;
                        break;
                    }
                }
            }
        }
        return isAllSame;
    }

    /**
     * 拼接选中商品的ID，以逗号分隔
     */
    private String startInit() {
        // Reads cartItems' own selected flags: selected IDs 5 and 9 give "5,9,", and the trailing
        // comma is then cut to leave "5,9". With nothing selected it returns an empty string,
        // which click uses as the nothing-selected test.
        String item = "";
        if (cartItems.size() > 0 && cartItems != null) {
            for (ItemsEntity entity : cartItems) {
                if (entity.isSelected())
                    item += entity.getItemId() + ",";
            }
            if (item.length() > 0) {
                item = item.substring(0, item.length() - 1);
            }
        }
        return item;
    }


    @Override
    public void bindView() {
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_null);
        refreshView = (RefreshAndLoadMoreView) findViewById(R.id.refresh);
        listView = (ListView) findViewById(R.id.list);
        integralText = (TextView) findViewById(R.id.tv_integral);
        priceText = (TextView) findViewById(R.id.tv_adjustedprice);
        submitButton = (Button) findViewById(R.id.submit);
        selectAllIcon = (ImageView) findViewById(R.id.iv_isAll);
        // Pull-to-refresh calls onRefresh, which reloads the cart.
        refreshView.setOnRefreshListener(this);

    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.delete: // 删除按钮
                // 判断是否选中商品
                if (TextUtils.isEmpty(startInit())) {
                    AppUtils.showToast(mContext, "请选择需要删除的商品");
                    return;
                }
                new AlertDialog.Builder(mContext)
                        .setTitle("删除商品").setMessage("确定删除该商品吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The ID string is built again on confirmation, so it reflects the
                                // selection at the moment the user taps the button.
                                deleteItem(startInit());
                            }
                        }).show();
                break;
            case R.id.go:     // 去逛逛按钮
                setResult(GO);
                finish();
                break;
            case R.id.rl_all: // 全选
                // The icon's selected state was set by the last reload. A fully selected cart
                // therefore sends 2 to clear all, and any other state sends 1 to select all.
                updateAllSelected(selectAllIcon.isSelected() ? 2 : 1);
                break;
            case R.id.submit: //结算
                // Checkout uses the server-reported selection, passed as the extra "datas"; a
                // RESULT_OK from that screen is handled in onActivityResult.
                if (selectedItems != null && selectedItems.size() > 0) {
                    Intent intent = new Intent(mContext, OrdersureActivity.class);

                    intent.putExtra("datas", (Serializable) selectedItems);
                    startActivityForResult(intent, requestCodeOrder);
                } else {
                    AppUtils.showToast(mContext, "请选择购物商品");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取购物车列表
     */
    public void getShoppingCartListV3(final int userID) {

        List<ZYKeyValue> dataList = new ArrayList<ZYKeyValue>();
        dataList.add(new ZYKeyValue("UserID", userID));

        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onSuccess(long requestId, String result) {

                // Every link of the nested result chain is checked before use. If any link is
                // missing, nothing on screen changes, though onFinished still stops the refresh
                // spinner.
                RPC_ModelShopCar shopCar = JsonUtil.parseObject(result,
                        RPC_ModelShopCar.class);
                if (shopCar != null && shopCar.getResult() != null && shopCar.getResult().getResult() != null && shopCar.getResult().getResult().getAllCartInfo() != null) {
                    if (cartItems.size() > 0) {
                        cartItems.clear();
                    }
                    List<ItemsEntity> items = shopCar.getResult().getResult().getAllCartInfo().getItems();
                    cartItems.addAll(items);
                    adapter.notifyDataSetChanged();

                    // Price, points and the checkout count come from the selected-cart section.
                    // When that section is absent, the previous texts stay.
                    if (shopCar.getResult().getResult().getSelectedCartInfo() != null) {
                        priceText.setText("￥" + AppUtils.formatMoney(shopCar.getResult().getResult().getSelectedCartInfo().getP_TotalAdjustedPrice()));
                        integralText.setText(shopCar.getResult().getResult().getSelectedCartInfo().getP_ConsumptionIntegral());

                        submitButton.setText("结算（" + shopCar.getResult().getResult().getSelectedCartInfo().getQuantity() + "）");
                    }

                    // Uses the freshly loaded items, so an empty cart leaves the select-all icon
                    // unselected.
                    selectAllIcon.setSelected(areAllSelected(items));

                    if (cartItems.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                    // selectedItems is replaced only when the selected-cart items are present;
                    // otherwise it keeps the contents of the previous load.
                    if (shopCar.getResult().getResult().getSelectedCartInfo() != null && shopCar.getResult().getResult().getSelectedCartInfo().getItems() != null) {
                        selectedItems.clear();
                        selectedItems.addAll(shopCar.getResult().getResult().getSelectedCartInfo().getItems());
                    }
                }
            }

            @Override
            public void onFailure(long requestId, String errorMessage, int errorCode) {
                // A failed load shows the empty view even if items from an earlier load are still
                // in the list.
                emptyLayout.setVisibility(View.VISIBLE);
                AppUtils.showToast(mContext, errorMessage);
            }

            @Override
            public void onFinished(long requestId) {
                // Stops the pull-to-refresh spinner once the request ends, whatever its outcome.
                refreshView.setRefreshing(false);
            }
        }).sendRequest(dataList, ApiActions.SHOPPING_CART_LIST_V2);
    }

    @Override
    public void initData() {

        // The adapter is given cartItems itself, which getShoppingCartListV3 refills before
        // notifying it.
        adapter = new CartAdapter(mContext, cartItems, R.layout.list_item_shopcar_v3);

        listView.setAdapter(adapter);
        // Posting queues the first load on the UI thread after the current setup step returns,
        // instead of sending it from inside initData.
        refreshView.post(new Runnable() {

            @Override
            public void run() {
                getShoppingCartListV3(LoginManager.getInstance().getUser().getUserId());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                Intent intent = new Intent().setClass(mContext, ProductDetailsActivity.class);
                // Product IDs are held as strings; Integer.parseInt turns them into the int extra
                // "productId" and throws if the string is not numeric.
                intent.putExtra("productId", Integer.parseInt(((ItemsEntity) adapter.getItem(i)).getProductId()));
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen started here that returns RESULT_OK, whatever its request code, closes the
        // cart and passes RESULT_OK back up.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.activity_shoppcar_v3);
    }

    /**
     * 更新商品
     */
    public void updataShoppingCartV2(int count, String itemID, int isSelected, String SKU) {
        progressDialog = AppUtils.showProgressDialog(mContext, "加载中...");

        // Each call sends the item's count, selection flag and SKU together, and a successful call
        // reloads the cart so prices and selection come from the server.
        List<ZYKeyValue> dataList = new ArrayList<ZYKeyValue>();
        dataList.add(new ZYKeyValue("UserID", LoginManager.getInstance()
                .getUser().getUserId()));
        dataList.add(new ZYKeyValue("Count", count));
        dataList.add(new ZYKeyValue("ItemId", itemID));
        dataList.add(new ZYKeyValue("isSelected", isSelected));
        dataList.add(new ZYKeyValue("SKU", SKU));

        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onSuccess(long requestId, String result) {
                // 重新获取当前购物车商品
                getShoppingCartListV3(LoginManager.getInstance().getUser().getUserId());
            }

            @Override
            public void onFailure(long requestId, String errorMessage, int errorCode) {
                // As in updateAllSelected, the empty view follows the items left from the last
                // successful load.
                emptyLayout.setVisibility(cartItems.size() > 0 ? View.GONE : View.VISIBLE);
                AppUtils.showToast(mContext, errorMessage);
            }

            @Override
            public void onFinished(long requestId) {
                progressDialog.dismiss();
            }
        }).sendRequest(dataList, ApiActions.UPDATE_SHOPPING_CART_V2);
    }

    @Override
    public void onRefresh() {

        // Reloads with the current user's ID; the spinner is stopped in that request's onFinished.
        getShoppingCartListV3(LoginManager.getInstance().getUser().getUserId());
    }
}
