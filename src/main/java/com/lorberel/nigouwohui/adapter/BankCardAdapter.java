package com.lorberel.nigouwohui.adapter;

import android.content.Context;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.ModelBankCardList;

import java.util.List;

/**
 * Bound bank card row: bank icon, bank, card kind and number.
 */
public class BankCardAdapter extends CommonListAdapter<ModelBankCardList> {

	public BankCardAdapter(Context context, List<ModelBankCardList> dataList, int layerId) {
		super(context, dataList, layerId);
	}

	@Override
	public void bindView(ViewHolder holder, ModelBankCardList item, int position) {
		holder.loadImage(R.id.iv_icon, item.getIcon());
		holder.setText2(R.id.tv_bank_name, item.getBankName());
		holder.setText2(R.id.tv_card_type, item.getBankCardAttributes());
		holder.setText2(R.id.tv_card_num, item.getNumber());
	}
}
