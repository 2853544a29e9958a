/*
 * Fills the add-card form one field at a time and presses next after each step, so the order of
 * the expected toasts is the order in which the screen checks its fields. The card number is
 * refused last, and the form stays open.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorberel.nigouwohui.R;

import org.junit.Test;

public class WriteBankCardActivityTest extends WalletTestBase {

	private String next() {
		press(R.id.next);
		return toast();
	}

	@Test
	public void cardFormIsCheckedFieldByFieldThenByTheServer() throws Exception {
		givePayPassword("123456");
		openWallet();
		press(R.id.btn_tab1_3);
		pressText("+ 添加银行卡");
		pin("123456");
		type(R.id.ed_name, "张三");
		type(R.id.ed_cardid, "62170000");
		// This press goes unchecked; next() presses again and reads the toast, which still asks
		// for the agreement.
		press(R.id.next);
		assertEquals("请勾选 同意《用户协议》", next());
		press(R.id.checkbox);
		assertEquals("请填写身份证号码", next());
		type(R.id.ed_personid, "110101199001011234");
		assertEquals("请填写手机号码", next());
		type(R.id.ed_phoneno, "1380000");
		assertEquals("请填写正确的手机号码", next());
		type(R.id.ed_phoneno, "13800000000");
		assertEquals("请选择银行卡类型", next());
		press(R.id.tv_cardType);
		tapRow(R.id.list, 0);
		// The card type is confirmed in a dialog after the row is picked.
		tapInDialog("确定");
		assertEquals("请选择银行卡开户地区", next());
		press(R.id.tv_region);
		// The region is picked in three levels, taking the first row at each.
		tapRow(R.id.list, 0);
		tapRow(R.id.list, 0);
		tapRow(R.id.list, 0);
		assertEquals("请填写开户银行", next());
		type(R.id.ed_bankName, "北京分行");
		// With every other field filled, the eight-digit card number is what gets refused, and the
		// screen stays open.
		assertEquals("银行卡号格式不正确", next());
		assertTrue(host.front() instanceof WriteBankCardActivity);
	}
}
