package com.lorberel.nigouwohui.adapter;

import android.content.Context;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.ModelClassify;

import java.util.List;

/**
 * Category row showing the category title.
 */
public class ClassifyAdapter extends CommonListAdapter<ModelClassify> {

	public ClassifyAdapter(Context context, List<ModelClassify> dataList, int layerId) {
		super(context, dataList, layerId);
	}

	@Override
	public void bindView(ViewHolder holder, ModelClassify item, int position) {
		holder.setText2(R.id.name, item.getTitle());
	}
}
