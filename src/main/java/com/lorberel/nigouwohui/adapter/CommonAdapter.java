package com.lorberel.nigouwohui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.model.UserModel;
import com.lorberel.nigouwohui.chat.utils.AppUtils;

import java.util.List;

/**
 * Fan row: nickname, join time and avatar.
 */
public class CommonAdapter extends CommonListAdapter<UserModel> {

	public CommonAdapter(Context context, List<UserModel> dataList, int layerId) {
		super(context, dataList, layerId);
	}

	@Override
	public void bindView(ViewHolder holder, UserModel item, int position) {
		holder.setText2(R.id.name, item.getNickName());
		holder.setText2(R.id.time, "加入时间:" + item.getCreateOn());
		AppUtils.displayImage(item.getHeadImage(), (ImageView) holder.findView(R.id.head));
	}
}
