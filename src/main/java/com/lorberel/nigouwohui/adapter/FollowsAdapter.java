package com.lorberel.nigouwohui.adapter;

import android.content.Context;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.model_v2.order.OM_OrderDetails;

import java.util.List;

/**
 * Order tracking row: what happened and when.
 */
public class FollowsAdapter extends CommonListAdapter<OM_OrderDetails.OrderFollowsEntity> {

	public FollowsAdapter(Context context, List<OM_OrderDetails.OrderFollowsEntity> dataList, int layerId) {
		super(context, dataList, layerId);
	}

	@Override
	public void bindView(ViewHolder holder, OM_OrderDetails.OrderFollowsEntity item, int position) {
		holder.setText2(R.id.content, item.getOperation());
		holder.setText2(R.id.time, item.getTime());
	}
}
