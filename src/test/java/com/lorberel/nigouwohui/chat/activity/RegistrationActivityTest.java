/*
 * Registers an account through RegistrationActivity against the test server. The SMS code is read
 * back from server state, and the invitation code and agreement box complete the form. Success
 * returns to LoginActivity with the credentials filled in. The second test submits repeatedly,
 * filling one more field each time, to pin the order and wording of the checks. It ends with an
 * invitation code the server does not know.
 */
package com.lorberel.nigouwohui.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorberel.nigouwohui.AccountTestBase;
import com.lorberel.nigouwohui.R;

import org.junit.Test;

public class RegistrationActivityTest extends AccountTestBase {

	@Test
	public void registersWithTheSmsAndInvitationCodesThenLogsIn() {
		host.launch();
		assertTrue(pressText("注册") instanceof RegistrationActivity);
		type(R.id.username, "wangfang");
		type(R.id.phonenum, "13900000001");
		press(R.id.get_code);
		// smsCode reads back the code the server issued for this number on get_code, so nothing is
		// sent outside the test.
		type(R.id.phone_code, smsCode("13900000001", "1"));
		type(R.id.pwd, "abc123");
		type(R.id.code, "888888");
		press(R.id.checkBox);
		Activity login = pressText("注册");
		assertEquals("注册成功", toast());
		assertTrue(login instanceof LoginActivity);
		assertEquals("wangfang", text(login, R.id.usernmae));
		assertEquals("abc123", text(login, R.id.pwd));
		assertTrue(pressText("登录") instanceof MainActivity);
		press(R.id.btn_person);
		assertTrue(shows("用户名：wangfang"));
		assertTrue(shows("手机号：13900000001"));
	}

	@Test
	public void eachFieldIsCheckedInTurnAndAWrongInvitationCodeIsRefused() {
		host.launch();
		pressText("注册");
		type(R.id.phonenum, "1390000000");
		press(R.id.get_code);
		assertEquals("手机号码格式不正确", toast());
		// A ten-digit number fails the local format check, so the server never records a code for
		// it.
		assertNull(server.state.lastCode("1390000000", "1"));
		type(R.id.phonenum, "");
		// Step i types its value into fields[i] and expects the toast for the first field still
		// wrong. For example, step 5 puts abc12 in pwd and gets the 6 to 16 length message, and
		// step 6's 17 characters get the same one.
		String[][] steps = {
				{"", "请填写用户名"},
				{"wangfang", "请填写手机号码"},
				{"1390000000", "手机号码不正确"},
				{"13900000001", "请填写手机验证码"},
				{"123456", "请设置密码"},
				{"abc12", "密码长度须为6~16位"},
				{"abcdefghij1234567", "密码长度须为6~16位"},
				{"abc123", "请填写邀请码"},
				{"999999", "需要同意注册协议才能完成注册"}};
		int[] fields = {R.id.username, R.id.username, R.id.phonenum, R.id.phonenum, R.id.phone_code, R.id.pwd, R.id.pwd,
				R.id.pwd, R.id.code};
		for (int i = 0; i < steps.length; i++) {
			type(fields[i], steps[i][0]);
			tapText("注册");
			assertEquals(steps[i][1], toast());
		}
		// The number from step 3 never had a code issued, so a fresh code is fetched before the
		// final submit.
		type(R.id.phonenum, "13900000001");
		press(R.id.get_code);
		type(R.id.phone_code, smsCode("13900000001", "1"));
		press(R.id.checkBox);
		// Every local check now passes, so the server answers, and the unknown code 999999 keeps
		// the registration screen in front.
		assertTrue(pressText("注册") instanceof RegistrationActivity);
		assertEquals("邀请码不存在", toast());
	}
}
