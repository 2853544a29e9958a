/*
 * Covers the cart screen, with its lines placed directly in member 1's server data. Changing
 * quantities and selection recomputes the total, the points and the checkout count, and a quantity
 * never goes below 1. Select-all turns every line on, then off. Delete and checkout are refused
 * while nothing is selected, and deleting everything leads back to the main screen. cart seeds two
 * lines and a default address, then opens the cart; entry reads a line back from the server.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.activity.MainActivity;

import org.junit.Test;

import java.util.Arrays;

public class ShoppCarActivityV3Test extends OrderTestBase {

	private Activity cart() {
		giveCart("P1001-BK", 1, true);
		giveCart("P1002", 2, false);
		giveAddress("张三", "北京市 北京市 东城区", 110101, "长安街1号", true);
		// The second line gets points rule 3, shown in its row as "20积分+19元/件".
		list("_cart").get(1).getAsJsonObject().addProperty("pointsRuleId", 3);
		me();
		return press(R.id.gouwuche);
	}

	private JsonObject entry(int i) {
		return list("_cart").get(i).getAsJsonObject();
	}

	@Test
	public void quantitiesAndSelectionChangeTheTotalsAndCheckoutTakesTheSelectedLines() {
		assertTrue(cart() instanceof ShoppCarActivityV3);
		assertEquals(Arrays.asList("蓝牙耳机", "颜色：黑色", "价格：￥199.00", "1"), rowTexts(R.id.list, 0));
		assertEquals(Arrays.asList("手机数据线", "积分兑换：20积分+19元/件", "2"), rowTexts(R.id.list, 1));
		// Only the first line is selected: a total of 199.00, 0 points, and 1 item at checkout.
		assertTrue(screen().containsAll(Arrays.asList("￥199.00", "0", "结算（1）")));
		tapInRow(R.id.list, 0, R.id.btn_add);
		assertEquals(2, entry(0).get("quantity").getAsInt());
		assertTrue(screen().containsAll(Arrays.asList("￥398.00", "结算（2）")));
		tapInRow(R.id.list, 1, R.id.iv_isSelect);
		assertTrue(entry(1).get("selected").getAsBoolean());
		assertTrue(screen().containsAll(Arrays.asList("￥436.00", "40", "结算（4）")));
		tapInRow(R.id.list, 1, R.id.btn_share);
		assertEquals(1, entry(1).get("quantity").getAsInt());
		assertTrue(screen().containsAll(Arrays.asList("￥417.00", "20", "结算（3）")));
		tapInRow(R.id.list, 1, R.id.btn_share);
		// At 1, the minus is refused with a toast and the stored quantity stays 1.
		assertEquals("购买的商品数量必须大于1！", toast());
		assertEquals(1, entry(1).get("quantity").getAsInt());
		Activity order = press(R.id.submit);
		assertTrue(order instanceof OrdersureActivity);
		assertEquals(Arrays.asList("蓝牙耳机", "手机数据线"), rowTexts(R.id.mlv_ordersure));
	}

	@Test
	public void selectAllTurnsAllOnThenOffAndWithAllOnDeleteEmptiesTheCart() {
		cart();
		press(R.id.rl_all);
		// The first press selects both lines (1 + 2 = 3 items); a second press deselects both.
		assertTrue(entry(0).get("selected").getAsBoolean() && entry(1).get("selected").getAsBoolean());
		assertTrue(screen().contains("结算（3）"));
		press(R.id.rl_all);
		assertTrue(!entry(0).get("selected").getAsBoolean() && !entry(1).get("selected").getAsBoolean());
		assertTrue(screen().containsAll(Arrays.asList("￥0.00", "结算（0）")));
		press(R.id.delete);
		assertEquals("请选择需要删除的商品", toast());
		press(R.id.submit);
		assertEquals("请选择购物商品", toast());
		press(R.id.rl_all);
		press(R.id.delete);
		assertTrue(dialogTexts().contains("确定删除该商品吗？"));
		tapInDialog("确定");
		assertEquals(0, list("_cart").size());
		assertTrue(shows("购物车是空的"));
		assertTrue(press(R.id.go) instanceof MainActivity);
		assertTrue(shows("会员"));
	}
}
