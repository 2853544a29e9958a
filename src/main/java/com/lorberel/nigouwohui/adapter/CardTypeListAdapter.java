package com.lorberel.nigouwohui.adapter;

import android.content.Context;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.CardTypeRPCResult.ResultModel.ResultInfoModel.CardTypeModel;

import java.util.List;

/**
 * Bank (card type) row: icon and bank name.
 */
public class CardTypeListAdapter extends CommonListAdapter<CardTypeModel> {

	public CardTypeListAdapter(Context context, List<CardTypeModel> dataList, int layerId) {
		super(context, dataList, layerId);
	}

	@Override
	public void bindView(ViewHolder holder, CardTypeModel item, int position) {
		holder.loadImage(R.id.iv_icon, item.getB_Icon());
		holder.setText2(R.id.tv_name, item.getB_Name());
	}
}
