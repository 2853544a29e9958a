/*
 * Seeds one balance-to-points record under the user's _conversions on the server before the wallet
 * opens, so the records list loads it. The row shows the submitted amount as "- ￥30.0" and the
 * points as "+ 30.0". The detail renders PoundageRate 1.0 as the ratio 100.00%, together with the
 * type, status and journal number.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lorberel.nigouwohui.R;

import org.junit.Test;

import java.util.Arrays;

import standin.Host;

public class MoneyTurnIntegralListActivityTest extends WalletTestBase {

	@Test
	public void conversionRecordsAndARecordsDetail() {
		JsonArray records = new JsonArray();
		records.add(JsonParser.parseString("{\"MoneyConvertRequestID\":7,\"GetPoints\":30.0,\"CreateOn\":\"2016-03-02 10:00:00\",\"TypeId\":1,"
				+ "\"Remark\":\"余额转积分\",\"SubmitAmount\":30.0,\"TypeIdName\":\"余额转积分\",\"JournalNumber\":\"201603021000000007\","
				+ "\"PoundageRate\":1.0,\"RequestStatusName\":\"已完成\",\"RequestStatus\":1}"));
		server.state.userById(1).add("_conversions", records);
		openWallet();
		Activity list = press(R.id.btn_tab2_2);
		assertTrue(Host.visibleTexts(list).containsAll(Arrays.asList("- ￥30.0", "+ 30.0", "2016-03-02 10:00:00")));
		Activity detail = tapRow(R.id.load, 0);
		assertTrue(detail instanceof MoneyTurnIntegralDetailActivity);
		assertTrue(Host.visibleTexts(detail).containsAll(Arrays.asList("- ￥30.0", "+ 30.0", "转换比例", "100.00%", "余额转积分", "已完成", "201603021000000007")));
	}
}
