package com.lorberel.nigouwohui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.CommonSubmitActivity;
import com.lorberel.nigouwohui.bean.ModelProduct;

import java.util.List;

/**
 * A product of one order, with a button that opens CommonSubmitActivity to review it.
 */
public class ProductListAdapter extends CommonListAdapter<ModelProduct> {

	private int orderId;

	public ProductListAdapter(Context context, List<ModelProduct> dataList, int layerId, int orderId) {
		super(context, dataList, layerId);
		this.orderId = orderId;
	}

	@Override
	public void bindView(ViewHolder holder, final ModelProduct item, int position) {
		holder.loadImage(R.id.iv_product, item.getPic());
		holder.setText2(R.id.name, item.getName());
		holder.findView(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, CommonSubmitActivity.class)
						.putExtra("url", item.getPic())
						.putExtra("orderId", orderId)
						.putExtra("productId", item.getId())
						.putExtra("sku", item.getSku()));
			}
		});
	}
}
