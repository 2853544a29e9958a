package com.lorberel.nigouwohui.chat.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The load-more trigger as the list screens use it: page 1 loads first, the next page is asked for when the end of
 * the list comes into view, each request ends with onLoadComplete then onLoadSuccess or onLoadFailed.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreListViewTest {

	private static final int PAGE = 20;

	private LoadMoreListView list;
	private final List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private int asked;

	@Before
	public void showPageOne() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		RefreshAndLoadMoreView refresh = new RefreshAndLoadMoreView(activity, null);
		list = new LoadMoreListView(activity, null);
		refresh.addView(list);
		refresh.setLoadMoreListView(list);
		list.setRefreshAndLoadMoreView(refresh);
		activity.setContentView(refresh);
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows);
		list.setAdapter(adapter);
		list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				asked++;
			}
		});
		arrive(PAGE);
	}

	/** The reply to the request under way: its rows. */
	private void arrive(int count) {
		list.onLoadComplete();
		for (int i = 0; i < count; i++) {
			rows.add("row " + rows.size());
		}
		adapter.notifyDataSetChanged();
		list.onLoadSuccess(count, rows.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private void scrollToEnd() {
		list.setSelection(list.getCount() - 2); // the last row; the footer below it is not selectable
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private String footer() {
		TextView text = (TextView) ((FrameLayout) list.getChildAt(list.getChildCount() - 1)).getChildAt(0);
		return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
	}

	@Test
	public void asksForTheNextPageAtTheEndOnceAndStopsAfterAShortPage() {
		assertEquals(0, asked); // page 1 is longer than the screen
		scrollToEnd();
		assertEquals(1, asked);
		scrollToEnd(); // still loading
		assertEquals(1, asked);
		arrive(PAGE);
		scrollToEnd();
		assertEquals(2, asked);
		arrive(3);
		scrollToEnd();
		assertEquals(2, asked);
		assertEquals("没有更多了", footer());
	}

	@Test
	public void aFailedPageIsOfferedAgainFromTheFooter() {
		scrollToEnd();
		list.onLoadComplete();
		list.onLoadFailed();
		scrollToEnd();
		assertEquals(1, asked);
		assertEquals("加载失败，点击重试", footer());
		((FrameLayout) list.getChildAt(list.getChildCount() - 1)).getChildAt(0).performClick();
		assertEquals(2, asked);
		assertEquals("正在加载...", footer());
	}
}
