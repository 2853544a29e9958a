/*
 * Lists a user's orders and drives the actions each order allows. bindView fills a row with the
 * order code, date, formatted total, a strip of product thumbnails and a beans or points deduction
 * line. updateStatus then maps the status string to a label and to which of the pay, confirm,
 * logistics and comment buttons are visible. Taps open the pay, logistics, comment and detail
 * screens with the order id, while confirm opens a dialog whose positive choice calls
 * confirmReceipt. The four button fields are shared across rows and overwritten on every bind, so
 * updateStatus must run after they are assigned.
 */
package com.lorberel.nigouwohui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.CommonSubmitListActivity;
import com.lorberel.nigouwohui.activites.OrderDetailActivity;
import com.lorberel.nigouwohui.activites.PayActivity;
import com.lorberel.nigouwohui.activites.WebViewActivity;
import com.lorberel.nigouwohui.bean.ModelOrderInfo;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.constants.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends CommonListAdapter<ModelOrderInfo> {
    private Context context;
    /**
     * These hold the buttons of the row being bound at the moment, not of any fixed row, and are
     * only meaningful during that bindView call.
     */
    private Button payButton,logisticsButton,commentButton,sureButton;

	public OrderListAdapter(Context context, List<ModelOrderInfo> dataList, int layerId) {
		super(context, dataList, layerId);
		this.context = context;
	}

    /**
     * Sends the order id and the logged-in user's id to the complete-order action. Only the
     * success callback changes the UI (the order becomes "Complete"); failure shows the server
     * error text as a toast.
     */
    private void confirmReceipt(final ModelOrderInfo order) {
        List<ZYKeyValue> params = new ArrayList<>();
        params.add(new ZYKeyValue("oId", order.getOrderid()));
        // Requires a logged-in user, since the result of getUser() is dereferenced for the id.
        params.add(new ZYKeyValue("uId", LoginManager.getInstance().getUser().getUserId()));
        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long seqno) {

            }

            @Override
            public void onSuccess(long seqno, String body) {
                AppUtils.showToast(context, "成功收货");
                // Only the local order object changes; on rebind, updateStatus hides confirm and
                // logistics for it and shows comment instead.
                order.setStatus("Complete");
                // Rebinds all visible rows, so the row shows its new state and buttons.
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(long seqno, String error, int code) {
               AppUtils.showToast(context,error);
            }
        }).sendRequest(params, ApiActions.COMPLETE_ORDER);
    }

    /**
     * Maps the status string to its label and button set: Paying shows pay, Shiped shows confirm
     * and logistics, Complete shows comment, and the other six known states show no buttons. A
     * status outside these nine changes nothing, so the row keeps whatever label and buttons it
     * had from an earlier bind.
     */
    private void updateStatus(ModelOrderInfo item,TextView statusText) {
        // The status must be non-null, because equals is called on it.
        if (item.getStatus().equals("Paying")) {
            statusText.setText("等待付款");
            payButton.setVisibility(View.VISIBLE);
            sureButton.setVisibility(View.GONE);
            commentButton.setVisibility(View.GONE);
            logisticsButton.setVisibility(View.GONE);
        } else if (item.getStatus().equals("PreHandle")) {
            statusText.setText("等待处理");
            sureButton.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            commentButton.setVisibility(View.GONE);
            logisticsButton.setVisibility(View.GONE);
        } else if (item.getStatus().equals("Cancel")) {
            statusText.setText("取消订单");
            sureButton.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            commentButton.setVisibility(View.GONE);
            logisticsButton.setVisibility(View.GONE);
        } else if (item.getStatus().equals("Locking")) {
            statusText.setText("订单锁定");
            sureButton.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            commentButton.setVisibility(View.GONE);
            logisticsButton.setVisibility(View.GONE);
        } else if (item.getStatus().equals("PreConfirm")) {
            statusText.setText("等待付款确认");
            sureButton.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            commentButton.setVisibility(View.GONE);
            logisticsButton.setVisibility(View.GONE);
        } else if (item.getStatus().equals("Handling")) {
            statusText.setText("正在处理");
            sureButton.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            commentButton.setVisibility(View.GONE);
            logisticsButton.setVisibility(View.GONE);
        } else if (item.getStatus().equals("Shipping")) {
            statusText.setText("配货中");
            sureButton.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            commentButton.setVisibility(View.GONE);
            logisticsButton.setVisibility(View.GONE);
        } else if (item.getStatus().equals("Shiped")) {
            statusText.setText("已发货");
            sureButton.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.GONE);
            commentButton.setVisibility(View.GONE);
            logisticsButton.setVisibility(View.VISIBLE);
        } else if (item.getStatus().equals("Complete")) {
            statusText.setText("已完成");
            sureButton.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            commentButton.setVisibility(View.VISIBLE);
            logisticsButton.setVisibility(View.GONE);
        }
    }


	@Override
	public void bindView(ViewHolder holder, final ModelOrderInfo item,int position) {
        TextView codeText = (TextView) holder.findView(R.id.orderCode);
        TextView statusText = (TextView) holder.findView(R.id.status);
        TextView timeText = (TextView) holder.findView(R.id.time);
        TextView allpriceText = (TextView) holder.findView(R.id.allprice);
        LinearLayout picLinear = (LinearLayout) holder.findView(R.id.ll_gallery);
        payButton = (Button) holder.findView(R.id.btn_pay);
        sureButton = (Button) holder.findView(R.id.btn_sure);
        commentButton = (Button) holder.findView(R.id.btn_comment);
        logisticsButton = (Button) holder.findView(R.id.btn_logistics);
        // This must come after the four button fields are assigned above, because updateStatus
        // changes visibility through those fields.
        updateStatus(item,statusText);
        codeText.setText("订单编号：" + item.getOrderCode());
        timeText.setText("订单日期：" + item.getTime());
        allpriceText.setText("￥ " + AppUtils.formatMoney(item.getAllprice()));
        // Recycled rows still hold the previous order's thumbnails, so the strip is emptied before
        // this order's images are added.
        picLinear.removeAllViews();
        // getPics must not be null; an empty list leaves the strip empty.
        for (int i = 0; i < item.getPics().size(); i++) {
            ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_image, picLinear, false);
            // Each thumbnail gets a 65dp square size through dipToPx, while the margins of 5 are
            // raw pixels, as LayoutParams expects.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dipToPx(context, 65), AppUtils.dipToPx(context, 65));
            params.setMargins(5, 5, 5, 5);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            AppUtils.displayImage(item.getPics().get(i), imageView, AppUtils.dipToPx(context, 3));
            picLinear.addView(imageView);
        }
        // Listeners are set again on every bind so that each captured item is the order shown in
        // this row now, not the one the recycled view showed before.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, PayActivity.class);
                intent.putExtra("id", item.getOrderid());
                intent.putExtra("state", item.getStatus());
                context.startActivity(intent);
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the positive button calls confirmReceipt; the negative one just closes the
                // dialog.
                AlertDialog.Builder builder = AppUtils.createAlertBuilder(context, "提示", "确定收货？");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) { }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmReceipt(item);
                    }
                });
                builder.show();
            }
        });
        // Visible only for Shiped orders; the web view receives the orderListKey marker under the
        // "intent" extra along with the order id.
        logisticsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("intent",AppConstants.orderListKey);
                intent.putExtra("orderId", item.getOrderid());
                context.startActivity(intent);
            }
        });
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The comment screen receives only the order id; the Complete status is what makes
                // this button visible.
                intent.setClass(context, CommonSubmitListActivity.class);
                intent.putExtra("orderId", item.getOrderid());
                context.startActivity(intent);
            }
        });
        // Beans take precedence over points when both flags are set. If neither is set, tv_points
        // and tv_name are cleared.
        if (item.isB_IsUseBeans()){
            holder.setText2(R.id.tv_points,AppUtils.formatMoney(item.getB_ConsumeBeans()));
            holder.setText2(R.id.tv_name,"扣金币：");
        }else if (item.isP_IsUsePoints()){
            holder.setText2(R.id.tv_name,"扣积分：");
            holder.setText2(R.id.tv_points,AppUtils.formatMoney(item.getP_ConsumePoints()));
        }else {
            holder.setText2(R.id.tv_name,"");
            holder.setText2(R.id.tv_points,"");
        }
        // The thumbnail strip, not a button, opens the order detail screen, passing id, code and
        // status.
        picLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, OrderDetailActivity.class);
                intent.putExtra("id", item.getOrderid());
                intent.putExtra("code", item.getOrderCode());
                intent.putExtra("state", item.getStatus());
                context.startActivity(intent);
            }
        });

	}
}
