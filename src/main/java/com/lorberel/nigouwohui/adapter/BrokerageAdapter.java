package com.lorberel.nigouwohui.adapter;

import android.content.Context;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.BrokerageRPCResult.ResultModel.ResultInfoModel.BrokerageModel;
import com.lorberel.nigouwohui.chat.utils.AppUtils;

import java.util.List;

/**
 * Commission row: product, buyer, trade date and fee.
 */
public class BrokerageAdapter extends CommonListAdapter<BrokerageModel> {

	public BrokerageAdapter(Context context, List<BrokerageModel> dataList, int layerId) {
		super(context, dataList, layerId);
	}

	@Override
	public void bindView(ViewHolder holder, BrokerageModel item, int position) {
		holder.setText2(R.id.product_name, item.getName());
		holder.setText2(R.id.buyer_nickname, item.getNickName());
		holder.setText2(R.id.trade_date, item.getTradeDate());
		holder.setText2(R.id.price, "¥ " + AppUtils.formatMoney(item.getFee()));
	}
}
