package com.lorberel.nigouwohui.activites;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorberel.nigouwohui.AppTestBase;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import standin.Host;

/** The shopping tests' base: from the home tab to a section and a product, taps in lists, popups and dialogs. */
public abstract class ShopTestBase extends AppTestBase {

	/**
	 * Lets the app run until its requests (its pool's threads) have ended and their answers are handled, opening the
	 * screens it starts; a tenth of a second of the app's time passes per round, so turning banners do not hold it up.
	 */
	protected Activity settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolHolder.getExecutor();
		int quiet = 0;
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (starting()) {
				host.settle();
				quiet = 0;
			} else if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) {
				// idle for a while: a request just handed to the pool shows as active within that time
				if (++quiet == 4) {
					return host.front();
				}
			} else {
				quiet = 0;
			}
			sleep(20);
		}
		throw new AssertionError("the app's requests never ended");
	}

	/** Whether the app has started a screen that the host has not opened yet. */
	private boolean starting() {
		if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
			return true;
		}
		for (ActivityController<? extends Activity> c : host.opened) {
			if (shadowOf(c.get()).peekNextStartedActivity() != null) {
				return true;
			}
		}
		return false;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	protected Activity tap(int id) {
		host.front().findViewById(id).performClick();
		return settle();
	}

	/** Taps the last visible view of the screen in front that shows this text. */
	@Override
	protected Activity tapText(String text) {
		View shown = null;
		for (View v : shownViews(host.front().getWindow().getDecorView(), new ArrayList<>())) {
			shown = v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? v : shown;
		}
		if (shown == null) {
			throw new AssertionError("nothing shows \"" + text + "\" on " + host.front().getClass().getSimpleName());
		}
		shown.performClick();
		return settle();
	}

	private static List<View> shownViews(View view, List<View> out) {
		if (view.getVisibility() == View.VISIBLE) {
			out.add(view);
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				shownViews(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	/** Logs in from the launcher and taps the home grid cell of that title; answers the section's product list. */
	protected Activity section(String cell) {
		logIn("demo", "123456");
		return cell(cell);
	}

	/** On the home tab: taps the grid cell of that title. */
	protected Activity cell(String cell) {
		return tapRow(R.id.gv_home, rows(R.id.gv_home).indexOf(cell));
	}

	/** A section, then the product row of that name; answers the product's details. */
	protected Activity product(String cell, String name) {
		section(cell);
		return tapRow(R.id.lv_product, rows(R.id.lv_product).indexOf(name));
	}

	/** Taps a row of a list or grid on the screen in front. */
	protected Activity tapRow(int listId, int position) {
		AbsListView list = (AbsListView) host.front().findViewById(listId);
		if (position < 0) {
			throw new AssertionError("no such row in " + rows(listId));
		}
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		return settle();
	}

	/** Long-presses a row of a list on the screen in front. */
	protected Activity longPressRow(int listId, int position) {
		AbsListView list = (AbsListView) host.front().findViewById(listId);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		return settle();
	}

	/** The first text of each data row of a list or grid on the screen in front. */
	protected List<String> rows(int listId) {
		AbsListView list = (AbsListView) host.front().findViewById(listId);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItemViewType(i) != android.widget.AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
				out.add(firstText(list.getAdapter().getView(i, null, list)));
			}
		}
		return out;
	}

	private static String firstText(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = firstText(((ViewGroup) view).getChildAt(i));
			if (text != null && !text.isEmpty()) {
				return text;
			}
		}
		return null;
	}

	/** Taps the popup shown last where it shows this text: the touch goes to the text or the tag holding it. */
	protected Activity tapInPopup(String text) {
		return press(find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text), text);
	}

	/** Taps a view of the popup shown last. */
	protected Activity tapInPopup(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		return settle();
	}

	/** Taps the dialog shown last where it shows this text. */
	protected Activity tapInDialog(String text) {
		return press(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text), text);
	}

	private Activity press(View view, String text) {
		if (view == null) {
			throw new AssertionError("nothing shows \"" + text + "\"");
		}
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		return settle();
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

	/** The user's Back on the screen in front; answers the screen then in front. */
	protected Activity back() {
		host.front().onBackPressed();
		return settle();
	}

	/** The texts shown on the screen in front. */
	protected List<String> screen() {
		return Host.visibleTexts(host.front());
	}

	protected String text(int id) {
		return ((TextView) host.front().findViewById(id)).getText().toString();
	}

	/** The text of a view of the popup shown last. */
	protected String popupText(int id) {
		return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id)).getText().toString();
	}

	/** A server-only list of member 1 ("demo"): _favourites, _cart, _addresses. */
	protected JsonArray held(String key) {
		JsonObject u = server.state.userById(1);
		return u.has(key) ? u.getAsJsonArray(key) : new JsonArray();
	}

	/** Member 1 with a default shipping address, kept as SaveAddress keeps it. */
	protected void giveAddress() {
		JsonObject a = new JsonObject();
		a.addProperty("id", 900);
		a.addProperty("zipCode", "");
		a.addProperty("hasDefault", true);
		a.addProperty("name", "张三");
		a.addProperty("phone", "13800000000");
		a.addProperty("addressArea", "北京市 北京市 东城区");
		a.addProperty("areaDetail", "长安街1号");
		a.addProperty("regionId", 110101);
		JsonArray list = new JsonArray();
		list.add(a);
		server.state.userById(1).add("_addresses", list);
	}
}
