/*
 * Exercises the new-address form reached from the profile's address manager. It covers picking a
 * province, city and district in the region picker, saving with the district's region id and
 * joined area text, keeping quotes and brackets in the detail, and the order in which empty fields
 * are refused.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lorberel.nigouwohui.R;

import org.junit.Test;

import java.util.Arrays;

public class NewAddressActivityTest extends OrderTestBase {

	/**
	 * Logs in through me() and goes profile, address manager, new-address button, leaving the form
	 * in front.
	 */
	private void newAddress() {
		me();
		press(R.id.person);
		press(R.id.addressmanager);
		press(R.id.btn_new_address);
	}

	@Test
	public void aNewAddressCarriesTheRegionChosenInTheCachedRegionPicker() {
		newAddress();
		type(R.id.tv_address_name, "王五");
		type(R.id.tv_address_phone, "13900000000");
		type(R.id.tv_address_areadetail, "科技园3号");
		assertTrue(press(R.id.tv_address_addressarea) instanceof ChoiseAddressRegionV2Activity);
		// The picker lists three provinces, then the chosen province's cities; the third tap lands
		// back on the form with the region filled in.
		assertEquals(Arrays.asList("北京市", "上海市", "广东省"), rowTexts(R.id.list));
		tapRow(R.id.list, "广东省");
		assertEquals(Arrays.asList("广州市", "深圳市"), rowTexts(R.id.list));
		tapRow(R.id.list, "深圳市");
		assertTrue(tapRow(R.id.list, "南山区") instanceof NewAddressActivity);
		assertEquals("广东省 深圳市 南山区", text(host.front(), R.id.tv_address_addressarea).trim());
		assertTrue(press(R.id.btn_save) instanceof AddressManageActivity);
		assertEquals("保存成功", toast());
		JsonObject saved = list("_addresses").get(0).getAsJsonObject();
		// The saved entry keeps the district's region id and the three names joined by single
		// spaces.
		assertEquals(440305, saved.get("regionId").getAsInt());
		assertEquals("广东省 深圳市 南山区", saved.get("addressArea").getAsString());
		assertEquals(Arrays.asList("王五", "13900000000", "广东省 深圳市 南山区 科技园3号", "编辑"), rowTexts(R.id.lv_address, 0));
	}

	@Test
	public void quotesAndBracketsInTheAddressAreSavedAsTyped() {
		newAddress();
		type(R.id.tv_address_name, "王五");
		type(R.id.tv_address_phone, "13900000000");
		// Square brackets and double quotes are typed so the stored detail must come back exactly
		// as entered.
		type(R.id.tv_address_areadetail, "[2号楼]科技园\"B\"座");
		press(R.id.tv_address_addressarea);
		tapRow(R.id.list, "北京市");
		tapRow(R.id.list, "北京市");
		tapRow(R.id.list, "朝阳区");
		press(R.id.btn_save);
		assertEquals("[2号楼]科技园\"B\"座", list("_addresses").get(0).getAsJsonObject().get("areaDetail").getAsString());
	}

	@Test
	public void eachFieldIsCheckedInTurnBeforeAnythingIsSaved() {
		newAddress();
		// Checks run name, detail, region, then phone; each save shows only the first missing
		// field's toast, and nothing reaches the server until all are filled.
		press(R.id.btn_save);
		assertEquals("收货人不许为空", toast());
		type(R.id.tv_address_name, "王五");
		press(R.id.btn_save);
		assertEquals("详情地址不许为空", toast());
		type(R.id.tv_address_areadetail, "科技园3号");
		press(R.id.btn_save);
		assertEquals("所在地区不许为空", toast());
		press(R.id.tv_address_addressarea);
		tapRow(R.id.list, "北京市");
		tapRow(R.id.list, "北京市");
		tapRow(R.id.list, "朝阳区");
		press(R.id.btn_save);
		assertEquals("手机号码不许为空", toast());
		assertEquals(0, list("_addresses").size());
		assertTrue(host.front() instanceof NewAddressActivity);
	}
}
