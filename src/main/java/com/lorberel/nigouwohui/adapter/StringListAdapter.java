package com.lorberel.nigouwohui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lorberel.nigouwohui.bean.ModelHelp;

import java.util.List;

/**
 * Help entry row showing its title; the row layout is a single TextView.
 */
public class StringListAdapter extends CommonListAdapter<ModelHelp> {

	public StringListAdapter(Context context, List<ModelHelp> dataList, int layerId) {
		super(context, dataList, layerId);
	}

	@Override
	public void bindView(ViewHolder holder, ModelHelp item, int position) {
		((TextView) holder.getRootView()).setText(item.getTitle());
	}
}
