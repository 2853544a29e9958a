package com.lorberel.nigouwohui.adapter;

import android.content.Context;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.ModelMoneyTurnIntegralList.ResultEntity;

import java.util.List;

/**
 * Money-to-points request row: amount, status, points gained and time, signed as on the detail page.
 */
public class MoneyTurnIntegralAdapter extends CommonListAdapter<ResultEntity> {

	public MoneyTurnIntegralAdapter(Context context, List<ResultEntity> dataList, int layerId) {
		super(context, dataList, layerId);
	}

	@Override
	public void bindView(ViewHolder holder, ResultEntity item, int position) {
		holder.setText2(R.id.tv_balance, "- ￥" + item.getSubmitAmount());
		holder.setText2(R.id.tv_requestStatusName, item.getRequestStatusName());
		holder.setText2(R.id.tv_getPoints, "+ " + item.getGetPoints());
		holder.setText2(R.id.tv_createOn, item.getCreateOn());
	}
}
