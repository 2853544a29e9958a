/*
 * Shows one order's details fetched from the server and offers the actions that fit its state:
 * paying, cancelling, confirming receipt, reviewing and buying the same products again. bindView
 * wires the views, picks the visible buttons from the "state" intent extra and hands the two lists
 * to their adapters. initData and pull-to-refresh both call loadOrderDetail with the "id" extra. A
 * successful load stores the parsed order in modelOrderInfo, which startInit and the fill methods
 * then read to update the screen. Cancel and confirm-receipt send their own requests, reload the
 * details on success and set RESULT_OK for the caller.
 */
package com.lorberel.nigouwohui.activites;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.adapter.FollowsAdapter;
import com.lorberel.nigouwohui.adapter.OrderProductAdapter;
import com.lorberel.nigouwohui.bean.model_v2.order.ItemsEntity;
import com.lorberel.nigouwohui.bean.model_v2.order.OM_OrderDetails;
import com.lorberel.nigouwohui.bean.model_v2.order.RPC_ModelOrderDetails;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.widget.RefreshAndLoadMoreView;
import com.lorberel.nigouwohui.utils.JsonUtils;
import com.lorberel.nigouwohui.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends MyActivity implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Null until the first successful load; the fill methods read it only after loadOrderDetail
	 * sets it, and buy-again is reached only through the null check in click.
	 */
	private OM_OrderDetails modelOrderInfo;

	/**
	 * The same list object is handed to followsAdapter, so it is refilled in place rather than
	 * replaced; assigning a new list would leave the adapter showing the old one.
	 */
	private List<OM_OrderDetails.OrderFollowsEntity> orderFollows = new ArrayList<>();
	/**
	 * Shared with productAdapter in the same way as orderFollows, so its positions match the
	 * adapter items read on click.
	 */
	private List<OM_OrderDetails.ProductlistEntity> productList = new ArrayList<>();

	private MyListView followsListView;
	private MyListView productListView;
	private RefreshAndLoadMoreView refreshLayout;

	private FollowsAdapter followsAdapter;
	private OrderProductAdapter productAdapter;

	private TextView tvAddressName;
	private TextView tvAddressPhone;
	private TextView tvAddressAddress;
	private TextView tvTime;

	/** 商品总价 */
	private TextView orderPrice;
	private TextView productPrice;
	/** 运费 */
	private TextView shippingFee;
	private TextView returnPrice;
	private TextView discountAmount;
	private TextView companyName;
	private TextView typeName;
	private TextView orderCode;

	private TextView pointsValue;
	private TextView beansValue;

	private TextView pointsLabel;
	private TextView beansLabel;

	/** 付款按钮 */
	private Button btnPay;

	private Button btnConfirm;
	private Button btnNextShop;
	/** 取消订单 */
	private Button btnCancel;
	private Button btnComment;

	private ProgressDialog loadingDialog;

	/**
	 * Taken once from the "state" extra in bindView and only used there to choose buttons; it is
	 * not updated when a cancel or receipt changes the order.
	 */
	private String orderState;

	@Override
	public void bindView() {
		tvAddressName = (TextView) findViewById(R.id.tv_address_name);
		tvAddressPhone = (TextView) findViewById(R.id.tv_address_phone);
		tvAddressAddress = (TextView) findViewById(R.id.tv_address_address);
		followsListView = (MyListView) findViewById(R.id.mlv_order_follows);
		productListView = (MyListView) findViewById(R.id.mlv_productlist);
		orderPrice = (TextView) findViewById(R.id.orderprice); // 商品总价
		tvTime = (TextView) findViewById(R.id.tv_time);
		btnPay = (Button) findViewById(R.id.btnSubmit);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnConfirm = (Button) findViewById(R.id.btnSure);
		btnNextShop = (Button) findViewById(R.id.btnNextShop);
		btnComment = (Button) findViewById(R.id.btnComment);

		pointsValue = (TextView) findViewById(R.id.jifeng);
		pointsLabel = (TextView) findViewById(R.id.tv_jifen_name);
		productPrice = (TextView) findViewById(R.id.productprice);// 商品原价
		shippingFee = (TextView) findViewById(R.id.yunfei);
		beansValue = (TextView) findViewById(R.id.kjifeng);
		beansLabel = (TextView) findViewById(R.id.tv_kjifen_name);
		returnPrice = (TextView) findViewById(R.id.returnprice); // 促销
		discountAmount = (TextView) findViewById(R.id.discountAmount); // 优惠券减额
		orderCode = (TextView) findViewById(R.id.orderCode); // 订单编号
		typeName = (TextView) findViewById(R.id.typeName); // 支付方式
		companyName = (TextView) findViewById(R.id.companyname); // 快递

		refreshLayout = (RefreshAndLoadMoreView) findViewById(R.id.refresh);
		// Starts the spinner at once so it covers the first load; the onFinished callback of
		// loadOrderDetail turns it off.
		refreshLayout.setRefreshing(true);
		refreshLayout.setOnRefreshListener(this);

		// OrderListActivity sets this extra from the order's status; equals is called on it
		// directly below, so the extra must be present.
		orderState = getIntent().getStringExtra("state");

		// 显示的按钮
		if (orderState.equals("Paying")) {
			// "Paying" is the one state with pay and cancel visible, "Shiped" alone shows confirm,
			// and "Cancel" and "Complete" show buy-again, with "Complete" also showing review.
			// btnNextShop and btnComment are only ever set VISIBLE here, so in other states, and
			// in any state not listed, they keep the visibility the layout gives them.
			btnPay.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.VISIBLE);
			btnConfirm.setVisibility(View.GONE);
		} else if (orderState.equals("PreHandle")) {
			btnPay.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
			btnConfirm.setVisibility(View.GONE);
		} else if (orderState.equals("Cancel")) {
			btnPay.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
			btnConfirm.setVisibility(View.GONE);
			btnNextShop.setVisibility(View.VISIBLE);
		} else if (orderState.equals("Locking")) {
			btnPay.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
			btnConfirm.setVisibility(View.GONE);
		} else if (orderState.equals("PreConfirm")) {
			btnPay.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
			btnConfirm.setVisibility(View.GONE);
		} else if (orderState.equals("Handling")) {
			btnPay.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
			btnConfirm.setVisibility(View.GONE);
		} else if (orderState.equals("Shipping")) {// 配送中
			btnPay.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
			btnConfirm.setVisibility(View.GONE);
		} else if (orderState.equals("Shiped")) { // 已发货
			btnPay.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
			btnConfirm.setVisibility(View.VISIBLE);
		} else if (orderState.equals("Complete")) {
			btnPay.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
			btnConfirm.setVisibility(View.GONE);
			btnComment.setVisibility(View.VISIBLE);
			btnNextShop.setVisibility(View.VISIBLE);
		}

		// Both adapters start on the empty lists; loadOrderDetail fills those lists later and
		// notifies the adapters.
		followsAdapter = new FollowsAdapter(this, orderFollows,
				R.layout.list_item_follows);
		followsListView.setAdapter(followsAdapter);

		productAdapter = new OrderProductAdapter(this, productList,
				R.layout.list_item_order);
		productListView.setAdapter(productAdapter);
		productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent().setClass(mContext,
						ProductDetailsActivity.class);
				// The tapped row's entity comes from the adapter at that position, and its id is
				// sent under "productId".
				OM_OrderDetails.ProductlistEntity entity = (OM_OrderDetails.ProductlistEntity) productAdapter
						.getItem(position);
				intent.putExtra("productId", entity.getId()); // 需要商品的id
				startActivity(intent);
			}
		});
	}
	
	/** 再次购买 */
	private void buyAgain(OM_OrderDetails order) {
		// Each order line becomes an ItemsEntity with name, SKU, quantity, points flag and sale
		// price; for example, a line with saleprice "12.50" and number 2 gives adjustedPrice 12.5
		// and quantity 2.
		ArrayList<ItemsEntity> products = new ArrayList<ItemsEntity>();
		for (OM_OrderDetails.ProductlistEntity productlistEntity : order.getProductlist()) {
			ItemsEntity orderItem = new ItemsEntity();
			orderItem.setName(productlistEntity.getName());
			orderItem.setsKU(productlistEntity.getSku());
			orderItem.setQuantity(productlistEntity.getNumber());
			orderItem.setHasPointsRule(productlistEntity.isHasPointsRule());
			// The sale price arrives as a string, so it must be text Double.parseDouble accepts;
			// otherwise NumberFormatException is thrown and no screen opens.
			orderItem.setAdjustedPrice(Double.parseDouble(productlistEntity
					.getSaleprice()));
			products.add(orderItem);
		}
		Intent intent = new Intent(mContext, OrdersureActivity.class);
		intent.putExtra("datas", products);
		// The rebuilt lines go under "datas", together with a fixed submitType of 3.
		intent.putExtra("submitType", 3);
		startActivity(intent);
	}

	/**
	 * Sends the order id as "oId" and the user id as "uId", while cancelOrder uses "id" and
	 * "UserID" for the same values. On success it reloads the details so the screen shows the new
	 * state and sets RESULT_OK. On failure it only shows the server message.
	 */
	private void confirmReceipt(final int orderId) {
		ArrayList<ZYKeyValue> params = new ArrayList<>();
		params.add(new ZYKeyValue("oId", orderId));
		params.add(new ZYKeyValue("uId", LoginManager.getInstance().getUser()
				.getUserId()));
		RpcRequestSender sender = new RpcRequestSender(
				new RpcRequestSender.RequestCallback() {
					@Override
					public void onSuccess(long requestId, String json) {
						AppUtils.showToast(OrderDetailActivity.this, "成功收货");
						loadOrderDetail(orderId);
						// OrderListActivity reloads its first page whenever this screen returns to
						// it, whatever the result code.
						setResult(RESULT_OK);
					}

					@Override
					public void onFailure(long requestId, String errMsg,
							int code) {
						AppUtils.showToast(OrderDetailActivity.this, errMsg);
					}

					@Override
					public void onFinished(long requestId) {

					}
				});
		sender.sendRequest(params, ApiActions.COMPLETE_ORDER);
	}
	
	/** 取消订单 */
	private void cancelOrder(final int orderId) {
		// Requests cancellation with the keys "id" and "UserID". On success it hides the buttons,
		// reloads the order and sets RESULT_OK; on failure it only shows the server message.
		ArrayList<ZYKeyValue> params = new ArrayList<>();
		params.add(new ZYKeyValue("id", orderId));
		params.add(new ZYKeyValue("UserID", LoginManager.getInstance().getUser().getUserId()));
		RpcRequestSender sender = new RpcRequestSender(new RpcRequestSender.RequestCallback() {
			@Override
			public void onSuccess(long requestId, String json) {
				AppUtils.showToast(OrderDetailActivity.this, "订单已经取消");
				// Pay and cancel are hidden right away rather than waiting for the reload to
				// return.
				btnCancel.setVisibility(View.GONE);
				btnPay.setVisibility(View.GONE);
				loadOrderDetail(orderId);
				setResult(RESULT_OK);
			}
			
			@Override
			public void onFinished(long requestId) {
				
			}
			
			@Override
			public void onFailure(long requestId, String errMsg, int code) {
				AppUtils.showToast(OrderDetailActivity.this, errMsg);
			}
		});
		sender.sendRequest(params, ApiActions.CANCEL_ORDER);
	}

	/**
	 * Replaces the progress entries with those of the loaded order and shows the first entry's
	 * time as the order time. This needs at least one entry, because get(0) on an empty list
	 * throws IndexOutOfBoundsException.
	 */
	private void fillFollows() {
		List<OM_OrderDetails.OrderFollowsEntity> follows = getModelOrderInfo()
				.getOrder_follows();
		if (orderFollows != null && orderFollows.size() > 0) {
			orderFollows.clear();
		}
		orderFollows.addAll(follows);
		tvTime.setText("下单时间：" + orderFollows.get(0).getTime());
		followsAdapter.notifyDataSetChanged();
	}

	/**
	 * Refills productList in place and notifies productAdapter, so the item click handler reads
	 * the new rows.
	 */
	private void fillProducts() {
		List<OM_OrderDetails.ProductlistEntity> products = getModelOrderInfo().getProductlist();
		if (productList != null && productList.size() > 0)
			productList.clear();
		productList.addAll(products);
		productAdapter.notifyDataSetChanged();
	}

	/**
	 * Amounts are shown as the server sends them, with only a prefix added: "￥ " on the order
	 * total, "+￥" on shipping and "-￥" on the promotion amount.
	 */
	private void fillPayment() {
		OM_OrderDetails.PaymentEntity payment = getModelOrderInfo().getPayment();
		orderPrice.setText("￥ " + payment.getOrderprice());
		productPrice.setText("￥" + payment.getProductprice());
		shippingFee.setText("+￥" + payment.getYunfei());
		returnPrice.setText("-￥" + payment.getReturnprice());
	}
	
	public OM_OrderDetails getModelOrderInfo() {
		return modelOrderInfo;
	}

	public void setModelOrderInfo(OM_OrderDetails modelOrderInfo) {
		this.modelOrderInfo = modelOrderInfo;
	}

	@Override
	public void initData() {
		// A missing "id" extra falls back to 0, which is then sent as the order id.
		loadOrderDetail(getIntent().getIntExtra("id", 0));
	}

	@Override
	public void click(View view) {
		switch (view.getId()) {
		// 取消订单
		case R.id.btnCancel:
			// Cancelling asks for confirmation first. The negative button only closes the dialog;
			// only the positive one calls cancelOrder with the "id" extra.
			AlertDialog.Builder builder1 = AppUtils.createAlertBuilder(mContext,
					"提示", "确定取消当前订单？");
			builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder1.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent data = getIntent();
							cancelOrder(data.getIntExtra("id", 0));
						}
					});
			builder1.show();
			break;
		// 确认收货
		case R.id.btnSure:
			AlertDialog.Builder builder = AppUtils.createAlertBuilder(mContext,
					"提示", "确定收货？");
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int i) {
						}
					});
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int i) {
							confirmReceipt(getIntent().getIntExtra("id", 0));
							// The button is hidden as soon as the user confirms, without waiting
							// for the request to answer.
							btnConfirm.setVisibility(View.GONE);
						}
					});
			builder.show();
			break;

		// 评价
		case R.id.btnComment:
			Intent intent = new Intent().setClass(mContext,
					CommonSubmitListActivity.class);
			// The review screen gets the order id under "orderId", not "id".
			intent.putExtra("orderId", getIntent().getIntExtra("id", 0));
			startActivity(intent);
			break;

		// 付款按钮
		case R.id.btnSubmit:
			Intent intent2 = new Intent().setClass(this, PayActivity.class);
			intent2.putExtra("id", getIntent().getIntExtra("id", 0));
			// The payment screen gets the order id, and this screen is closed straight after
			// starting it.
			startActivityForResult(intent2, 10086);
			finish();
			break;

		// 再次购买
		case R.id.btnNextShop:
			// modelOrderInfo stays null until a load succeeds, so buy-again does nothing before
			// then.
			if (getModelOrderInfo() != null) {
				buyAgain(getModelOrderInfo());
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_orderdetail);
		// The dialog shown here is dismissed by loadOrderDetail in its onSuccess or onFailure
		// callback.
		loadingDialog = AppUtils.showProgressDialog(this, getString(R.string.net_loading));
	}

	private void startInit() {
		// Fills the address header. Area and detail are joined with no separator, so area "X
		// District" and detail "No. 5" show as "X DistrictNo. 5".
		OM_OrderDetails order = getModelOrderInfo();
		OM_OrderDetails.AddressInfoEntity address = order.getAddress_info();
		tvAddressName.setText(address.getName());
		tvAddressPhone.setText(address.getPhone());
		tvAddressAddress.setText(address.getAddressArea()
				+ address.getAreaDetail());
	}

	/** 获取订单详情 */
	private void loadOrderDetail(int orderId) {
		// Sends "UserID" and "id" and parses the reply into RPC_ModelOrderDetails. The order sits
		// two levels down, at getResult().getResult(), and if any level is null nothing on screen
		// changes.
		ArrayList<ZYKeyValue> parm = new ArrayList<>();
		parm.add(new ZYKeyValue("UserID", LoginManager.getInstance().getUser().getUserId()));
		parm.add(new ZYKeyValue("id", orderId));
		RpcRequestSender sender = new RpcRequestSender(
				new RpcRequestSender.RequestCallback() {

					@Override
					public void onSuccess(long requestId, String json) {
						RPC_ModelOrderDetails rpcOrderDetails = JsonUtils.fromJson(
								json, RPC_ModelOrderDetails.class);
						if (rpcOrderDetails != null
								&& rpcOrderDetails.getResult() != null
								&& rpcOrderDetails.getResult().getResult() != null) {
							OM_OrderDetails detail = rpcOrderDetails
									.getResult().getResult();
							// Stored first because startInit and the fill methods below read the
							// order through getModelOrderInfo.
							setModelOrderInfo(detail);

							// 填充积分或金币
							if (detail.isP_IsUsePoints()) {
								pointsLabel.setText("积分");
								beansLabel.setText("扣积分：");
								pointsValue.setText("-"+AppUtils.formatMoney(detail.getP_ConsumePoints()));
								beansValue.setText(" "+AppUtils.formatMoney(detail.getP_ConsumePoints()));
							} else if (detail.isB_IsBeans()) {
								pointsLabel.setText("金币");
								beansLabel.setText("扣金币：");
								pointsValue.setText("-"+AppUtils.formatMoney(detail.getB_ConsumeBeans()));
								beansValue.setText(" "+AppUtils.formatMoney(detail.getB_ConsumeBeans()));
							}
							// 优惠券
							discountAmount.setText("-￥"
									+ AppUtils.formatMoney(detail
											.getP_DiscountAmount()));

							orderCode.setText("订单编号:" + detail.getOrderCode());
							// 快递
							if (detail.getAddress_ShipType() != null) {
								OM_OrderDetails.AddressShipTypeEntity company = (OM_OrderDetails.AddressShipTypeEntity) detail
										.getAddress_ShipType().get(0);
								companyName.setText(company.getCompanyname());
							}

							// 支付方式
							if (detail.getPayment_info() != null) {
								OM_OrderDetails.PaymentInfoEntity paymentInfo = (OM_OrderDetails.PaymentInfoEntity) detail
										.getPayment_info().get(0);
								typeName.setText(paymentInfo.getTypeName());
							}

							// The address, follows, products and payment parts run last, after the
							// fields read directly from detail.
							startInit();
							fillFollows();
							fillProducts();
							fillPayment();
						}
						// Dismissed whether or not the reply held an order.
						loadingDialog.dismiss();
					}

					@Override
					public void onFailure(long requestId, String errMsg,
							int code) {
						AppUtils.showToast(OrderDetailActivity.this ,errMsg);
						loadingDialog.dismiss();
					}

					@Override
					public void onFinished(long requestId) {
						// Stops the pull-to-refresh spinner started in bindView or by a swipe; the
						// loading dialog is handled in onSuccess and onFailure instead.
						refreshLayout.setRefreshing(false);
					}
				});
		sender.sendRequest(parm, ApiActions.ORDER_DETAIL);
	}

	@Override
	public void onRefresh() {
		// A refresh reloads the same order id from the intent.
		loadOrderDetail(getIntent().getIntExtra("id", 0));
	}
}
