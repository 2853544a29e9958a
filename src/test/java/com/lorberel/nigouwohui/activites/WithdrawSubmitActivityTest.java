/*
 * Checks the withdraw submit screen: the fee it computes and shows once a card type is chosen, how
 * it trims the typed amount, which toasts refuse an amount, and that a server refusal leaves the
 * balance untouched. fee(), amount() and okToast() read the front screen, so they hold only while
 * the submit screen is in front.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;

import org.junit.Test;

public class WithdrawSubmitActivityTest extends WalletTestBase {

	private String fee() {
		return ((TextView) host.front().findViewById(R.id.shouxufei)).getText().toString();
	}

	private String amount() {
		return ((EditText) host.front().findViewById(R.id.txt_money)).getText().toString();
	}

	private String okToast(String amount) {
		type(R.id.txt_money, amount);
		press(R.id.btn_ok);
		return toast();
	}

	@Test
	public void feeIsTheCardsRateWithinItsBoundsAndTheAmountIsChecked() throws Exception {
		givePayPassword("123456");
		giveCard("6222020200112233445");
		// A balance of 10000.00 lets amounts up to the 5000.00 limit reach the limit checks, and
		// gives the amount field its cap.
		server.state.userById(1).getAsJsonObject("money").addProperty("Balance", "10000.00");
		openWallet();
		press(R.id.btn_tab3_1);
		press(R.id.withdraw);
		pin("123456");
		// Without a chosen card type the screen refuses even a valid amount.
		assertEquals("请选择银行卡类型", okToast("100"));
		press(R.id.btn_card_type);
		tapRow(R.id.list, 0);
		// 0.60% of 100 is 0.60, below the 2.00 floor, so the fee is 2.00 and the total 102.00.
		assertEquals("手续费：¥2.00   付款总额：¥102.00", fee());
		type(R.id.txt_money, "");
		// An empty amount shows the rate and its bounds instead of a fee.
		assertEquals("手续费：0.60%   下限：¥2.00  上限：¥25.00", fee());
		assertEquals("请输入提现金额", okToast(""));
		type(R.id.txt_money, "1000");
		// 0.60% of 1000 is 6.00, inside the bounds.
		assertEquals("手续费：¥6.00   付款总额：¥1006.00", fee());
		type(R.id.txt_money, "5000");
		// 0.60% of 5000 is 30.00, above the 25.00 ceiling, so the fee is capped at 25.00.
		assertEquals("手续费：¥25.00   付款总额：¥5025.00", fee());
		type(R.id.txt_money, "12.345");
		// Digits past two decimals are dropped, not rounded: 12.345 becomes 12.34.
		assertEquals("12.34", amount());
		type(R.id.txt_money, "20000");
		// An amount above the balance is replaced by the balance, shown as 10000.0.
		assertEquals("10000.0", amount());
		assertEquals("单笔最小提现金额为10.00", okToast("9.99"));
		assertEquals("单笔最大提现金额为5000.00", okToast("5000.01"));
	}

	@Test
	public void theServersRefusalIsShownAndNothingIsTaken() throws Exception {
		givePayPassword("123456");
		giveCard("6222020200112233445");
		openWallet();
		press(R.id.btn_tab3_1);
		press(R.id.withdraw);
		pin("123456");
		press(R.id.btn_card_type);
		tapRow(R.id.list, 0);
		type(R.id.txt_money, "1000");
		press(R.id.btn_ok);
		tapInDialog("提现");
		// The default balance of 1000.00 cannot cover 1000 plus its 6.00 fee, so the server
		// refuses. The screen stays, and the balance is unchanged.
		assertEquals("余额不足", toast());
		assertTrue(host.front() instanceof WithdrawSubmitActivity);
		assertEquals("1000.00", money("Balance"));
	}
}
