/*
 * Binds the product rows of an order detail: image, name, "x" followed by the count, SKU lines,
 * and a title that is either the points rule text or the raw sale price.
 */
package com.lorberel.nigouwohui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.model_v2.order.OM_OrderDetails;

import java.util.List;

public class OrderProductAdapter extends CommonListAdapter<OM_OrderDetails.ProductlistEntity> {

	public OrderProductAdapter(Context context, List<OM_OrderDetails.ProductlistEntity> dataList, int layerId) {
		super(context, dataList, layerId);
	}

	private TextView titleView;

	@Override
	public void bindView(ViewHolder holder, OM_OrderDetails.ProductlistEntity item,int position) {
		holder.loadImage(R.id.iv_product, item.getPic());
		holder.setText2(R.id.name,item.getName());
		holder.setText2(R.id.tv_number, "x" + item.getNumber());
		titleView = (TextView) holder.findView(R.id.tv_dispaytitle);
		// Cleared first so a reused row never keeps the previous product's SKU lines when this
		// product has none.
		holder.setText2(R.id.skuvalue, "");
		if (item.getSkuValues() != null && item.getSkuValues().size() > 0) {
			if (!TextUtils.isEmpty(item.getSkuValues().get(0))) {
				String S = "";
				for (String s : item.getSkuValues()) {
					S += s + "\n";
				}
				holder.setText2(R.id.skuvalue, S);
			}
		}
		if (item.isHasPointsRule()) {
			// With the points flag set but no rule object, the title is cleared.
			titleView.setText("");
			if (item.getPointsRule() != null) {
				titleView.setText("积分兑换：" + item.getPointsRule().getP_DisplayTitle());
				titleView.setTextColor(context.getResources().getColor(R.color.actionbar_bg));
			}
		} else {
			// The sale price is shown as delivered, without money formatting; there is no beans
			// branch, so such items show their price.
			titleView.setText("价格：￥" + item.getSaleprice());
			titleView.setTextColor(context.getResources().getColor(R.color.activity_red));
		}
	}

}
