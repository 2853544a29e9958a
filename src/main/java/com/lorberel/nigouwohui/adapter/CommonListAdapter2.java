package com.lorberel.nigouwohui.adapter;

import android.content.Context;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.ModelCommonList;

import java.util.List;

/**
 * Product review row: the reviewer's name masked as on the details page, the time and the text.
 */
public class CommonListAdapter2 extends CommonListAdapter<ModelCommonList> {

	/**
	 * The caller passes list type 2; the row does not depend on it.
	 */
	public CommonListAdapter2(Context context, List<ModelCommonList> dataList, int layerId, int listType) {
		super(context, dataList, layerId);
	}

	@Override
	public void bindView(ViewHolder holder, ModelCommonList item, int position) {
		String name = item.getName();
		holder.setText2(R.id.name, name.length() >= 2 ? name.charAt(0) + "***" + name.charAt(name.length() - 1) : name + "***");
		holder.setText2(R.id.time, item.getCommontime());
		holder.setText2(R.id.content, item.getCommoncontent());
	}
}
