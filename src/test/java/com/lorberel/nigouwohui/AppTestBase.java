package com.lorberel.nigouwohui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.lorberel.nigouwohui.chat.base.UrlConfig;
import com.lorberel.nigouwohui.chat.utils.crypto.AesCipher;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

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

	/** From now on the server answers every call to this path with this HTTP status and body. */
	protected void serverAnswers(String path, int status, String body) {
		server.http().removeContext(path);
		server.http().createContext(path, exchange -> {
			byte[] out = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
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
		View found = lastShowing(host.front().getWindow().getDecorView(), text);
		if (found == null) {
			throw new AssertionError("nothing shows \"" + text + "\" on " + host.front().getClass().getSimpleName());
		}
		found.performClick();
		return host.settle();
	}

	/** The last visible view under view that shows this text, or null. */
	protected static View lastShowing(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		View found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view : null;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View inner = lastShowing(((ViewGroup) view).getChildAt(i), text);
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

	/** Per started intent: the activity that started it, and its request code (-1 for a plain start). */
	protected final Map<Intent, Activity> openers = new IdentityHashMap<>();
	protected final Map<Intent, Integer> requestCodes = new IdentityHashMap<>();
	protected final Set<Activity> ended = Collections.newSetFromMap(new IdentityHashMap<>());
	/** The intents the app started that no screen of its own answers (camera, system picker), newest last. */
	protected final List<Intent> outside = new ArrayList<>();

	/**
	 * Records who starts which intent with which request code, so that done() can hand an ended screen's result back.
	 * Called from a @Before of the bases that use it (a base with a monitor of its own must not call it: each monitor
	 * takes the start's request code off the shadow's list).
	 */
	protected void recordStarts() {
		InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
			@Override
			public Instrumentation.ActivityResult onStartActivity(Context who, Intent intent, Bundle options) {
				if (who instanceof Activity) {
					openers.put(intent, (Activity) who);
					requestCodes.put(intent, shadowOf((Activity) who).getNextStartedActivityForResult().requestCode);
					if (intent.getComponent() == null) {
						outside.add(intent);
					}
				}
				return null;
			}
		});
	}

	/** Lets the app run until its requests have ended and the screens that ended handed back; answers the front. */
	protected Activity done() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolHolder.getExecutor();
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; sleep(20)) {
			host.settle();
			handBack();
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

	/** The colour at the middle of the picture an image view shows (0 when it shows none). */
	protected static int centre(ImageView view) {
		if (!(view.getDrawable() instanceof BitmapDrawable)) {
			return 0;
		}
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
	}

	/** Taps a view of the screen in front, then lets the app finish what it started. */
	protected Activity press(int id) {
		host.front().findViewById(id).performClick();
		return done();
	}

	/** Taps a view as a finger does: a view that takes no taps passes it to the row holding it. */
	protected Activity press(View view) {
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		return done();
	}

	/** Taps the last visible view of the screen in front that shows this text, as a finger does. */
	protected Activity pressText(String text) {
		View found = lastShowing(host.front().getWindow().getDecorView(), text);
		if (found == null) {
			throw new AssertionError("nothing shows \"" + text + "\" on " + host.front().getClass().getSimpleName());
		}
		return press(found);
	}

	/** The user's Back on the screen in front. */
	protected Activity pressBack() {
		host.front().onBackPressed();
		return done();
	}

	/** Taps the view of the dialog shown last that shows this text. */
	protected Activity tapInDialog(String text) {
		return press(found(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
	}

	/** Taps the popup shown last where it shows this text. */
	protected Activity tapInPopup(String text) {
		return press(found(popup(), text));
	}

	/** Taps a view of the popup shown last (a screen's drop-down menu). */
	protected Activity tapInPopup(int id) {
		popup().findViewById(id).performClick();
		return done();
	}

	/** The popup shown last (a screen's drop-down menu or choice list). */
	protected static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Taps the row of a list or grid on the screen in front at that position. */
	protected Activity tapRow(int listId, int position) {
		AbsListView list = (AbsListView) host.front().findViewById(listId);
		if (position < 0) {
			throw new AssertionError("no such row");
		}
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		return done();
	}

	/** Taps the row of a list on the screen in front that shows this text. */
	protected Activity tapRow(int listId, String text) {
		ListView list = (ListView) host.front().findViewById(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (showing(list.getChildAt(i), text) != null) {
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
				return done();
			}
		}
		throw new AssertionError("no row shows \"" + text + "\"");
	}

	/** Long-presses the row of a list on the screen in front at that position. */
	protected Activity longPressRow(int listId, int position) {
		AbsListView list = (AbsListView) host.front().findViewById(listId);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		return done();
	}

	/** The texts the screen in front shows. */
	protected List<String> screen() {
		return Host.visibleTexts(host.front());
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The texts of the dialog in front (none when no dialog shows). */
	protected static List<String> dialogTexts() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
	}

	/** Member 1's money of that kind ("Points", "Beans") as the server holds it. */
	protected String money(String key) {
		return server.state.userById(1).getAsJsonObject("money").get(key).getAsString();
	}

	/** The first visible view under root that shows this text; fails when there is none. */
	protected static View found(View root, String text) {
		View view = showing(root, text);
		if (view == null) {
			throw new AssertionError("nothing shows \"" + text + "\" in " + texts(root));
		}
		return view;
	}

	/** The first visible view under root that shows this text, or null. */
	protected static View showing(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = showing(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The texts a view shows, in layout order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
			out.add(((TextView) view).getText().toString().trim());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), out);
		}
	}

	/**
	 * Each ended screen whose starter is in front: the ended screen pauses, the starter restarts, gets the result (when
	 * started for one) and resumes, then the ended screen is destroyed; a result for a starter that has ended itself is
	 * dropped, as on Android.
	 */
	private void handBack() {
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
					c.pause().stop().destroy();
					continue;
				}
				c.pause();
				ActivityController<? extends Activity> back = controllerOf(opener);
				back.pause().stop().restart();
				int requestCode = requestCodes.get(gone.getIntent());
				if (requestCode >= 0) {
					shadowOf(opener).callOnActivityResult(requestCode, shadowOf(gone).getResultCode(), shadowOf(gone).getResultIntent());
				}
				back.resume();
				c.stop().destroy();
				host.settle();
				again = true;
				break;
			}
		}
	}

	private ActivityController<? extends Activity> controllerOf(Activity a) {
		for (ActivityController<? extends Activity> c : host.opened) {
			if (c.get() == a) {
				return c;
			}
		}
		throw new IllegalStateException(a + " was not opened by the host");
	}

	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Draws a gesture on the gesture lock in front through the given cells (0 to 8, row by row), as a finger does. */
	protected Activity draw(int... cells) {
		View lock = host.front().findViewById(R.id.customlockview);
		float step = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
		long at = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			float x = (lock.getWidth() - 3 * step) / 2 + step * (cells[i] % 3 + 0.5f);
			float y = (lock.getHeight() - 3 * step) / 2 + step * (cells[i] / 3 + 0.5f);
			lock.dispatchTouchEvent(MotionEvent.obtain(at, at + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == cells.length - 1) {
				lock.dispatchTouchEvent(MotionEvent.obtain(at, at + i + 1, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		return done();
	}

	/** The server's member 1 ("demo") with a pay password, as set through the pay password screens. */
	protected void givePayPassword(String pin) throws Exception {
		JsonObject u = server.state.userById(1);
		u.addProperty("_payPassword", pin);
		u.getAsJsonObject("Wallet").addProperty("WalletPassword", AesCipher.getInstance().encrypt(pin));
	}
}
