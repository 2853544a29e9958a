package com.lorberel.nigouwohui.activites;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorberel.nigouwohui.AppTestBase;
import com.lorberel.nigouwohui.R;

import java.util.ArrayList;
import java.util.List;

/** The shopping tests' base: from the home tab to a section and a product, taps in lists, popups and dialogs. */
public abstract class ShopTestBase extends AppTestBase {

	/** Lets the app run until its requests have ended and their answers are handled, opening the screens it starts. */
	protected Activity settle() {
		return done();
	}

	@Override
	protected Activity tap(int id) {
		return press(id);
	}

	@Override
	protected Activity tapText(String text) {
		return pressText(text);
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

	/** The user's Back on the screen in front; answers the screen then in front. */
	protected Activity back() {
		return pressBack();
	}

	protected String text(int id) {
		return ((TextView) host.front().findViewById(id)).getText().toString();
	}

	/** The text of a view of the popup shown last. */
	protected String popupText(int id) {
		return ((TextView) popup().findViewById(id)).getText().toString();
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
