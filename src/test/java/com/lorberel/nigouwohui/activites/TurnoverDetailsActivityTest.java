/*
 * Copies member 1's first commission record, with an amount of 80.0 and dated now, and appends it.
 * The turnover screen, opened from the "me" tab, must then show the all-time total and the totals
 * for this month and today.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorberel.nigouwohui.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TurnoverDetailsActivityTest extends WalletTestBase {

	@Test
	public void turnoverInAllThisMonthAndToday() {
		JsonObject today = server.state.userById(1).getAsJsonArray("_commissions").get(0).getAsJsonObject().deepCopy();
		today.addProperty("OrderAmount", 80.0);
		today.addProperty("TradeDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		server.state.userById(1).getAsJsonArray("_commissions").add(today);
		me();
		Activity turnover = press(R.id.turnover_details);
		// Only the added record falls in this month and today, so both show 80.00; the all-time
		// 430.00 also counts the 350.00 of the records already held.
		assertEquals("430.00", ((TextView) turnover.findViewById(R.id.tv_total)).getText().toString());
		assertEquals("80.00", ((TextView) turnover.findViewById(R.id.tv_monthTotal)).getText().toString());
		assertEquals("80.00", ((TextView) turnover.findViewById(R.id.tv_turnover)).getText().toString());
	}
}
