/*
 * Checks that the commission screen's title carries the sum for the chosen tab, going from ¥12.50
 * on the first tab to ¥5.00 on the level tab. It also checks that a row opens its detail, which
 * lists the order behind the commission. pressBack returns to the list before the tab is switched.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;

import org.junit.Test;

import java.util.Arrays;

import standin.Host;

public class BrokerageActivityTest extends WalletTestBase {

	@Test
	public void commissionPerTabWithItsSumAndARowsDetail() {
		openWallet();
		Activity brokerage = press(R.id.btn_tab2_1);
		assertEquals("佣金明细(¥12.50)", ((TextView) brokerage.findViewById(R.id.title)).getText().toString());
		Activity info = tapRow(R.id.list, 0);
		assertTrue(info instanceof BrokerageInfoActivity);
		assertTrue(Host.visibleTexts(info).containsAll(Arrays.asList("¥ 12.50", "会员等级佣金", "李四", "小李", "示例商品", "¥250.00", "201603010001", "数量")));
		pressBack();
		pressText("级别佣金");
		assertEquals("佣金明细(¥5.00)", ((TextView) host.front().findViewById(R.id.title)).getText().toString());
	}
}
