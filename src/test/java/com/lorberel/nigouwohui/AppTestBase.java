package com.lorberel.nigouwohui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorberel.nigouwohui.chat.base.UrlConfig;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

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
		ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolHolder.getExecutor();
		// the app's requests run on its pool: the first one in a JVM takes seconds before it reaches the server
		host.working = () -> server.busy() || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
	}

	@After
	public void stopServer() {
		host.closeAll();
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

	/** Taps the last visible view of the activity in front that shows this text, then lets the app run. */
	protected Activity tapText(String text) {
		View found = find(host.front().getWindow().getDecorView(), text);
		if (found == null) {
			throw new AssertionError("nothing shows \"" + text + "\" on " + host.front().getClass().getSimpleName());
		}
		found.performClick();
		return host.settle();
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		View found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view : null;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View inner = find(((ViewGroup) view).getChildAt(i), text);
				found = inner != null ? inner : found;
			}
		}
		return found;
	}

	/** From the launcher: logs in on the login screen as a user would; answers the screen it ends on. */
	protected Activity logIn(String user, String password) {
		host.launch();
		type(R.id.usernmae, user);
		type(R.id.pwd, password);
		return tapText("登录");
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
