/*
 * Checks a home section's product list. The drawer of categories narrows both the list and the
 * title one level at a time, and a row opens its product. The list pages 15 rows at a time, and
 * "全部" brings the title and list back to the whole section. Rows are read through
 * ShopTestBase.rows, which takes the first text of each data row.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lorberel.nigouwohui.R;

import org.junit.Test;

import java.util.Arrays;

public class ProductActivityTest extends ShopTestBase {

	@Test
	public void aSectionListsItsProductsNarrowsThroughTheDrawerAndOpensAProduct() {
		section("商城");
		assertEquals("微商城", text(R.id.title));
		assertEquals(Arrays.asList("蓝牙耳机", "手机数据线", "纯棉T恤"), rows(R.id.lv_product));
		tap(R.id.classify);
		assertEquals(Arrays.asList("数码", "服饰"), rows(R.id.right_drawer));
		// The first category replaces the drawer's rows with its subcategories and narrows the
		// list to that category's products.
		tapRow(R.id.right_drawer, 0);
		assertEquals("微商城(数码)", text(R.id.title));
		assertEquals(Arrays.asList("手机配件", "耳机音箱"), rows(R.id.right_drawer));
		assertEquals(Arrays.asList("蓝牙耳机", "手机数据线"), rows(R.id.lv_product));
		tapRow(R.id.right_drawer, 1);
		assertEquals("微商城(耳机音箱)", text(R.id.title));
		assertEquals(Arrays.asList("蓝牙耳机"), rows(R.id.lv_product));
		assertTrue(tapRow(R.id.lv_product, 0) instanceof ProductDetailsActivity);
		assertEquals("蓝牙耳机", text(R.id.tv_name));
	}

	@Test
	public void theListPagesBy15AndAllBringsBackTheWholeSection() {
		section("福利");
		assertEquals(15, rows(R.id.lv_product).size());
		ListView list = (ListView) host.front().findViewById(R.id.lv_product);
		// Selecting row 14, the last row of the first page, makes the list ask for more. settle
		// lets that request finish, and all 17 products of the section are then listed.
		list.setSelection(14);
		settle();
		assertEquals(17, rows(R.id.lv_product).size());
		assertEquals("收纳盒", rows(R.id.lv_product).get(16));
		back();
		// back returns to the home tab, so cell can tap another grid cell without logging in
		// again.
		cell("金币");
		tap(R.id.classify);
		tapRow(R.id.right_drawer, 0);
		assertEquals("金币超市(生活用品)", text(R.id.title));
		tap(R.id.quanbu);
		assertEquals("金币超市(全部)", text(R.id.title));
		assertEquals(Arrays.asList("保温杯", "抽纸"), rows(R.id.lv_product));
	}
}
