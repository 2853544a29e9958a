/*
 * Fills each list row with one beans rule by writing its B_DisplayName into the tv_item TextView
 * of the row layout; nothing else is bound.
 */
package com.lorberel.nigouwohui.adapter;

import android.content.Context;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.model_v2.BeansRuleEntity;

import java.util.List;

public class BeansRuleAdapter extends CommonListAdapter<BeansRuleEntity> {

	public BeansRuleAdapter(Context context, List<BeansRuleEntity> dataList, int layerId) {
		super(context, dataList, layerId);
	}
	@Override
	public void bindView(ViewHolder holder, BeansRuleEntity item,int position) {
		holder.setText2(R.id.tv_item,item.getB_DisplayName());
	}

}
