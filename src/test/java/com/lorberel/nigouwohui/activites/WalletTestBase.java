package com.lorberel.nigouwohui.activites;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorberel.nigouwohui.AppTestBase;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.utils.crypto.AesCipher;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The wallet tests' base. Host opens each screen the app starts; this adds Android's part when a screen ends: the
 * screen that started it comes back to the front (restart, resume) and gets its result, as the activity manager does.
 */
public abstract class WalletTestBase extends AppTestBase {

	private static final int[] DIGITS = {R.id.input0, R.id.input1, R.id.input2, R.id.input3, R.id.input4, R.id.input5,
			R.id.input6, R.id.input7, R.id.input8, R.id.input9};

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

	/** From the launcher: logs in as "demo" and opens the "me" tab. */
	protected Activity me() {
		logIn("demo", "123456");
		returns();
		return press(R.id.btn_person);
	}

	/** From the launcher to the wallet, as "demo" (no gesture lock set). */
	protected Activity openWallet() {
		me();
		return press(R.id.qianbao);
	}

	/** On the add-card screens: holder and number, then the card form with a type and the first district, bank, ID, phone, agreed. */
	protected Activity fillNewCard(String number, int typeRow) {
		type(R.id.ed_name, "张三");
		type(R.id.ed_cardid, number);
		press(R.id.next);
		press(R.id.tv_cardType);
		tapRow(R.id.list, typeRow);
		tapInDialog("确定");
		press(R.id.tv_region);
		tapRow(R.id.list, 0);
		tapRow(R.id.list, 0);
		tapRow(R.id.list, 0);
		type(R.id.ed_bankName, "北京分行");
		type(R.id.ed_personid, "110101199001011234");
		type(R.id.ed_phoneno, "13800000000");
		return press(R.id.checkbox);
	}

	/** Taps a view, then lets the app run, screens that end handing back to the screens below. */
	protected Activity press(int id) {
		tap(id);
		return returns();
	}

	/** Taps a text as a finger does: the touch goes to the text or, when it takes no taps, to the row holding it. */
	protected Activity pressText(String text) {
		View view = find(host.front().getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("nothing shows \"" + text + "\" on " + host.front().getClass().getSimpleName());
		}
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		return returns();
	}

	/** The user's Back on the screen in front. */
	protected Activity pressBack() {
		host.front().onBackPressed();
		return returns();
	}

	/** Types a pin on the pay password keypad (PasswordActivity). */
	protected Activity pin(String digits) {
		for (char c : digits.toCharArray()) {
			host.front().findViewById(DIGITS[c - '0']).performClick();
		}
		return returns();
	}

	/**
	 * Each ended screen whose starter is in front: the starter restarts, gets the result (when started for one) and
	 * resumes; a result for a starter that has ended itself is dropped, as on Android.
	 */
	protected Activity returns() {
		settle();
		for (boolean again = true; again; ) {
			again = false;
			for (ActivityController<? extends Activity> c : new ArrayList<>(host.opened)) {
				Activity done = c.get();
				Activity opener = openers.get(done.getIntent());
				if (!done.isFinishing() || ended.contains(done) || opener == null || (!opener.isFinishing() && opener != host.front())) {
					continue;
				}
				ended.add(done);
				if (opener.isFinishing()) {
					continue;
				}
				ActivityController<? extends Activity> back = controller(opener);
				back.pause().stop().restart();
				int requestCode = requestCodes.get(done.getIntent());
				if (requestCode >= 0) {
					shadowOf(opener).callOnActivityResult(requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				}
				back.resume();
				settle();
				again = true;
				break;
			}
		}
		return host.front();
	}

	/**
	 * The host's settle, then again while the app's requests on its thread pool are still out: the host waits for the
	 * main thread only, and a request can outlast its quiet spell (the first one in a test run builds okhttp's TLS
	 * provider, which takes many seconds).
	 */
	private void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolHolder.getExecutor();
		host.settle();
		for (long end = System.currentTimeMillis() + 60000; pool.getActiveCount() > 0 && System.currentTimeMillis() < end; ) {
			host.settle();
		}
	}

	private ActivityController<? extends Activity> controller(Activity a) {
		for (ActivityController<? extends Activity> c : host.opened) {
			if (c.get() == a) {
				return c;
			}
		}
		throw new IllegalStateException(a + " was not opened by the host");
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
		return returns();
	}

	/** Taps a row of a list on the screen in front. */
	protected Activity tapRow(int listId, int position) {
		ListView list = (ListView) host.front().findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		return returns();
	}

	/** Taps the button of the dialog in front that shows this text. */
	protected Activity tapInDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View button = find(dialog.getWindow().getDecorView(), text);
		if (button == null) {
			throw new AssertionError("the dialog shows no \"" + text + "\"");
		}
		button.performClick();
		return returns();
	}

	/** Taps a view of the popup shown last (a screen's drop-down menu). */
	protected Activity tapInPopup(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		return returns();
	}

	/** The texts of the dialog in front. */
	protected static List<String> dialogTexts() {
		List<String> out = new ArrayList<>();
		collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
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

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString().trim());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), out);
		}
	}

	/** The server's member 1 ("demo") with a pay password, as set through the pay password screens. */
	protected void givePayPassword(String pin) throws Exception {
		JsonObject u = server.state.userById(1);
		u.addProperty("_payPassword", pin);
		u.getAsJsonObject("Wallet").addProperty("WalletPassword", AesCipher.getInstance().encrypt(pin));
	}

	/** Member 1 with a bound card of the seed's first card type (a debit card, rate 0.6%, fee 2 to 25), as a bind leaves it. */
	protected void giveCard(String number) {
		JsonObject u = server.state.userById(1);
		JsonObject type = server.state.seed.getAsJsonObject("wallet").getAsJsonArray("cardTypes").get(0).getAsJsonObject();
		JsonObject detail = type.deepCopy();
		detail.remove("Attributes");
		detail.remove("BankCardTypeID");
		detail.addProperty("B_CardTypeName", "储蓄卡");
		JsonObject card = new JsonObject();
		card.addProperty("BankCardID", 900 + u.getAsJsonObject("Wallet").get("BankCardNum").getAsInt());
		card.add("BankName", type.get("B_Name"));
		card.addProperty("Number", "**** **** **** " + number.substring(number.length() - 4));
		card.addProperty("CardholderName", "张三");
		card.addProperty("Background", "");
		card.add("CardDetail", detail);
		card.add("Icon", type.get("B_Icon"));
		card.add("BankCardTypeId", type.get("BankCardTypeID"));
		card.addProperty("BankCardAttributes", "储蓄卡");
		card.addProperty("_number", number);
		card.addProperty("_branch", "北京分行");
		card.addProperty("_phone", "13800000000");
		card.addProperty("_personID", "110101199001011234");
		card.addProperty("_regionID", "110101");
		if (!u.has("_cards")) {
			u.add("_cards", new JsonArray());
		}
		u.getAsJsonArray("_cards").add(card);
		u.getAsJsonObject("Wallet").addProperty("BankCardNum", u.getAsJsonArray("_cards").size());
	}

	/** Member 1 with a completed order of one product, kept as the order actions keep orders. */
	protected void giveCompletedOrder(int orderId, int productId, String name, String sku) {
		JsonObject line = new JsonObject();
		line.addProperty("productId", productId);
		line.addProperty("name", name);
		line.addProperty("pic", "/images/product/" + productId + ".jpg");
		line.addProperty("sku", sku);
		line.addProperty("quantity", 1);
		JsonArray lines = new JsonArray();
		lines.add(line);
		JsonObject addup = new JsonObject();
		addup.addProperty("payprice", 199);
		addup.addProperty("TotalPointsUsed", 0);
		addup.addProperty("TotalBeansUsed", 0);
		JsonObject order = new JsonObject();
		order.addProperty("orderid", orderId);
		order.addProperty("orderCode", "20160301" + orderId);
		order.addProperty("status", "Complete");
		order.addProperty("time", "2016-03-01 10:00:00");
		order.add("lines", lines);
		order.add("addup", addup);
		order.add("follows", new JsonArray());
		JsonObject u = server.state.userById(1);
		if (!u.has("_orders")) {
			u.add("_orders", new JsonArray());
		}
		u.getAsJsonArray("_orders").add(order);
	}

	/** Member 1's money as the server holds it. */
	protected String money(String key) {
		return server.state.userById(1).getAsJsonObject("money").get(key).getAsString();
	}
}
