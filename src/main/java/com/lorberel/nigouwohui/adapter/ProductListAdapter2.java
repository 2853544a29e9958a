/*
 * Binds product cells: name, image, one price, and two optional tags marking beans and points
 * exchange. listType, fixed at construction, can hide the points tag.
 */
package com.lorberel.nigouwohui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.model_v2.product.PM_Product;

import java.text.DecimalFormat;
import java.util.List;

public class ProductListAdapter2 extends CommonListAdapter<PM_Product> {

	/**
	 * Prints at least one integer digit and exactly two decimals, so 5 prints as "5.00".
	 */
	DecimalFormat priceFormat = new DecimalFormat("######0.00");

	public ProductListAdapter2(Context context, List<PM_Product> dataList, int layerId, int listType) {
		super(context, dataList, layerId);
		this.listType = listType;
	}

	/**
	 * 列表类型
	 */
	private int listType = 1;

	@Override
	public void bindView(ViewHolder holder, PM_Product item,int position) {
		TextView nameText = holder.findView(R.id.tv_product_name);
		TextView moneyText = holder.findView(R.id.tv_product_monety);
		TextView jifenText = holder.findView(R.id.tv_jifen);
		TextView doudouText = holder.findView(R.id.tv_doudou);
        if (item.isHasBeansRule()){
            doudouText.setText("金币兑换");
            doudouText.setVisibility(View.VISIBLE);
        }else {
            doudouText.setVisibility(View.INVISIBLE);
        }
        if (item.isHasPointsRule()){
            jifenText.setText("积分兑换");
            jifenText.setVisibility(View.VISIBLE);
        }else {
            jifenText.setVisibility(View.INVISIBLE);
        }
		// For listType 119 or 123 the points tag is hidden even when the product has a points
		// rule.
		if (listType == 119){
			jifenText.setVisibility(View.INVISIBLE);
		}else if (listType == 123){
			jifenText.setVisibility(View.INVISIBLE);
		}
		holder.loadImage(R.id.iv_product,item.getPic());
		nameText.setText(item.getName());
		// Both prices must be numeric strings, since parseDouble throws on null or unparsable
		// text. A positive rank price wins; for example, rank "0" with sale "12.5" shows "￥
		// 12.50".
		double d1 = Double.parseDouble(item.getRankPrice());
		double d2 = Double.parseDouble(item.getSaleprice());
		if (d1 > 0) {
			moneyText.setText("￥ " + priceFormat.format(d1));
		} else {
			moneyText.setText("￥ " + priceFormat.format(d2));
		}
	}
}
