package com.lorberel.nigouwohui.applib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lorberel.nigouwohui.AppTestBase;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.applib.moment.PullListView;
import com.lorberel.nigouwohui.chat.activity.MainActivity;

import org.junit.Before;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import standin.Host;

/**
 * For the moments, photo and web screens: records the screens' starts (so done() hands results back), answers for the
 * camera and the system picker, and reads the moments lists as a user scrolls them.
 */
public abstract class MomentsTestBase extends AppTestBase {

	@Before
	public void watchStarts() {
		recordStarts();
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
}
