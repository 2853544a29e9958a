package com.lorberel.nigouwohui.adapter;

import android.content.Context;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.ModelBankCardList;

import java.util.List;

/**
 * Bank card row for the forgotten-password screen: bank icon, bank and number.
 */
public class BankCardAdapter2 extends CommonListAdapter<ModelBankCardList> {

	public BankCardAdapter2(Context context, List<ModelBankCardList> dataList, int layerId) {
		super(context, dataList, layerId);
	}

	@Override
	public void bindView(ViewHolder holder, ModelBankCardList item, int position) {
		holder.loadImage(R.id.iv_icon, item.getIcon());
		holder.setText2(R.id.tv_bank_name, item.getBankName());
		holder.setText2(R.id.tv_card_num, item.getNumber());
	}
}
