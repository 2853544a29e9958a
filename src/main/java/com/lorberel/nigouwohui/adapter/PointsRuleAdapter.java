/*
 * Fills each list row with one points rule by writing its P_DisplayName into the tv_item TextView,
 * the same way the beans rule adapter does for its type.
 */
package com.lorberel.nigouwohui.adapter;

import android.content.Context;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.model_v2.order.PointsRuleEntity;

import java.util.List;

public class PointsRuleAdapter extends CommonListAdapter<PointsRuleEntity> {

	public PointsRuleAdapter(Context context, List<PointsRuleEntity> dataList, int layerId) {
		super(context, dataList, layerId);
	}
	@Override
	public void bindView(ViewHolder holder, PointsRuleEntity item,int position) {
		holder.setText2(R.id.tv_item,item.getP_DisplayName());
	}
}
