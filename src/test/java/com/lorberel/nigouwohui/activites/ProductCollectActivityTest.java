/*
 * Covers the favourites list opened from the "me" tab. A favourite added on a product page is
 * listed there, and a long press with "取消收藏" removes it. An empty list only shows a toast. A
 * favourite written straight into member 1's server data opens its product already marked. Each
 * test checks both the rows shown and the server-held "_favourites".
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorberel.nigouwohui.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class ProductCollectActivityTest extends ShopTestBase {

	@Test
	public void aFavouriteShowsInTheListAndIsTakenOutOfIt() {
		product("商城", "蓝牙耳机");
		tap(R.id.ll_collect);
		// Two backs leave the product page and the section list for the home screen, where the
		// "me" tab is.
		back();
		back();
		tap(R.id.btn_person);
		assertTrue(tap(R.id.shouchan) instanceof ProductCollectActivity);
		assertEquals(Arrays.asList("蓝牙耳机"), rows(R.id.load_more_list));
		longPressRow(R.id.load_more_list, 0);
		tapInDialog("取消收藏");
		assertEquals("取消收藏成功", toast());
		assertEquals(Collections.emptyList(), rows(R.id.load_more_list));
		assertEquals(0, held("_favourites").size());
	}

	/** An empty list says so; a row opens its product as a favourite, which a tap there takes back. */
	@Test
	public void anEmptyListSaysSoAndARowOpensItsProductAsAFavourite() {
		logIn("demo", "123456");
		tap(R.id.btn_person);
		tap(R.id.shouchan);
		assertEquals("您还没有收藏哦", toast());
		back();
		JsonObject fav = new JsonObject();
		fav.addProperty("favId", 900);
		fav.addProperty("productId", 1007);
		fav.addProperty("source", 2);
		JsonArray favs = new JsonArray();
		favs.add(fav);
		// The favourite is written after the first, empty visit, so the second tap of shouchan
		// loads it from the server.
		server.state.userById(1).add("_favourites", favs);
		tap(R.id.shouchan);
		assertTrue(tapRow(R.id.load_more_list, 0) instanceof ProductDetailsActivity);
		assertEquals("保温杯", text(R.id.tv_name));
		assertTrue(host.front().findViewById(R.id.iv_collect).isSelected());
		assertTrue(screen().contains("选择金币兑换"));
		tap(R.id.ll_collect);
		assertEquals("取消收藏成功", toast());
		assertEquals(0, held("_favourites").size());
	}
}
