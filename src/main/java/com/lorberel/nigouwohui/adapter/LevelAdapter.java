package com.lorberel.nigouwohui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lorberel.nigouwohui.bean.LevelRPCResult.ResultModel.ResultInfoModel.LevelModel;

import java.util.List;

/**
 * Member level row; the row layout is a single TextView.
 */
public class LevelAdapter extends CommonListAdapter<LevelModel> {

	public LevelAdapter(Context context, List<LevelModel> dataList, int layerId) {
		super(context, dataList, layerId);
	}

	@Override
	public void bindView(ViewHolder holder, LevelModel item, int position) {
		((TextView) holder.getRootView()).setText(item.getLevelName());
	}
}
