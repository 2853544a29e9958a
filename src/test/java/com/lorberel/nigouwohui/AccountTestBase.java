package com.lorberel.nigouwohui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lorberel.nigouwohui.utils.ThreadPoolHolder;

import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.concurrent.ThreadPoolExecutor;

import standin.Host;

/**
 * For the start and account screens: waits for the app's requests (its pool threads) to end, and does Android's part
 * when a screen ends: the screen that started it comes back to the front and gets its result.
 */
public abstract class AccountTestBase extends AppTestBase {

	/** Per started intent: the activity that started it, and its request code (-1 for a plain start). */
	private final Map<Intent, Activity> openers = new IdentityHashMap<>();
	private final Map<Intent, Integer> requestCodes = new IdentityHashMap<>();
	private final Set<Activity> ended = Collections.newSetFromMap(new IdentityHashMap<>());

	@Before
	public void watchStarts() {
		InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
			@Override
			public Instrumentation.ActivityResult onStartActivity(Context who, Intent intent, Bundle options) {
				if (who instanceof Activity) {
					openers.put(intent, (Activity) who);
					requestCodes.put(intent, shadowOf((Activity) who).getNextStartedActivityForResult().requestCode);
				}
				return null;
			}
		});
	}

	/** Lets the app run until its requests have ended and the screens that ended handed back; answers the front. */
	protected Activity done() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolHolder.getExecutor();
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; sleep(20)) {
			host.settle();
			returns();
			// the pool's last task has posted its answer, if any, before the pool is seen idle
			if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) {
				return host.front();
			}
		}
		throw new AssertionError("the app's requests never ended");
	}

	/** Lets the app run until the condition holds (its own timers and threads included), at most 15 s. */
	protected Activity waitFor(String what, BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; sleep(50)) {
			done();
			if (condition.getAsBoolean()) {
				return host.front();
			}
		}
		throw new AssertionError("never happened: " + what + "; " + host.front().getClass().getSimpleName() + " shows "
				+ Host.visibleTexts(host.front()) + ", last toast " + toast());
	}

	/** The verification code the server sent to the phone by SMS, once it has. */
	protected String smsCode(String phone, String vtype) {
		waitFor("an SMS code to " + phone, () -> server.state.lastCode(phone, vtype) != null);
		return server.state.lastCode(phone, vtype);
	}

	/** Taps a view of the screen in front, then lets the app finish what it started. */
	protected Activity press(int id) {
		host.front().findViewById(id).performClick();
		return done();
	}

	/** Taps the last visible view of the screen in front that shows this text, then lets the app finish. */
	protected Activity pressText(String text) {
		View shown = null;
		for (View v : shown(host.front().getWindow().getDecorView(), new ArrayList<>())) {
			shown = v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? v : shown;
		}
		if (shown == null) {
			throw new AssertionError("nothing shows \"" + text + "\" on " + host.front().getClass().getSimpleName());
		}
		shown.performClick();
		return done();
	}

	/** The user's Back on the screen in front. */
	protected Activity pressBack() {
		host.front().onBackPressed();
		return done();
	}

	/** Logs in from the launcher and waits for the main screen's start-up. */
	protected Activity loggedIn(String user, String password) {
		logIn(user, password);
		return done();
	}

	/** Taps the button of the dialog in front that shows this text. */
	protected Activity tapInDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View button = find(dialog.getWindow().getDecorView(), text);
		if (button == null) {
			throw new AssertionError("the dialog shows no \"" + text + "\"");
		}
		button.performClick();
		return done();
	}

	/** Taps the row of a list on the screen in front that shows this text. */
	protected Activity tapRow(int listId, String text) {
		ListView list = (ListView) host.front().findViewById(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (find(list.getChildAt(i), text) != null) {
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
				return done();
			}
		}
		throw new AssertionError("no row shows \"" + text + "\"");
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
		server.http().removeContext("/api/v2/shop.aspx");
		server.http().createContext("/api/v2/shop.aspx", exchange -> {
			byte[] out = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
	}

	protected boolean shows(String text) {
		return Host.visibleTexts(host.front()).contains(text);
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Each ended screen whose starter is in front: the starter restarts, gets the result (when started for one) and
	 * resumes; a result for a starter that has ended itself is dropped, as on Android.
	 */
	private Activity returns() {
		for (boolean again = true; again; ) {
			again = false;
			for (ActivityController<? extends Activity> c : new ArrayList<>(host.opened)) {
				Activity gone = c.get();
				Activity opener = openers.get(gone.getIntent());
				if (!gone.isFinishing() || ended.contains(gone) || opener == null || (!opener.isFinishing() && opener != host.front())) {
					continue;
				}
				ended.add(gone);
				if (opener.isFinishing()) {
					continue;
				}
				ActivityController<? extends Activity> back = controller(opener);
				back.pause().stop().restart();
				int requestCode = requestCodes.get(gone.getIntent());
				if (requestCode >= 0) {
					shadowOf(opener).callOnActivityResult(requestCode, shadowOf(gone).getResultCode(), shadowOf(gone).getResultIntent());
				}
				back.resume();
				host.settle();
				again = true;
				break;
			}
		}
		return host.front();
	}

	private ActivityController<? extends Activity> controller(Activity a) {
		for (ActivityController<? extends Activity> c : host.opened) {
			if (c.get() == a) {
				return c;
			}
		}
		throw new IllegalStateException(a + " was not opened by the host");
	}

	private static List<View> shown(View view, List<View> out) {
		if (view.getVisibility() == View.VISIBLE) {
			out.add(view);
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				shown(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
