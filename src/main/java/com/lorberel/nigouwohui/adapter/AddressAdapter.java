package com.lorberel.nigouwohui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.AddressManageActivity;
import com.lorberel.nigouwohui.activites.NewAddressActivity;
import com.lorberel.nigouwohui.bean.AddressModel;

import java.util.List;

/**
 * Shipping address row: name, phone, region and detail, the default mark, and an edit button that
 * opens NewAddressActivity with the extras of its edit mode.
 */
public class AddressAdapter extends CommonListAdapter<AddressModel> {

	public AddressAdapter(Context context, List<AddressModel> dataList, int layerId) {
		super(context, dataList, layerId);
	}

	@Override
	public void bindView(ViewHolder holder, final AddressModel item, int position) {
		holder.setText2(R.id.name, item.getName());
		holder.setText2(R.id.phone, item.getPhone());
		holder.setText2(R.id.address, item.getAddressArea() + " " + item.getAreaDetail());
		holder.findView(R.id.default_address).setVisibility(item.isHasDefault() ? View.VISIBLE : View.GONE);
		holder.findView(R.id.btn_change).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// AddressManageActivity reloads the list in onResume, so no result is needed.
				context.startActivity(new Intent(context, NewAddressActivity.class)
						.putExtra("intent", AddressManageActivity.class.getName())
						.putExtra("id", item.getId())
						.putExtra("name", item.getName())
						.putExtra("phone", item.getPhone())
						.putExtra("address", item.getAreaDetail())
						.putExtra("addressArea", item.getAddressArea())
						.putExtra("hasdefault", item.isHasDefault()));
			}
		});
	}
}
