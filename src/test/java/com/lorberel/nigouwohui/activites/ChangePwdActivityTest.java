/*
 * Covers the login password change reached from the profile. changePassword() logs in and walks to
 * the form; change() fills the three fields, presses the button and returns whatever screen is
 * then in front. A good change logs out to the login screen with the user name kept. Each refused
 * input leaves the form in front with a toast.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorberel.nigouwohui.AccountTestBase;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.activity.LoginActivity;
import com.lorberel.nigouwohui.chat.activity.MainActivity;

import org.junit.Test;

public class ChangePwdActivityTest extends AccountTestBase {

	private Activity changePassword() {
		loggedIn("demo", "123456");
		press(R.id.btn_person);
		press(R.id.person);
		return press(R.id.modify_pass_word);
	}

	private Activity change(String old, String fresh, String again) {
		type(R.id.txt_pwd, old);
		type(R.id.txt_newpwd, fresh);
		type(R.id.txt_oknewpwd, again);
		return press(R.id.btn_change);
	}

	@Test
	public void changedPasswordLogsOutAndTheLoginScreenLogsInWithIt() {
		assertTrue(changePassword() instanceof ChangePwdActivity);
		Activity login = change("123456", "abcdef", "abcdef");
		assertEquals("修改密码成功", toast());
		assertTrue(login instanceof LoginActivity);
		assertEquals("demo", text(login, R.id.usernmae));
		assertTrue(pressText("登录") instanceof MainActivity);
	}

	@Test
	public void eachFieldIsCheckedAndAWrongOldPasswordIsRefused() {
		changePassword();
		// Each row holds the old, new and repeated password and the expected toast. A single space
		// counts as empty, and lengths 5 and 17 fall just outside 6 to 16. All rows run in one
		// session, so each one relies on the previous refusal leaving 123456 stored.
		String[][] cases = {
				{" ", "abcdef", "abcdef", "请输入原密码"},
				{"123456", " ", "abcdef", "请输入新密码"},
				{"123456", "abcde", "abcde", "新密码长度须为6~16位"},
				{"123456", "abcdefghij1234567", "abcdefghij1234567", "新密码长度须为6~16位"},
				{"123456", "abcdef", "abcdeg", "新密码不一致！"},
				{"654321", "abcdef", "abcdef", "原密码错误"}};
		for (String[] c : cases) {
			assertTrue(change(c[0], c[1], c[2]) instanceof ChangePwdActivity);
			assertEquals(c[3], toast());
		}
	}
}
