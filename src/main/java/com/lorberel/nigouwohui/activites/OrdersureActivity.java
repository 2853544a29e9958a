/*
 * Runs the order-confirmation screen. It loads the user's first saved address, then the payment
 * modes, and then asks the server to price the cart through requestOrderSure, whose reply fills
 * the item list and the price, freight and deduction rows. Picking a payment mode in the popup
 * fetches the ship modes for that mode. Entering a points or beans amount, flipping the deduction
 * switch or coming back from an address screen each re-price through startInit. The chosen ids,
 * use flags and typed amounts live in fields shared by the pricing request and the final
 * submitOrder call, and the checkout entry from the last pricing reply bounds what the amount
 * dialog and its watcher accept.
 */
package com.lorberel.nigouwohui.activites;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.adapter.OrderItemAdapter;
import com.lorberel.nigouwohui.bean.ModelAddressInfo;
import com.lorberel.nigouwohui.bean.ModelOrderInfo;
import com.lorberel.nigouwohui.bean.ModelPayShip;
import com.lorberel.nigouwohui.bean.RPCModelAddressInfo;
import com.lorberel.nigouwohui.bean.RPCModelOrderInfoV2;
import com.lorberel.nigouwohui.bean.RPCModelPayShip;
import com.lorberel.nigouwohui.bean.model_v2.order.ItemsEntity;
import com.lorberel.nigouwohui.bean.model_v2.order.OM_OrderSure;
import com.lorberel.nigouwohui.bean.model_v2.order.OM_ProductList;
import com.lorberel.nigouwohui.bean.model_v2.order.RPC_ModelOrderSure;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LogUtils;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.utils.JsonUtils;
import com.lorberel.nigouwohui.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class OrdersureActivity extends MyActivity {

    /**
     * Scrolled back to its top shortly after the views are bound.
     */
    private ScrollView scrollView;
    /**
     * A value of 2 selects the beans flow (bean labels and limits). A value of 1
     * selects the points flow. Any other value hides the deduction section.
     */
    private int collectType = -1;
    /**
     * Copied from the last checkout entry. For the points flow, onSW lets the switch turn on only
     * when this is true.
     */
    private boolean isDynamicPointsUsable = false;
    /**
     * Beans counterpart of isDynamicPointsUsable, read by onSW when collectType is 2.
     */
    private boolean isDynamicBeansUsable = false;
    /**
     * Input row shown while the deduction switch is on and hidden when it is turned off.
     */
    private RelativeLayout useLayout;
    /**
     * Together with line1Layout, this is the deduction section. initData shows it for collectType
     * 1 or 2, showOrderSummary hides it for any other value, and picking a ship mode shows it
     * again.
     */
    private RelativeLayout jifenLayout;
    private LinearLayout line1Layout;
    /**
     * Its selected state is the on/off state of the deduction that onSW toggles.
     */
    private ImageButton switchButton;

    private final int pointsMode = 1;
    private final int beansMode = 2;

    /**
     * Opens the amount dialog. An accepted amount replaces its label.
     */
    private Button jifenButton;
    private TextView jifenInfoView;
    /**
     * A fresh EditText is inflated each time the dialog opens. pointsWatcher reads and rewrites it
     * through this field.
     */
    private EditText pointsInput;
    private AlertDialog inputDialog;

    private MyListView orderListView;
    /**
     * Starts as the list passed in the "datas" extra and is replaced by the server's priced items
     * on each successful pricing reply. startInit and the submit button both build product lists
     * from it. The adapter is given this same list instance, so clear, addAll and
     * notifyDataSetChanged refresh the rows.
     */
    private ArrayList<ItemsEntity> cartItems = new ArrayList<>();
    /**
     * Created once, on the first successful pricing reply.
     */
    private OrderItemAdapter orderAdapter;

    /**
     * Shown when the user has no address. Tapping it opens the new-address screen.
     */
    private TextView addressEmptyView;
    private RelativeLayout addressLayout;
    private TextView addressView;
    private TextView nameView;
    private TextView phoneView;

    private TextView payTypeView;
    private TextView deliveryTypeView;

    /**
     * Anchor for the payment popup. Its id rl_1 routes taps to click.
     */
    private RelativeLayout payRow;
    /**
     * Anchor for the ship-mode popup, with id rl_2.
     */
    private RelativeLayout shipRow;

    /**
     * Replaced by a new window on every showPopup call.
     */
    private PopupWindow popupWindow;
    /**
     * Shared by the address load and the pricing request. Each call overwrites it and dismisses it
     * in onFinished, and onResume checks whether it is showing.
     */
    private ProgressDialog loadingDialog;

    /**
     * The on-page pay and ship lists are hidden once their data arrives. Choices are made in the
     * popup instead.
     */
    private MyListView payListView;
    private MyListView shipListView;
    private MyListView popupListView;

    /**
     * Kept in server order so that a popup row position indexes straight into this list.
     */
    private ArrayList<ModelPayShip> paymentModes;
    private ArrayList<ModelPayShip> shipModes;

    private ArrayAdapter<String> paymentAdapter;
    private ArrayAdapter<String> shipAdapter;

    private TextView shakePriceView;
    private TextView freightView;
    private TextView orderPriceView;

    /**
     * Stays -1 until an address is known. The pricing request leaves out the address key while it
     * is -1, and the submit button refuses to submit.
     */
    private int shipAddressId = -1;
    /**
     * Starting ship type sent with the first pricing request. A ship-mode pick replaces it.
     */
    private int shipTypeId = 1;
    /**
     * Starting payment id, replaced when a payment mode is picked. Both requests send it as
     * stored.
     */
    private int paymentId = 6;
    /**
     * Sent as isUsePoints: 1 after the switch turns on or an amount is accepted, 2 when off.
     */
    private int usePointsFlag = 2;
    /**
     * Sent as isUseBeans, with the same 1 and 2 meaning as usePointsFlag.
     */
    private int useBeansFlag = 2;
    /**
     * Read from the "submitType" extra, default 1. Both requests omit it only when it is -1.
     */
    private int submitType = -1;
    /**
     * Stays -1 until an address supplies a region. It gates both popups and the submit button.
     */
    private int regionId = -1;
    private String couponCode = null;
    /**
     * First checkout entry of the last pricing reply. The amount dialog and pointsWatcher read
     * their limits from it, so they rely on a priced reply having arrived first.
     */
    private OM_OrderSure.CheckoutAddupEntity checkoutInfo;
    /**
     * Amount as the user typed it. It is sent as "points" only when not empty.
     */
    private String pointsText = null;
    /**
     * Beans amount as typed, sent as "beans" when not empty. Turning the switch off sets it back
     * to null.
     */
    private String beansText = null;
    /**
     * The deduction rows from here down are filled by showOrderSummary.
     */
    private TextView offerAmountView;
    private TextView proportionView;
    private TextView deductionView;
    private TextView deductionTextView;
    private TextView useIntegralView;
    private TextView useIntegralTextView;
    private TextView firstTextView;
    private TextView secondTextView;

    /**
     * Fetches the ship modes for the given payment id and builds a name adapter in server order
     * for the ship popup. It stores the list and then re-prices the cart with the current ids. A
     * reply without a result list only shows a toast, and the stored list and adapter are left as
     * they were.
     */
    private void loadShipModes(int payId) {
        ArrayList<ZYKeyValue> values = new ArrayList<>();
        values.add(new ZYKeyValue("payId", payId));
        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long callId) {
            }

            @Override
            public void onSuccess(long callId, String result) {
                RPCModelPayShip rpcModelPayShip = JsonUtils.parseJson(result, RPCModelPayShip.class);
                if (rpcModelPayShip != null && rpcModelPayShip.getResult() != null && rpcModelPayShip.getResult().getResult() != null) {
                    shipModes = rpcModelPayShip.getResult().getResult();
                    ArrayList<String> shipTypes = new ArrayList<>();
                    // Names are added in list order, so a popup position picks the matching
                    // ModelPayShip.
                    for (int i = 0; i < shipModes.size(); i++) {
                        shipTypes.add(shipModes.get(i).getName());
                    }
                    shipAdapter = new ArrayAdapter<>(OrdersureActivity.this, R.layout.list_item_string, shipTypes);
                    shipListView.setVisibility(View.GONE);
                    setShipModel(shipModes);
                    // Re-prices right after the list arrives, so the totals follow the new payment
                    // and ship choice.
                    startInit();
                } else {
                    AppUtils.showToast(OrdersureActivity.this, "暂无配送方式");
                }
            }

            @Override
            public void onFailure(long callId, String message, int errCode) {
                AppUtils.showToast(OrdersureActivity.this, message);
            }
        }).sendRequest(values, ApiActions.GET_SHIP_LIST);
    }

    /**
     * Asks the server to price the cart. Parameters shadow the same-named fields, so the values
     * startInit passes are used, except the beans amount, which is read from the beansText field.
     * Parameters equal to -1 or holding empty text are left out of the request. On success the
     * item list, totals and deduction rows are refreshed. On failure a dialog closes the screen.
     */
    private void requestOrderSure(int shipAddressId, int shipTypeId, int paymentGateway, String couponCode, int isUsePoints, int isUseBeans, String points, int submitType, ArrayList<OM_ProductList> Products) {
        // Dismissed in onFinished.
        loadingDialog = AppUtils.showProgressDialog(mContext, "加载中");
        List<ZYKeyValue> requestInfo = new ArrayList<ZYKeyValue>();
        requestInfo.add(new ZYKeyValue("userID", LoginManager.getInstance().getUser().getUserId()));
        String AddProducts = "";

        for (int i = 0; i < Products.size(); i++) {
            // Each product becomes a brace group whose quoted keys are joined to their values with
            // '='. Only the SKU value is quoted.
            AddProducts += "{\"Count\"=" + Products.get(i).getCount()
                    + ",\"PointsRuleID\"=" + Products.get(i).getPointsRuleID()
                    + ",\"BeansRuleID\"=" + Products.get(i).getBeansRuleID()
                    + ",\"SKU\"=\"" + Products.get(i).getSKU() + "\"},";
        }
        // Drops the trailing comma the loop leaves. For example, one product with Count 2,
        // PointsRuleID 0, BeansRuleID 5 and SKU A1 becomes
        // [{"Count"=2,"PointsRuleID"=0,"BeansRuleID"=5,"SKU"="A1"}]. With no
        // products the string is empty and substring(0, -1) throws
        // StringIndexOutOfBoundsException, so at least one cart item is needed.
        AddProducts = AddProducts.substring(0, AddProducts.length() - 1);
        AddProducts = "[" + AddProducts + "]";
        requestInfo.add(new ZYKeyValue("productList", AddProducts));
        Log.d("请求信息", "productList:" + AddProducts);
        // -1 marks an unset id, so its key is omitted and not sent as -1.
        if (shipAddressId != -1) {
            requestInfo.add(new ZYKeyValue("shippingAddressId", shipAddressId));
        }
        if (shipTypeId != -1) {
            requestInfo.add(new ZYKeyValue("shippingTypeId", shipTypeId));
        }
        if (paymentGateway != -1) {
            requestInfo.add(new ZYKeyValue("paymentModeId", paymentGateway));
        }
        if (!TextUtils.isEmpty(couponCode)) {
            requestInfo.add(new ZYKeyValue("conpon", couponCode));
        }
        // Both use flags are always sent, while the amounts go only when they are not empty.
        requestInfo.add(new ZYKeyValue("isUseBeans", isUseBeans));
        requestInfo.add(new ZYKeyValue("isUsePoints", isUsePoints));
        if (!TextUtils.isEmpty(points)) {
            requestInfo.add(new ZYKeyValue("points", points));
        }
        if (submitType != -1) {
            requestInfo.add(new ZYKeyValue("submitType", submitType));
        }
        if (!TextUtils.isEmpty(beansText)) {
            requestInfo.add(new ZYKeyValue("beans", beansText));
        }
        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long id) {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(long id, String operator) {
                RPC_ModelOrderSure rpcModelOrderSure = JsonUtils.parseJson(operator, RPC_ModelOrderSure.class);
                if (rpcModelOrderSure != null && rpcModelOrderSure.getResult() != null && rpcModelOrderSure.getResult().getResult() != null) {
                    // The list is cleared and refilled, not replaced, so the adapter still holds
                    // the same instance.
                    cartItems.clear();
                    cartItems.addAll(rpcModelOrderSure.getResult().getResult().getShoppingCartInfo().getItems());
                    // The adapter is built on the first reply. Later replies only notify it.
                    if (orderAdapter == null) {
                        orderAdapter = new OrderItemAdapter(mContext, cartItems, R.layout.activity_ordersure_item);
                        orderListView.setAdapter(orderAdapter);
                    }
                    orderAdapter.notifyDataSetChanged();
                    showOrderSummary(rpcModelOrderSure.getResult().getResult());
                    // Beans flow only. When the first item has a beans rule whose integral, parsed
                    // as a double, is above the account's beans, a dialog closes the screen with
                    // RESULT_CANCELED. For example, a rule of 100 against an account of 80 shows
                    // the dialog, and 100 against 120 does not. A non-numeric integral makes
                    // parseDouble throw NumberFormatException.
                    if (collectType == 2) {
                        List<OM_OrderSure.CheckoutAddupEntity> addup = rpcModelOrderSure.getResult().getResult().getCheckout_addup();
                        if (cartItems.size() > 0 && cartItems.get(0).getBeansRule() != null
                                && addup != null && addup.size() > 0 && addup.get(0) != null
                                && Double.parseDouble(cartItems.get(0).getBeansRule().getB_TheIntegral()) > addup.get(0).getAccountsBeans()) {
                            new AlertDialog.Builder(mContext).setTitle("提示").setMessage("豆豆不足，请充值").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setResult(Activity.RESULT_CANCELED);
                                    finish();
                                }
                            }).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(long id, String message, int errCode) {
                // Any pricing failure shows the server message, and confirming it finishes the
                // screen as cancelled.
                new AlertDialog.Builder(mContext).setTitle("提示").setMessage(message).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                }).show();
            }
        }).sendRequest(requestInfo, ApiActions.SUBMIT_ORDER_INFO_V2);
    }

    /**
     * Shows a centered popup listing ship modes when type is 1, or payment modes when type is 2. A
     * new window is built on every call. While the matching adapter is still null the list has no
     * adapter.
     */
    private void showPopup(View parentView, final int type) {
        View v = LayoutInflater.from(this).inflate(R.layout.list_item_pay_and_ship, null);
        popupWindow = new PopupWindow(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
        popupListView = (MyListView) v.findViewById(R.id.mlv);
        switch (type) {
            case 1:
                if (shipAdapter != null) {
                    popupListView.setAdapter(shipAdapter);
                    shipAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                if (paymentAdapter != null) {
                    popupListView.setAdapter(paymentAdapter);
                    paymentAdapter.notifyDataSetChanged();
                }
                break;
        }

        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                switch (type) {
                    case 1:
                        // Ship pick: ship modes for the current payment are fetched again, which
                        // re-prices on success. The picked name and id are stored and the
                        // deduction section is shown.
                        loadShipModes(paymentId);
                        deliveryTypeView.setText(getShipModel().get(postion).getName());
                        shipTypeId = getShipModel().get(postion).getId();
                        jifenLayout.setVisibility(View.VISIBLE);
                        line1Layout.setVisibility(View.VISIBLE);

                        break;
                    case 2:
                        // Payment pick: ship modes for the new payment id are loaded, the delivery
                        // label goes back to its prompt and the new payment id is stored.
                        // shipTypeId keeps its earlier value until a ship mode is picked.
                        loadShipModes(getModelPayShips().get(postion).getId());
                        payTypeView.setText(getModelPayShips().get(postion).getName());
                        deliveryTypeView.setText("选择配送方式");
                        paymentId = getModelPayShips().get(postion).getId();
                        break;
                }
                // Any pick closes the popup, as the cancel button does.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Centered over the window of the given row, which serves only as the anchor.
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();
    }

    /**
     * Fills the price rows from the pricing reply. When the first checkout entry is present, the
     * deducted amount and pay price come from it. Otherwise the cart-info totals are used, with a
     * points or beans unit suffix. Note the split: the checkout branch treats any collectType
     * other than 2 as points, while the fallback treats any collectType other than 1 as beans.
     */
    private void showOrderSummary(OM_OrderSure sure) {
        shakePriceView.setText("￥" + AppUtils.formatMoney(sure.getShoppingCartInfo().getTotalAdjustedPrice()));
        if (sure.getCheckout_addup() != null && sure.getCheckout_addup().size() > 0 && sure.getCheckout_addup().get(0) != null) {
            if (collectType == 2) {
                useIntegralTextView.setText("扣豆豆：");
                useIntegralView.setText("￥" + AppUtils.formatMoney(sure.getCheckout_addup().get(0).getTotalBeansUsed()));
            } else {
                useIntegralTextView.setText("扣积分：");
                useIntegralView.setText("￥" + AppUtils.formatMoney(sure.getCheckout_addup().get(0).getTotalPointsUsed()));
            }
            orderPriceView.setText("￥" + AppUtils.formatMoney(sure.getCheckout_addup().get(0).getPayprice()));
        } else {
            orderPriceView.setText("￥" + AppUtils.formatMoney(sure.getShoppingCartInfo().getP_TotalAdjustedPrice()));
            if (collectType == 1) {
                useIntegralView.setText("￥" + AppUtils.formatMoney(sure.getShoppingCartInfo().getP_ConsumptionIntegral()) + "分");
            } else {
                useIntegralView.setText("￥" + AppUtils.formatMoney(sure.getShoppingCartInfo().getB_ConsumptionIntegral()) + "豆豆");
            }
        }
        // This second block needs only a non-empty checkout list. It sets freight, offer and
        // actual deduction, the usable flags, the proportion label, and keeps the entry in
        // checkoutInfo.
        if (sure.getCheckout_addup() != null && sure.getCheckout_addup().size() > 0) {
            freightView.setText("+￥" + AppUtils.formatMoney(sure.getCheckout_addup().get(0).getFreight()));
            if (collectType == 2) {
                deductionTextView.setText("豆豆实际抵扣");
                offerAmountView.setText("-￥" + AppUtils.formatMoney(sure.getCheckout_addup().get(0).getTotalOfferrBeansAmount()));
                deductionView.setText("-￥" + AppUtils.formatMoney(sure.getCheckout_addup().get(0).getActualTotalAmountOfBeans()));
            } else {
                offerAmountView.setText("-￥" + AppUtils.formatMoney(sure.getCheckout_addup().get(0).getTotalOfferAmount()));
                deductionTextView.setText("积分实际抵扣");
                deductionView.setText("-￥" + AppUtils.formatMoney(sure.getCheckout_addup().get(0).getActualTotalAmountOfPoints()));
            }
            // onSW checks these flags before letting the switch turn on.
            isDynamicPointsUsable = sure.getCheckout_addup().get(0).isIsUseDynamicPoints();
            isDynamicBeansUsable = sure.getCheckout_addup().get(0).isIsUseDynamicBeans();

            if (collectType == 1) {
                // The proportion is multiplied by 100 before the percent sign, so a fraction shows
                // as a percentage.
                proportionView.setText("积分(比例：" + sure.getCheckout_addup().get(0).getDynamicPointsProportion() * 100 + "%)");
                jifenInfoView.setText(sure.getCheckout_addup().get(0).getDynamicPointsMessage());
            } else if (collectType == 2) {
                proportionView.setText("豆豆(比例：" + sure.getCheckout_addup().get(0).getDynamicBeansProportion() * 100 + "%)");
                jifenInfoView.setText(sure.getCheckout_addup().get(0).getDynamicBeansMessage());
            } else {
                // With neither flow selected the whole deduction section is hidden.
                jifenLayout.setVisibility(View.GONE);
                line1Layout.setVisibility(View.GONE);
            }
            checkoutInfo = sure.getCheckout_addup().get(0);
        }
    }

    /**
     * Places the order with the current address, region, ship type and payment, and the points and
     * beans flags and amounts. On success the success screen is started and this
     * screen finishes with RESULT_OK.
     */
    private void submitOrder(ArrayList<OM_ProductList> products) {
        // Keys differ from the pricing request ("shipId", "ShipTypeId", "paymentId"), and the
        // address id and region are sent even when -1. isUseBeans is always sent, while
        // isUsePoints is left out only when its flag is -1.
        ArrayList<ZYKeyValue> values = new ArrayList<>();
        values.add(new ZYKeyValue("userId", LoginManager.getInstance().getUser().getUserId()));
        values.add(new ZYKeyValue("shipId", shipAddressId));
        values.add(new ZYKeyValue("regionId", regionId));
        values.add(new ZYKeyValue("ShipTypeId", shipTypeId));
        values.add(new ZYKeyValue("paymentId", paymentId));
        if (usePointsFlag != -1) {
            values.add(new ZYKeyValue("isUsePoints", usePointsFlag));
        }
        if (!TextUtils.isEmpty(pointsText)) {
            values.add(new ZYKeyValue("points", pointsText));
        }
        values.add(new ZYKeyValue("isUseBeans", useBeansFlag));
        if (!TextUtils.isEmpty(beansText)) {
            values.add(new ZYKeyValue("beans", beansText));
        }
        if (submitType != -1) {
            values.add(new ZYKeyValue("submitType", submitType));
        }
        String addProducts = "";
        for (int i = 0; i < products.size(); i++) {
            // Here each product is a JSON object, with ':' between quoted keys and their values.
            addProducts += "{\"SKU\":\"" + products.get(i).getSKU() + "\",\"Count\":"
                    + products.get(i).getCount() + ",\"PointsRuleID\":" + products.get(i).getPointsRuleID() + ",\"BeansRuleID\":" + products.get(i).getBeansRuleID() + "},";
        }
        // Same trailing-comma trim as in requestOrderSure, but here keys and values are joined
        // with ':'. For example:
        // [{"SKU":"A1","Count":2,"PointsRuleID":0,"BeansRuleID":5}]. An empty product list throws
        // here as well.
        addProducts = addProducts.substring(0, addProducts.length() - 1);
        addProducts = "[" + addProducts + "]";
        values.add(new ZYKeyValue("productList", addProducts));

        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long Id) {

            }

            @Override
            public void onSuccess(long Id, String result) {
                AppUtils.showToast(OrdersureActivity.this, "提交订单成功");
                RPCModelOrderInfoV2 rpcModelOrderInfo = JsonUtils.parseJson(result, RPCModelOrderInfoV2.class);
                ModelOrderInfo md = null;
                if (rpcModelOrderInfo != null && rpcModelOrderInfo.getResult() != null && rpcModelOrderInfo.getResult().getResult() != null) {
                    md = rpcModelOrderInfo.getResult().getResult();
                }
                Intent intent = new Intent().setClass(OrdersureActivity.this, SubmitSucceedActivity.class);
                if (md != null) {
                    intent.putExtra("id", md.getOrderid());
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("ModelOrderInfo", md);
                intent.putExtras(bundle);
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(long Id, String message, int errCode) {
                // A failed submit only shows the message, and the screen stays open for another
                // try.
                AppUtils.showToast(OrdersureActivity.this, message);
            }
        }).sendRequest(values, ApiActions.SUBMIT_ORDER);
    }

    /**
     * Rebuilds the product list from cartItems and re-prices with the current field values. A rule
     * id is 0 when the rule is missing or its has-rule flag is false. For example, an item with
     * points rule id 7 but hasPointsRule false goes out with PointsRuleID 0.
     */
    private void startInit() {
        ArrayList<OM_ProductList> Products = new ArrayList<OM_ProductList>();
        for (ItemsEntity entity : cartItems) {
            OM_ProductList list = new OM_ProductList();
            list.setCount(entity.getQuantity());
            list.setSKU(entity.getsKU());
            if (entity.getPointsRule() == null || !entity.isHasPointsRule()) {
                list.setPointsRuleID(0);
            } else {
                list.setPointsRuleID(entity.getPointsRule().getP_RuleID());
            }
            if (entity.getBeansRule() == null || !entity.isHasBeansRule()) {
                list.setBeansRuleID(0);
            } else {
                list.setBeansRuleID(entity.getBeansRule().getB_RuleID());
            }
            Products.add(list);
        }
        requestOrderSure(shipAddressId, shipTypeId, paymentId, couponCode, usePointsFlag, useBeansFlag, pointsText, submitType, Products);
    }

    @Override
    public void initData() {
        submitType = getIntent().getIntExtra("submitType", 1);
        collectType = getIntent().getIntExtra("collectId", 0);
        Log.d("collectId", collectType + "");
        cartItems.addAll((ArrayList<ItemsEntity>) getIntent().getSerializableExtra("datas"));
        // Starts the chain of address, then payment modes, then pricing.
        loadDefaultAddress();
        // When the empty-address view is gone at this point, the new-address screen opens with
        // request code 1006, and its reply comes back through onActivityResult.
        if (addressEmptyView.getVisibility() == View.GONE) {
            Log.d("日志", "没有地址");
            Intent intent = new Intent(OrdersureActivity.this, NewAddressActivity.class);
            intent.putExtra("intent", getTag());
            startActivityForResult(intent, 1006);
        }
        addressEmptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrdersureActivity.this, NewAddressActivity.class);
                intent.putExtra("intent", getTag());
                startActivityForResult(intent, 1006);
            }
        });

        if (collectType == 1 || collectType == 2) {
            jifenLayout.setVisibility(View.VISIBLE);
            line1Layout.setVisibility(View.VISIBLE);
        }
        // The beans flow labels the button for beans, and every other value labels it for points.
        if (collectType == 2) {
            jifenButton.setText("请输入使用豆豆");
        } else {
            jifenButton.setText("请输入使用积分");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1006:
                switch (resultCode) {
                    case 1007:
                        regionId = data.getIntExtra("regionId", -1);
                        addressView.setText(data.getStringExtra("AreaDetail") + " " + data.getStringExtra("AddressArea"));
                        nameView.setText(data.getStringExtra("name"));
                        phoneView.setText(data.getStringExtra("phone"));
                        shipAddressId = data.getIntExtra("id", -1);
                        startInit();
                        break;
                    case Activity.RESULT_OK:
                        loadDefaultAddress();
                        break;
                }
                break;
        }
    }

    /**
     * Requests page 1 of the user's addresses and uses the first entry. That entry sets the
     * labels, shipAddressId and regionId, then chains to loadPaymentModes. No list, or an empty
     * one, shows the empty-address view. A failed call only shows a toast, leaving regionId as it
     * was.
     */
    private void loadDefaultAddress() {
        loadingDialog = AppUtils.showProgressDialog(mContext, "加载中");
        ArrayList<ZYKeyValue> values = new ArrayList<>();
        values.add(new ZYKeyValue("userId", LoginManager.getInstance().getUser().getUserId()));
        values.add(new ZYKeyValue("pageIndex", "1"));
        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long callId) {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(long callId, String result) {
                RPCModelAddressInfo rpcModelAddressInfo = JsonUtils.parseJson(result, RPCModelAddressInfo.class);
                if (rpcModelAddressInfo != null && rpcModelAddressInfo.getResult() != null && rpcModelAddressInfo.getResult().getResult() != null) {
                    ArrayList<ModelAddressInfo> addressList = rpcModelAddressInfo.getResult().getResult();
                    if (addressList == null || addressList.size() == 0) {
                        addressLayout.setVisibility(View.GONE);
                        addressEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        ModelAddressInfo md = addressList.get(0);
                        addressView.setText(md.getAddressArea() + " " + md.getAreaDetail());
                        nameView.setText(md.getName());
                        phoneView.setText(md.getPhone());
                        addressLayout.setVisibility(View.VISIBLE);
                        addressEmptyView.setVisibility(View.GONE);
                        shipAddressId = md.getId();
                        Log.d("shippingAddressId", shipAddressId + "");
                        regionId = md.getRegionId();
                        // Payment modes load only after the address ids are set, so the pricing
                        // that follows carries the address.
                        loadPaymentModes();
                    }
                } else {
                    addressLayout.setVisibility(View.GONE);
                    addressEmptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(long callId, String message, int errCode) {
                AppUtils.showToast(OrdersureActivity.this, message);
            }
        }).sendRequest(values, ApiActions.ADDRESS_LIST);
    }

    /**
     * Fetches payment modes with no parameters, builds the name adapter for the payment popup and
     * re-prices. A reply without a result list changes nothing and shows nothing.
     */
    private void loadPaymentModes() {
        ArrayList<ZYKeyValue> values = new ArrayList<>();
        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long callId) {
            }

            @Override
            public void onSuccess(long callId, String result) {
                RPCModelPayShip rpcModelPayShip = JsonUtils.parseJson(result, RPCModelPayShip.class);
                if (rpcModelPayShip != null && rpcModelPayShip.getResult() != null && rpcModelPayShip.getResult().getResult() != null) {
                    paymentModes = rpcModelPayShip.getResult().getResult();
                    ArrayList<String> payTypes = new ArrayList<>();
                    for (int i = 0; i < paymentModes.size(); i++) {
                        payTypes.add(paymentModes.get(i).getName());
                    }
                    payListView.setVisibility(View.GONE);
                    paymentAdapter = new ArrayAdapter<>(OrdersureActivity.this, R.layout.list_item_string, payTypes);
                    setModelPayShips(paymentModes);
                    startInit();
                }
            }

            @Override
            public void onFailure(long callId, String message, int errCode) {
                AppUtils.showToast(OrdersureActivity.this, message);
            }
        }).sendRequest(values, ApiActions.GET_PAY_LIST);
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.address_yes:
                Intent intent = new Intent(this, AddressManageActivity.class);
                intent.putExtra("intent", getTag());
                startActivityForResult(intent, 1006);
                break;
            case R.id.btn_submit:
                ArrayList<OM_ProductList> products = new ArrayList<>();
                for (int i = 0; i < cartItems.size(); i++) {
                    OM_ProductList om_productList = new OM_ProductList();
                    om_productList.setSKU(cartItems.get(i).getsKU());
                    // Unlike startInit, only a missing rule gives id 0 here, and the has-rule
                    // flags are not consulted.
                    if (cartItems.get(i).getPointsRule() == null) {
                        om_productList.setPointsRuleID(0);
                    } else {
                        om_productList.setPointsRuleID(cartItems.get(i).getPointsRule().getP_RuleID());
                    }
                    if (cartItems.get(i).getBeansRule() == null) {
                        om_productList.setBeansRuleID(0);
                    } else {
                        om_productList.setBeansRuleID(cartItems.get(i).getBeansRule().getB_RuleID());
                    }
                    om_productList.setCount(cartItems.get(i).getQuantity());
                    products.add(om_productList);
                }
                // Checks run in order: region, then payment id, then address id. The first unset
                // one stops the submit with a toast.
                if (regionId == -1) {
                    AppUtils.showToast(OrdersureActivity.this, "请填写配送地址");
                } else if (paymentId == -1) {
                    AppUtils.showToast(OrdersureActivity.this, "请选择支付方式");
                } else if (shipAddressId == -1) {
                    AppUtils.showToast(OrdersureActivity.this, "请选择配送方式");
                } else {
                    submitOrder(products);
                }
                break;
            case R.id.rl_1: // 支付方式
                // The payment popup needs a region. The ship popup below also needs a payment id,
                // because ship modes are fetched per payment.
                if (regionId == -1) {
                    AppUtils.showToast(OrdersureActivity.this, "请先完成配送地址再选择支付方式");
                } else {
                    showPopup(payRow, 2);
                }
                break;
            case R.id.rl_2: // 配送方式弹出
                if (regionId == -1) {
                    AppUtils.showToast(OrdersureActivity.this, "请先完成配送地址再选择配送方式");
                } else if (paymentId == -1) {
                    AppUtils.showToast(OrdersureActivity.this, "请先选择支付方式再选择配送方式");
                } else {
                    showPopup(shipRow, 1);
                }
                break;
            case R.id.btn_jifen: // 输入积分
                // A new input is inflated each time, and pointsWatcher clamps its value and
                // decimals as the user types.
                pointsInput = (EditText) LayoutInflater.from(mContext).inflate(R.layout.view_edittext, null);
                pointsInput.addTextChangedListener(pointsWatcher);
                if (collectType == 2) {
                    inputDialog = new AlertDialog.Builder(mContext)
                            .setTitle("请输入兑换豆豆")
                            .setView(pointsInput)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (!TextUtils.isEmpty(pointsInput.getText().toString())) {
                                        // The beans amount is checked against the checkout entry's
                                        // allowed beans. For example, with 30 allowed, typing 40
                                        // shows a toast and changes nothing. Typing 20 sets the
                                        // button label and beansText to "20", sets the beans flag
                                        // to 1 and re-prices. Empty input does nothing.
                                        if (checkoutInfo.getThisUseBeans() < Float.parseFloat(pointsInput.getText().toString())) {
                                            AppUtils.showToast(mContext, "大于可使用豆豆");
                                        } else {
                                            jifenButton.setText(pointsInput.getText().toString());
                                            useBeansFlag = 1;
                                            beansText = pointsInput.getText().toString();
                                            startInit();
                                        }
                                    }
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                } else {
                    inputDialog = new AlertDialog.Builder(mContext)
                            .setTitle("请输入兑换积分")
                            .setView(pointsInput)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (!TextUtils.isEmpty(pointsInput.getText().toString())) {
                                        // Same check for points, against the entry's allowed
                                        // points. On acceptance it stores pointsText, sets
                                        // usePointsFlag to 1 and re-prices.
                                        if (checkoutInfo.getThisUsePoints() < Float.parseFloat(pointsInput.getText().toString())) {
                                            AppUtils.showToast(mContext, "大于可使用积分");
                                        } else {
                                            jifenButton.setText(pointsInput.getText().toString());
                                            usePointsFlag = 1;
                                            pointsText = pointsInput.getText().toString();
                                            startInit();
                                        }
                                    }
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
                inputDialog.show();
                break;
            case R.id.address_no:
                Intent intent1 = new Intent(this, NewAddressActivity.class);
                startActivityForResult(intent1, 1006);
                break;
        }
    }

    /**
     * Keeps the typed amount within the checkout entry's dynamic maximum and at most two decimals.
     * Each setText here fires the watcher again. The loop ends once the text is within both
     * limits, because then no further setText happens.
     */
    private TextWatcher pointsWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtils.logError(getTag(), "onTextChanged:" + s.toString());
            String temp = pointsInput.getText().toString();

            // A value above the maximum is replaced by the maximum as text. A parse failure, such
            // as empty text or a lone dot, is caught so the decimal step below still runs.
            try {
                if (collectType == 2) {
                    if (Double.parseDouble(temp) > checkoutInfo.getMaxDynamicBeans()) {
                        temp = checkoutInfo.getMaxDynamicBeans() + "";
                        pointsInput.setText(temp);
                        pointsInput.setSelection(temp.length());
                    }
                } else {
                    if (Double.parseDouble(temp) > checkoutInfo.getMaxDynamicPoints()) {
                        temp = checkoutInfo.getMaxDynamicPoints() + "";
                        pointsInput.setText(temp);
                        pointsInput.setSelection(temp.length());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Example: "12.345" has its dot at index 2 and 3 digits after it, which is more than
            // 2, so it is cut to "12.34". A dot at index 0 replaces the whole text with "0.".
            int posDot = temp.indexOf(".");
            if (posDot != -1) {
                if (posDot == 0) {
                    pointsInput.setText("0.");
                    pointsInput.setSelection("0.".length());
                } else {
                    if (temp.length() - posDot - 1 > 2) {
                        temp = temp.substring(0, posDot + 3);
                        pointsInput.setText(temp);
                        pointsInput.setSelection(temp.length());
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The before and after callbacks only log the text.
            LogUtils.logError(getTag(), "beforeTextChanged:" + s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtils.logError(getTag(), "afterTextChanged:" + s.toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_ordersure);
    }

    @Override
    public void bindView() {
        // Binds every view this class reads. click, onSW and the popups depend on these lookups
        // having run.
        orderListView = (MyListView) findViewById(R.id.mlv_ordersure);
        addressEmptyView = (TextView) findViewById(R.id.address_no);
        addressLayout = (RelativeLayout) findViewById(R.id.address_yes);
        addressView = (TextView) findViewById(R.id.tv_address_address);
        nameView = (TextView) findViewById(R.id.tv_address_name);
        phoneView = (TextView) findViewById(R.id.tv_address_phone);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        payListView = (MyListView) findViewById(R.id.mlv_payList);
        shipListView = (MyListView) findViewById(R.id.mlv_shipList);
        payTypeView = (TextView) findViewById(R.id.tv_orudersure_pay_stype);
        deliveryTypeView = (TextView) findViewById(R.id.tv_orudersure_delivery_stype);
        shakePriceView = (TextView) findViewById(R.id.tv_ordersure_shakeprice);
        freightView = (TextView) findViewById(R.id.tv_ordersure_yunfei);
        orderPriceView = (TextView) findViewById(R.id.tv_ordersure_orderprice);
        offerAmountView = (TextView) findViewById(R.id.tv_ordersure_offeramount);
        deductionView = (TextView) findViewById(R.id.tv_ordersure_dikou);
        deductionTextView = (TextView) findViewById(R.id.tv_ordersure_dikou_text);
        useIntegralView = (TextView) findViewById(R.id.tv_ordersure_useIntegral);
        useIntegralTextView = (TextView) findViewById(R.id.tv_ordersure_useIntegral_text);
        jifenLayout = (RelativeLayout) findViewById(R.id.rl_jifen);
        useLayout = (RelativeLayout) findViewById(R.id.rl_use);
        jifenInfoView = (TextView) findViewById(R.id.tv_jifeninfo);
        switchButton = (ImageButton) findViewById(R.id.btn_sw);
        line1Layout = (LinearLayout) findViewById(R.id.ll_line1);
        proportionView = (TextView) findViewById(R.id.tv_proportion);
        jifenButton = (Button) findViewById(R.id.btn_jifen);
        firstTextView = (TextView) findViewById(R.id.tv_1);
        secondTextView = (TextView) findViewById(R.id.tv_2);

        payRow = (RelativeLayout) findViewById(R.id.rl_1);
        shipRow = (RelativeLayout) findViewById(R.id.rl_2);

        // After 100 ms the page is scrolled back to its top, so it opens at the address block
        // rather than wherever layout left the scroll position.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 100L);
    }

    /**
     * Turning the switch on is allowed only when the last priced response marked dynamic points or
     * beans as usable. Only then is the order re-priced with the flag set to 1. Turning it off
     * sets both use flags to 2, clears the beans amount, hides the input row and re-prices the order.
     */
    public void onSW(View v) {
        if (switchButton.isSelected()) {
            usePointsFlag = 2;
            useBeansFlag = 2;
            beansText = null;
            switchButton.setSelected(false);
            useLayout.setVisibility(View.GONE);
            startInit();
        } else {
            // Any collectType other than 1 or 2 leaves the switch, the flags and the input row
            // unchanged when turning on.
            if (collectType == 1) {
                if (isDynamicPointsUsable) {
                    usePointsFlag = 1;
                    switchButton.setSelected(true);
                    useLayout.setVisibility(View.VISIBLE);
                    Log.d("使用积分", "可以");
                    startInit();
                } else {
                    usePointsFlag = 2;
                    switchButton.setSelected(false);
                    useLayout.setVisibility(View.GONE);
                    Log.d("使用积分", "不可以");
                    AppUtils.showToast(mContext, "该订单无法使用");
                }
            } else if (collectType == 2) {
                if (isDynamicBeansUsable) {
                    useBeansFlag = 1;
                    switchButton.setSelected(true);
                    useLayout.setVisibility(View.VISIBLE);
                    Log.d("是的能使用豆豆", "能");
                    startInit();
                } else {
                    useBeansFlag = 2;
                    switchButton.setSelected(false);
                    useLayout.setVisibility(View.GONE);
                    AppUtils.showToast(mContext, "该订单无法使用");
                    Log.d("是的能使用豆豆", "不能");
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The empty view shows until the address has loaded, so the reminder waits for the load.
        if (addressEmptyView.getVisibility() == View.VISIBLE && !loadingDialog.isShowing()) {
            Toast.makeText(this, "请先添加收货地址", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Read by the popup click handler. Its order matches the payment adapter rows.
     */
    public ArrayList<ModelPayShip> getModelPayShips() {
        return paymentModes;
    }

    public void setModelPayShips(ArrayList<ModelPayShip> modelPayShips) {
        this.paymentModes = modelPayShips;
    }

    /**
     * Read by the popup click handler, in the same order as the ship adapter rows.
     */
    public ArrayList<ModelPayShip> getShipModel() {
        return shipModes;
    }

    public void setShipModel(ArrayList<ModelPayShip> ShipModes) {
        this.shipModes = ShipModes;
    }
}
