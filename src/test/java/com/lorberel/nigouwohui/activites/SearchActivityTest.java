/*
 * Searches within a section. A keyword matches only the products of the section the search was
 * opened from, and results open their product pages. An empty keyword is refused, Enter searches
 * like the button, and clearing empties the field and the results. Every keyword searched is kept
 * and listed as history on the next visit.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.lorberel.nigouwohui.R;

import org.junit.Test;

import java.util.Arrays;

public class SearchActivityTest extends ShopTestBase {

	@Test
	public void aKeywordFindsTheSectionsProductsWhichOpen() {
		section("福利");
		assertTrue(tap(R.id.query) instanceof SearchActivity);
		type(R.id.query, "纸");
		tap(R.id.search);
		// 抽纸 of the coin section does not match within this section
		assertEquals(Arrays.asList("抽取式纸巾"), rows(R.id.pull_list));
		assertTrue(tapRow(R.id.pull_list, 0) instanceof ProductDetailsActivity);
		assertEquals("抽取式纸巾", text(R.id.tv_name));
	}

	@Test
	public void anEmptyKeywordIsRefusedAndEveryKeywordIsKeptInTheHistory() {
		section("福利");
		tap(R.id.query);
		tap(R.id.search);
		assertEquals("搜索条件不可以为空", toast());
		assertTrue(rows(R.id.pull_list).isEmpty());
		type(R.id.query, "牙");
		tap(R.id.search);
		assertEquals(Arrays.asList("牙膏", "牙刷"), rows(R.id.pull_list));
		type(R.id.query, "洗");
		// A key event goes to the screen in front, and settle then lets the search request finish.
		host.front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		settle();
		assertEquals(Arrays.asList("洗衣液", "洗发水", "洗洁精", "洗手液"), rows(R.id.pull_list));
		tap(R.id.search_clear);
		assertEquals("", text(R.id.query));
		assertTrue(rows(R.id.pull_list).isEmpty());
		back();
		tap(R.id.query);
		// The history lists both keywords in the order they were searched, while the results of
		// the cleared search stay gone.
		assertEquals(Arrays.asList("牙", "洗"), rows(R.id.history));
		assertFalse(screen().contains("洗衣液"));
	}
}
