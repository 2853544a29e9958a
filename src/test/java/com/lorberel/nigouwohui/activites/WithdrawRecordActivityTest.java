/*
 * Puts one withdrawal record on user 1 on the server, then checks that the wallet's record list
 * shows it and that tapping the row opens a detail screen showing each of its fields.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorberel.nigouwohui.R;

import org.junit.Test;

import java.util.Arrays;

import standin.Host;

public class WithdrawRecordActivityTest extends WalletTestBase {

	@Test
	public void recordsListTheWithdrawalsAndARecordShowsItsDetail() {
		JsonObject record = JsonParser.parseString("{\"Amount\":202.0,\"BankCard\":\"**** **** **** 3445\",\"BankCardTypeName\":\"中国工商银行\","
				+ "\"BankName\":\"北京分行\",\"CardTypeID\":1,\"CardTypeName\":\"储蓄卡\",\"CounterFee\":2.0,\"JournalNumber\":201603010930000001,"
				+ "\"Remark\":\"提现到中国工商银行\",\"RequestStatus\":1,\"RequestStatusName\":\"已到账\",\"RequestTime\":\"2016-03-01 09:30:00\","
				+ "\"RequestType\":1,\"SubmitAmount\":200.0,\"TargetId\":900,\"TrueName\":\"张三\",\"UserID\":1}").getAsJsonObject();
		JsonArray records = new JsonArray();
		records.add(record);
		// The record is stored under the user's _withdrawals key before the wallet opens, so the
		// list gets it on its first load.
		server.state.userById(1).add("_withdrawals", records);
		openWallet();
		Activity list = press(R.id.btn_tab2_3);
		// The list shows SubmitAmount (200.00), not Amount (202.00); the amount with the 2.00
		// CounterFee appears only on the detail screen, as the payment total.
		assertTrue(Host.visibleTexts(list).containsAll(Arrays.asList("¥ 200.00", "已到账", "2016-03-01 09:30:00")));
		Activity detail = tapRow(R.id.list, 0);
		assertTrue(detail instanceof WithdrawRecordInfoActivity);
		// The detail shows the journal number as the full digit string and the card number masked
		// as stored.
		assertTrue(Host.visibleTexts(detail).containsAll(Arrays.asList("¥ 200.00", "201603010930000001", "已到账", "中国工商银行",
				"**** **** **** 3445", "张三", "北京分行", "¥ 2.00", "付款总额", "¥ 202.00")));
	}
}
