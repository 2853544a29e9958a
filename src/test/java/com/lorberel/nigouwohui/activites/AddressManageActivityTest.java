/*
 * Checks the address screen against the server's stored addresses, which address(i) reads back in
 * the server's own order, the order they were given in. The first test edits, promotes and deletes
 * entries from the manage screen. The second picks a non-default address during checkout and
 * follows it into the submitted order.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lorberel.nigouwohui.R;

import org.junit.Test;

import java.util.Arrays;

public class AddressManageActivityTest extends OrderTestBase {

	private JsonObject address(int i) {
		return list("_addresses").get(i).getAsJsonObject();
	}

	@Test
	public void addressesAreListedDefaultFirstAndOneIsMadeDefaultOrDeleted() {
		// 李四 is given first and not as default, yet the list is expected to show the default 张三 in
		// row 0, so the screen orders the default ahead of the server order.
		int other = giveAddress("李四", "上海市 上海市 黄浦区", 310101, "南京东路2号", false);
		giveAddress("张三", "北京市 北京市 东城区", 110101, "长安街1号", true);
		me();
		press(R.id.person);
		Activity manage = press(R.id.addressmanager);
		assertTrue(manage instanceof AddressManageActivity);
		assertEquals(Arrays.asList("张三", "13800000000", "北京市 北京市 东城区 长安街1号", "默认地址", "编辑"), rowTexts(R.id.lv_address, 0));
		assertEquals(Arrays.asList("李四", "13800000000", "上海市 上海市 黄浦区 南京东路2号", "编辑"), rowTexts(R.id.lv_address, 1));
		// editing asks for the region and the detail again (they are only hinted)
		tapInRow(R.id.lv_address, 1, R.id.btn_change);
		press(R.id.default_address);
		type(R.id.tv_address_areadetail, "南京东路2号");
		press(R.id.tv_address_addressarea);
		tapRow(R.id.list, "上海市");
		tapRow(R.id.list, "上海市");
		tapRow(R.id.list, "黄浦区");
		// Saving with the default box pressed moves the default to 李四: the server clears it on 张三,
		// and the list puts 李四 on top.
		assertTrue(press(R.id.btn_save) instanceof AddressManageActivity);
		assertTrue(address(0).get("hasDefault").getAsBoolean());
		assertFalse(address(1).get("hasDefault").getAsBoolean());
		assertEquals(Arrays.asList("李四", "13800000000", "上海市 上海市 黄浦区 南京东路2号", "默认地址", "编辑"), rowTexts(R.id.lv_address, 0));
		// Row 1 is now 张三, so deleting it through the confirm dialog leaves only the address whose
		// id giveAddress returned for 李四.
		longPressRow(R.id.lv_address, 1);
		assertTrue(dialogTexts().contains("删除提示"));
		tapInDialog("确定");
		assertEquals("成功删除地址", toast());
		assertEquals(1, list("_addresses").size());
		assertEquals(other, address(0).get("id").getAsInt());
		assertEquals(1, rowTexts(R.id.lv_address).size());
	}

	@Test
	public void anAddressPickedForAnOrderIsTheOneItIsSentTo() {
		giveAddress("张三", "北京市 北京市 东城区", 110101, "长安街1号", true);
		int other = giveAddress("李四", "上海市 上海市 黄浦区", 310101, "南京东路2号", false);
		giveCart("P1002", 1, true);
		checkOut();
		assertTrue(screen().contains("张三"));
		assertTrue(press(R.id.address_yes) instanceof AddressManageActivity);
		// Row 1 is 李四, since the default is listed first; from checkout, picking a row returns to
		// the order confirmation instead of opening the editor.
		assertTrue(tapRow(R.id.lv_address, 1) instanceof OrdersureActivity);
		assertTrue(screen().containsAll(Arrays.asList("李四", "13800000000")));
		press(R.id.btn_submit);
		JsonObject to = list("_orders").get(0).getAsJsonObject().getAsJsonObject("address");
		assertEquals(other, to.get("id").getAsInt());
		assertEquals("上海市 上海市 黄浦区", to.get("addressArea").getAsString());
	}
}
