package com.lorberel.nigouwohui.applib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lorberel.nigouwohui.AppTestBase;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.applib.moment.PullListView;
import com.lorberel.nigouwohui.chat.activity.MainActivity;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;

import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import standin.Host;

/**
 * For the moments, photo and web screens: waits for the app's requests (its pool threads), does Android's part when a
 * screen ends (the screen that started it comes back and gets its result), answers for the camera and the system
 * picker, and reads the moments lists as a user scrolls them.
 */
public abstract class MomentsTestBase extends AppTestBase {

	/** Per started intent: the activity that started it, and its request code (-1 for a plain start). */
	private final Map<Intent, Activity> openers = new IdentityHashMap<>();
	private final Map<Intent, Integer> requestCodes = new IdentityHashMap<>();
	private final Set<Activity> ended = Collections.newSetFromMap(new IdentityHashMap<>());
	/** The intents the app started that no screen of its own answers (camera, system picker), newest last. */
	protected final List<Intent> outside = new ArrayList<>();

	@Before
	public void watchStarts() {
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

	/** demo logs in from the launcher; answers the main screen once it is up. */
	protected Activity loggedIn() {
		logIn("demo", "123456");
		if (!(done() instanceof MainActivity)) {
			throw new AssertionError("not logged in: " + Host.visibleTexts(host.front()) + ", last toast " + toast());
		}
		return host.front();
	}

	/** demo logs in and opens the friend circle from the "found" tab; answers the circle screen (hot tab). */
	protected Activity circle() {
		loggedIn();
		press(R.id.btn_share);
		return press(R.id.weixiang);
	}

	/** Lets the app run until its requests have ended and the screens that ended handed back; answers the front. */
	protected Activity done() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolHolder.getExecutor();
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; sleep(50)) {
			host.settle();
			returns();
			if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) {
				host.settle();
				if (pool.getActiveCount() == 0) {
					return returns();
				}
			}
		}
		throw new AssertionError("the app's requests never ended");
	}

	protected Activity press(int id) {
		tap(id);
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

	protected Activity pressText(String text) {
		return press(found(host.front().getWindow().getDecorView(), text));
	}

	/** Taps the cell at this position of a grid or list as a finger does. */
	protected Activity pressItem(AdapterView<?> view, int position) {
		View cell = view.getChildAt(position - view.getFirstVisiblePosition());
		view.performItemClick(cell, position, view.getItemIdAtPosition(position));
		return done();
	}

	/** Holds a finger on a view: a view that takes no long press passes it to the row holding it. */
	protected Activity longPress(View view) {
		while (!view.isLongClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performLongClick();
		return done();
	}

	protected Activity pressBack() {
		host.front().onBackPressed();
		return done();
	}

	/** Taps the view of the dialog shown last that shows this text. */
	protected Activity tapInDialog(String text) {
		return press(found(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
	}

	protected static List<String> dialogTexts() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
	}

	/** The outside app (camera, picker) that the app started last hands back this result. */
	protected Activity answer(int resultCode, Intent data) {
		Intent asked = outside.remove(outside.size() - 1);
		shadowOf(openers.get(asked)).callOnActivityResult(requestCodes.get(asked), resultCode, data);
		return done();
	}

	/** What the user looks at: the circle tab shown, or the whole screen. */
	protected static View page(Activity screen) {
		View pages = screen.findViewById(R.id.meet_pager);
		if (pages != null) {
			ViewPager pager = (ViewPager) pages;
			return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
		}
		return screen.getWindow().getDecorView();
	}

	/** The list of the moments screen (or of the circle tab) the user looks at. */
	protected static PullListView list(Activity screen) {
		return (PullListView) page(screen).findViewById(R.id.refreshlistview);
	}

	/** Types into a field of the page the user looks at. */
	protected void typeIn(int id, String text) {
		((EditText) page(host.front()).findViewById(id)).setText(text);
	}

	/** Taps a view of the page the user looks at. */
	protected Activity pressIn(int id) {
		return press(page(host.front()).findViewById(id));
	}

	/** The posts of the list, each as the texts its row shows (the user scrolls down to each). */
	protected static List<List<String>> posts(ListView list) {
		List<List<String>> out = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			out.add(texts(row(list, i - list.getHeaderViewsCount())));
		}
		return out;
	}

	/** The row of the post at this place in the list, as the user sees it after scrolling to it. */
	protected static View row(ListView list, int post) {
		int position = post + list.getHeaderViewsCount();
		View view = list.getAdapter().getView(position, null, list);
		if (view.getParent() == null) {
			list.setSelection(position);
			list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
			list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		}
		return view;
	}

	/** The text of each post of the list, in order (empty for a post without text). */
	protected static List<String> contents(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
			View content = row(list, i).findViewById(R.id.content);
			out.add(content.getVisibility() == View.VISIBLE ? texts(content).get(0) : "");
		}
		return out;
	}

	/** The row of the first post showing this text. */
	protected static View postWith(ListView list, String text) {
		for (int i = 0; i < list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
			View row = row(list, i);
			if (texts(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no post shows \"" + text + "\": " + posts(list));
	}

	/** The user scrolls the list to its end. */
	protected Activity scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		return done();
	}

	protected static View found(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			throw new AssertionError("nothing shows \"" + text + "\" in " + texts(root));
		}
		return view;
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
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

	/** Another member acts on the server, as his own phone would through the moments paths. */
	protected String rest(String path, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/app/PowerCircle/PowerCircle/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		}
	}

	/**
	 * Each ended screen whose starter is in front: the starter restarts, gets the result (when started for one) and
	 * resumes, then the ended screen is destroyed; a result for a starter that has ended itself is dropped, as on
	 * Android.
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
					c.pause().stop().destroy();
					continue;
				}
				c.pause();
				ActivityController<? extends Activity> back = controller(opener);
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

	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
