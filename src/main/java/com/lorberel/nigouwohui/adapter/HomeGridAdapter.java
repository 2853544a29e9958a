package com.lorberel.nigouwohui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.HomeModel;

import java.util.List;

/**
 * Home grid cell: background colour drawable, icon and title.
 */
public class HomeGridAdapter extends CommonListAdapter<HomeModel> {

	public HomeGridAdapter(Context context, List<HomeModel> dataList, int layerId) {
		super(context, dataList, layerId);
	}

	@Override
	public void bindView(ViewHolder holder, HomeModel item, int position) {
		holder.getRootView().setBackgroundResource(item.getColorId());
		((ImageView) holder.findView(R.id.icon)).setImageResource(item.getIamge());
		holder.setText2(R.id.text, item.getText());
	}
}
