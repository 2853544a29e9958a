package com.lorberel.nigouwohui.adapter;

import android.content.Context;
import android.view.View;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.ProductCollectModel.resultModelOne.resultModel;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Favourite product, in the same cell as ProductListAdapter2. A favourite carries no exchange
 * rules, so both badges stay hidden.
 */
public class ProductCollectAdapter extends CommonListAdapter<resultModel> {

	private DecimalFormat priceFormat = new DecimalFormat("######0.00");

	public ProductCollectAdapter(Context context, List<resultModel> dataList, int layerId) {
		super(context, dataList, layerId);
	}

	@Override
	public void bindView(ViewHolder holder, resultModel item, int position) {
		holder.findView(R.id.tv_jifen).setVisibility(View.INVISIBLE);
		holder.findView(R.id.tv_doudou).setVisibility(View.INVISIBLE);
		holder.loadImage(R.id.iv_product, item.getPic());
		holder.setText2(R.id.tv_product_name, item.getName());
		// The rank price is used when positive; otherwise the sale price.
		double price = item.getRankPrice() > 0 ? item.getRankPrice() : item.getSaleprice();
		holder.setText2(R.id.tv_product_monety, "￥ " + priceFormat.format(price));
	}
}
