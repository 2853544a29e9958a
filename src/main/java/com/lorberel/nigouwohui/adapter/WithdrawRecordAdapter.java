package com.lorberel.nigouwohui.adapter;

import android.content.Context;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.WithdrawRecordRPCResult.ResultModel.ResultInfoModel.WithdrawRecordModel;
import com.lorberel.nigouwohui.chat.utils.AppUtils;

import java.util.List;

/**
 * Withdrawal row: amount asked, status and request time.
 */
public class WithdrawRecordAdapter extends CommonListAdapter<WithdrawRecordModel> {

	public WithdrawRecordAdapter(Context context, List<WithdrawRecordModel> dataList, int layerId) {
		super(context, dataList, layerId);
	}

	@Override
	public void bindView(ViewHolder holder, WithdrawRecordModel item, int position) {
		holder.setText2(R.id.price, "¥ " + AppUtils.formatMoney(item.getSubmitAmount()));
		holder.setText2(R.id.status, item.getRequestStatusName());
		holder.setText2(R.id.date, item.getRequestTime());
	}
}
