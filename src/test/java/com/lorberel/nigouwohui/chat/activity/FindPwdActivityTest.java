/*
 * Resets demo's password by SMS code from the login screen, then only the new password logs in. It
 * also checks each field's message in order: phone, password, length, code.
 */
package com.lorberel.nigouwohui.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorberel.nigouwohui.AccountTestBase;
import com.lorberel.nigouwohui.R;

import org.junit.Test;

public class FindPwdActivityTest extends AccountTestBase {

	@Test
	public void resetsThePasswordBySmsThenLogsInWithTheNewOne() {
		host.launch();
		assertTrue(pressText("忘记密码") instanceof FindPwdActivity);
		type(R.id.phonenum, "13800000000");
		press(R.id.get_code);
		// Fills in the code sent to this number.
		type(R.id.code, smsCode("13800000000", "2"));
		type(R.id.pwd, "654321");
		Activity login = pressText("提交");
		assertEquals("重置密码成功", toast());
		assertTrue(login instanceof LoginActivity);
		// Back on login, the password field is left empty.
		assertEquals("", text(login, R.id.pwd));
		assertTrue(loggedIn("demo", "123456") instanceof LoginActivity);
		assertEquals("用户名或密码错误", toast());
		assertTrue(loggedIn("demo", "654321") instanceof MainActivity);
	}

	@Test
	public void eachFieldIsCheckedAndAWrongCodeIsRefused() {
		host.launch();
		pressText("忘记密码");
		// Ten digits, one short of a valid number.
		type(R.id.phonenum, "1380000000");
		tap(R.id.get_code);
		assertEquals("手机号码格式不正确", toast());
		type(R.id.phonenum, "");
		tapText("提交");
		assertEquals("请填写手机号", toast());
		type(R.id.phonenum, "13800000000");
		tapText("提交");
		assertEquals("请设置密码", toast());
		type(R.id.pwd, "65432");
		tapText("提交");
		assertEquals("密码长度须为6~16位", toast());
		type(R.id.pwd, "654321");
		tapText("提交");
		assertEquals("请输入验证码", toast());
		type(R.id.code, "000000");
		// A wrong code keeps the reset screen open.
		assertTrue(pressText("提交") instanceof FindPwdActivity);
		assertEquals("验证码错误", toast());
	}
}
