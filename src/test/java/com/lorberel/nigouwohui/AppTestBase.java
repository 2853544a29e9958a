package com.lorberel.nigouwohui;

import android.app.Activity;
import android.widget.EditText;

import com.lorberel.nigouwohui.chat.base.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import standin.Host;
import standin.StandInServer;

/** Runs the app under Robolectric against the stand-in server, started in-process on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StandInServer server;
	protected final Host host = new Host();

	@Before
	public void startServer() throws IOException {
		server = StandInServer.start();
		UrlConfig.SERVER_URL = server.baseUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Types into a field of the activity in front. */
	protected void type(int id, String text) {
		((EditText) host.front().findViewById(id)).setText(text);
	}

	/** Taps a view of the activity in front, then lets the app run. */
	protected Activity tap(int id) {
		host.front().findViewById(id).performClick();
		return host.settle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
