/*
 * Binds the read-only line items of an order: image, name, SKU lines, a title, and "x" followed by
 * the quantity. The title shows the points rule if there is one, then the beans rule, and
 * otherwise the adjusted price printed as is, without formatMoney.
 */
package com.lorberel.nigouwohui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.model_v2.order.ItemsEntity;

import java.util.List;

public class OrderItemAdapter extends CommonListAdapter<ItemsEntity> {
    public OrderItemAdapter(Context context, List<ItemsEntity> dataList, int layerId) {
        super(context, dataList, layerId);
    }

    private TextView titleView;

    @Override
    public void bindView(ViewHolder holder, ItemsEntity item,int position) {
        titleView = (TextView) holder.findView(R.id.tv_dispaytitle);
        holder.loadImage(R.id.iv_product, item.getThumbnailsUrl());
        holder.setText2(R.id.name,item.getName());
        // SKU text is set only when the list is non-empty and its first value is non-empty; each
        // value ends with a newline, so ["Red","XL"] becomes "Red\nXL\n".
        if (item.getSkuValues() != null && item.getSkuValues().size() > 0) {
            if (!TextUtils.isEmpty(item.getSkuValues().get(0))) {
                String S = "";
                for (String s : item.getSkuValues()) {
                    S += s + "\n";
                }
                holder.setText2(R.id.skuvalue, S);
            }
        }
        // A points rule wins over a beans rule when both flags are set; both rule titles use the
        // accent color, while a plain price uses the red one.
        if (item.isHasPointsRule()) {
            titleView.setText("积分兑换：" + item.getPointsRule().getP_DisplayTitle());
            titleView.setTextColor(context.getResources().getColor(R.color.actionbar_bg));
        } else if (item.isHasBeansRule()) {
            titleView.setText("金币兑换：" + item.getBeansRule().getB_DisplayTitle());
            titleView.setTextColor(context.getResources().getColor(R.color.actionbar_bg));
        } else {
            titleView.setText("价格：￥" + item.getAdjustedPrice());
            titleView.setTextColor(context.getResources().getColor(R.color.activity_red));
        }
        holder.setText2(R.id.tv_number,"x" + String.valueOf(item.getQuantity()));
        }
}
