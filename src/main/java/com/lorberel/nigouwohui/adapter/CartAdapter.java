/*
 * Shows the shopping cart rows and turns taps on each row's select, plus and minus controls into
 * update calls on the hosting ShoppCarActivityV3. Each bind looks up the row's views into fields
 * and fills the image, name, SKU lines, title and quantity. It then tags the three controls with
 * the row's item, so one shared click listener can tell which item was tapped. The listener edits
 * no item or view itself; every change goes through updataShoppingCartV2.
 */
package com.lorberel.nigouwohui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.ShoppCarActivityV3;
import com.lorberel.nigouwohui.bean.model_v2.order.ItemsEntity;
import com.lorberel.nigouwohui.chat.utils.AppUtils;

import java.util.List;

public class CartAdapter extends CommonListAdapter<ItemsEntity> {

	public CartAdapter(Activity context, List<ItemsEntity> dataList, int layerId) {
		super(context, dataList, layerId);
		// The cast means this adapter can only be built from a ShoppCarActivityV3; any other
		// Activity throws ClassCastException here.
		this.cartActivity = (ShoppCarActivityV3) context;
	}

	private ShoppCarActivityV3 cartActivity;
	private ImageView selectView,addButton,minusButton;
	private TextView titleView,numberView;

	private View.OnClickListener quantityClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ItemsEntity item = (ItemsEntity) view.getTag();
			// Selection travels as a code, 1 when the item is selected and 2 when not, and
			// quantity changes resend the current code.
			int isSelect = item.isSelected() ? 1 : 2;
			switch (view.getId()) {
				case R.id.btn_share:
					// A decrement is sent only while the new quantity stays above zero: quantity 3
					// sends 2, and quantity 1 shows the toast and sends nothing.
					if (item.getQuantity() - 1 > 0) {
						cartActivity.updataShoppingCartV2(item.getQuantity() - 1,item.getItemId(),isSelect,item.getsKU());
					} else {
						AppUtils.showToast(context, "购买的商品数量必须大于1！");
					}
					break;
				case R.id.btn_add:
					cartActivity.updataShoppingCartV2(item.getQuantity() + 1,item.getItemId(),isSelect,item.getsKU());
					break;
				case R.id.iv_isSelect:
					// The toggle sends the opposite code with the quantity unchanged, so a
					// selected item sends 2.
					int select = 1;
					if (item.isSelected()){
						select = 2;
					}
					cartActivity.updataShoppingCartV2(item.getQuantity(), item.getItemId(), select, item.getsKU());
					break;
			}
		}
	};

	@Override
	public void bindView(ViewHolder holder, ItemsEntity item,int position) {
		selectView = (ImageView) holder.findView(R.id.iv_isSelect);
		titleView = (TextView) holder.findView(R.id.tv_dispaytitle);
		addButton = (ImageView) holder.findView(R.id.btn_add);
		minusButton = (ImageView) holder.findView(R.id.btn_share);
		numberView = (TextView) holder.findView(R.id.et_num);
		// Uses the SKU image, or the product thumbnail when the SKU URL is null or empty.
		String uri = TextUtils.isEmpty(item.getSkuImageUrl())?item.getThumbnailsUrl():item.getSkuImageUrl();
		holder.loadImage(R.id.iv_product,uri);
		holder.setText2(R.id.name,item.getName());
		if (item.getSkuValues() != null && item.getSkuValues().size() > 0) {
			if (!TextUtils.isEmpty(item.getSkuValues().get(0))) {
				String S = "";
				for (String s : item.getSkuValues()) {
					S += s + "\n";
				}
				holder.setText2(R.id.skuvalue, S);
			}
		}
		if (item.isHasPointsRule()) {
			titleView.setText("积分兑换：" + item.getPointsRule().getP_DisplayTitle());
			titleView.setTextColor(context.getResources().getColor(R.color.actionbar_bg));
		} else if (item.isHasBeansRule()) {
			titleView.setText("金币兑换：" + item.getBeansRule().getB_DisplayTitle());
			titleView.setTextColor(context.getResources().getColor(R.color.actionbar_bg));
		} else {
			titleView.setText("价格：￥" + AppUtils.formatMoney(item.getAdjustedPrice()));
			titleView.setTextColor(context.getResources().getColor(R.color.activity_red));
		}
		selectView.setSelected(item.isSelected());
		numberView.setText("" + item.getQuantity());
		selectView.setTag(item);
		selectView.setOnClickListener(quantityClickListener);
		addButton.setTag(item);
		addButton.setOnClickListener(quantityClickListener);
		minusButton.setTag(item);
		minusButton.setOnClickListener(quantityClickListener);
	}
}
