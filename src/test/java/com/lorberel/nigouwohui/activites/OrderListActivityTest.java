/*
 * Checks the order list built from server-held orders. Rows appear newest first, with status text
 * and the buttons each status allows. Receipt can be confirmed from a row, and pulling to refresh
 * after a second page was loaded lists each order once.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.lorberel.nigouwohui.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class OrderListActivityTest extends OrderTestBase {

	@Test
	public void ordersAreListedNewestFirstWithTheirStateAndTheActionsItAllows() {
		giveOrder(501, "Paying", 1);
		giveOrder(502, "Shiped", 2);
		giveOrder(503, "Complete", 1);
		giveOrder(504, "Cancel", 1);
		me();
		assertTrue(press(R.id.dindan) instanceof OrderListActivity);
		// Ids 501 to 504 were seeded oldest first, so row 0 is 504. A cancelled order has no
		// action, a completed one offers review, a shipped one logistics and receipt, and an
		// unpaid one payment.
		assertEquals(Arrays.asList("订单编号：2016030100504", "取消订单", "订单日期：2016-03-01 10:00:00", "合计：", "￥ 199.00"), rowTexts(R.id.lv_orderlist, 0));
		assertEquals(Arrays.asList("订单编号：2016030100503", "已完成", "订单日期：2016-03-01 10:00:00", "合计：", "￥ 199.00", "评价"), rowTexts(R.id.lv_orderlist, 1));
		assertEquals(Arrays.asList("订单编号：2016030100502", "已发货", "订单日期：2016-03-01 10:00:00", "合计：", "￥ 398.00", "查看物流", "确认收货"), rowTexts(R.id.lv_orderlist, 2));
		assertEquals(Arrays.asList("订单编号：2016030100501", "等待付款", "订单日期：2016-03-01 10:00:00", "合计：", "￥ 199.00", "付款"), rowTexts(R.id.lv_orderlist, 3));
		assertTrue(tapRow(R.id.lv_orderlist, 3) instanceof OrderDetailActivity);
		assertEquals("订单编号:2016030100501", text(host.front(), R.id.orderCode));
	}

	@Test
	public void receiptConfirmedOnARowCompletesThatOrderAndTheRowShowsIt() {
		giveOrder(501, "Paying", 1);
		giveOrder(502, "Shiped", 1);
		me();
		press(R.id.dindan);
		// Row 0 is order 502, the newer of the two. After confirming, that same row shows the
		// completed status and review button, while 501 keeps its payment button.
		tapInRow(R.id.lv_orderlist, 0, R.id.btn_sure);
		assertTrue(dialogTexts().contains("确定收货？"));
		tapInDialog("确定");
		assertEquals("成功收货", toast());
		assertEquals("Complete", order(502).get("status").getAsString());
		assertEquals(Arrays.asList("订单编号：2016030100502", "已完成", "订单日期：2016-03-01 10:00:00", "合计：", "￥ 199.00", "评价"), rowTexts(R.id.lv_orderlist, 0));
		assertTrue(rowTexts(R.id.lv_orderlist, 1).contains("付款"));
	}

	@Test
	public void pullingToRefreshAfterTheNextPageListsEachOrderOnce() throws Exception {
		// Twenty orders are seeded, and selecting two rows from the end scrolls the list towards
		// its last rows before all twenty are expected to be listed.
		for (int id = 501; id <= 520; id++) {
			giveOrder(id, "Paying", 1);
		}
		me();
		press(R.id.dindan);
		ListView list = (ListView) host.front().findViewById(R.id.lv_orderlist);
		list.setSelection(list.getCount() - 2);
		done();
		assertEquals(20, orderRows().size());
		giveOrder(521, "Paying", 1);
		// the user pulls the list down: the spinner shows and the screen's refresh listener runs
		SwipeRefreshLayout pull = (SwipeRefreshLayout) host.front().findViewById(R.id.pull_refresh);
		// SwipeRefreshLayout keeps its listener in the private field mListener, so it is read by
		// reflection and called directly after showing the spinner, as a finger pull would do.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		pull.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
		done();
		assertEquals("订单编号：2016030100521", orderRows().get(0));
		// Order 521, added after the first load, must head the list, and a set of the codes as
		// large as the list means no code appears twice.
		assertEquals(new HashSet<>(orderRows()).size(), orderRows().size());
	}

	/** The order code of each row shown. */
	private List<String> orderRows() {
		// Keeps only the first texts that begin with the order-code label, dropping rows whose
		// first text is something else.
		List<String> codes = new ArrayList<>();
		for (String row : rowTexts(R.id.lv_orderlist)) {
			if (row.startsWith("订单编号")) {
				codes.add(row);
			}
		}
		return codes;
	}
}
