/*
 * Drives the bound-phone change as a user would: from the "me" tab to the person screen and its
 * phone row, then through the change dialog into two SMS-code steps, first for the old number on
 * PhoneVerifyActivity, then for the new one on PhoneChangeActivity. Both tests start from
 * verifyPhone. The assertions check the toasts, which screen is in front after each submit, and
 * member 1's phone as the server holds it.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorberel.nigouwohui.AccountTestBase;
import com.lorberel.nigouwohui.R;

import org.junit.Test;

public class PhoneVerifyActivityTest extends AccountTestBase {

	/**
	 * Logs in as "demo", walks to the phone row and confirms "更换" in the dialog; answers the
	 * screen then in front.
	 */
	private Activity verifyPhone() {
		loggedIn("demo", "123456");
		press(R.id.btn_person);
		press(R.id.person);
		press(R.id.phone);
		return tapInDialog("更换");
	}

	@Test
	public void boundPhoneIsChangedInTwoSmsStepsAndShown() {
		Activity verify = verifyPhone();
		assertTrue(verify instanceof PhoneVerifyActivity);
		assertEquals("13800000000", text(verify, R.id.phonenum));
		press(R.id.get_code);
		type(R.id.code, smsCode("13800000000", "3"));
		assertTrue(press(R.id.submit) instanceof PhoneChangeActivity);
		type(R.id.phonenum, "13911112222");
		press(R.id.get_code);
		type(R.id.code, smsCode("13911112222", "4"));
		Activity profile = press(R.id.submit);
		assertEquals("更换手机号成功", toast());
		// The server's copy is checked as well as the screen, so a change that was only shown and
		// not stored fails here.
		assertEquals("13911112222", server.state.userById(1).get("phone").getAsString());
		assertTrue(profile instanceof PersonInfoActivity);
		assertEquals("13911112222", text(profile, R.id.tv_phone));
	}

	@Test
	public void emptyAndWrongCodesAreRefusedAtBothSteps() {
		verifyPhone();
		press(R.id.submit);
		assertEquals("请输入验证码", toast());
		type(R.id.code, "000000");
		// A wrong code keeps the user on PhoneVerifyActivity instead of moving on to the change
		// step.
		assertTrue(press(R.id.submit) instanceof PhoneVerifyActivity);
		assertEquals("验证码错误", toast());
		press(R.id.get_code);
		type(R.id.code, smsCode("13800000000", "3"));
		press(R.id.submit);
		// "1391111222" has ten digits, one fewer than the valid numbers, so asking for a code is
		// refused by the format check.
		type(R.id.phonenum, "1391111222");
		press(R.id.get_code);
		assertEquals("手机号码格式不正确", toast());
		type(R.id.phonenum, "");
		press(R.id.submit);
		assertEquals("请填写手机号", toast());
		type(R.id.phonenum, "13911112222");
		press(R.id.submit);
		assertEquals("请输入验证码", toast());
		type(R.id.code, "000000");
		assertTrue(press(R.id.submit) instanceof PhoneChangeActivity);
		assertEquals("验证码错误", toast());
		// After every refused attempt the stored phone is still the old number.
		assertEquals("13800000000", server.state.userById(1).get("phone").getAsString());
	}
}
