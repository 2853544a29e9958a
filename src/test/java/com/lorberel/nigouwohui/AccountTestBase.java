package com.lorberel.nigouwohui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;

import java.util.Map;

import standin.Host;

/** For the start and account screens: records the screens' starts (so done() hands results back), SMS codes, pickers. */
public abstract class AccountTestBase extends AppTestBase {

	@Before
	public void watchStarts() {
		recordStarts();
	}

	/** The verification code the server sent to the phone by SMS, once it has. */
	protected String smsCode(String phone, String vtype) {
		waitFor("an SMS code to " + phone, () -> server.state.lastCode(phone, vtype) != null);
		return server.state.lastCode(phone, vtype);
	}

	/** Logs in from the launcher and waits for the main screen's start-up. */
	protected Activity loggedIn(String user, String password) {
		logIn(user, password);
		return done();
	}

	/** The system's picker (a screen of another app) answers the app's request with this choice. */
	protected Activity pick(Uri chosen) {
		for (Map.Entry<Intent, Activity> started : openers.entrySet()) {
			if (started.getKey().getComponent() == null && !ended.contains(started.getValue())) {
				shadowOf(started.getValue()).callOnActivityResult(requestCodes.get(started.getKey()), Activity.RESULT_OK,
						new Intent().setData(chosen));
				openers.remove(started.getKey());
				return done();
			}
		}
		throw new AssertionError("no picker was asked for");
	}

	/** From now on the server's endpoint answers every call with this HTTP status and body. */
	protected void serverAnswers(int status, String body) {
		serverAnswers("/api/v2/shop.aspx", status, body);
	}

	protected boolean shows(String text) {
		return Host.visibleTexts(host.front()).contains(text);
	}
}
