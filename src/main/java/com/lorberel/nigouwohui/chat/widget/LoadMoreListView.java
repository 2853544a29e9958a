package com.lorberel.nigouwohui.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that asks for its next page when its end comes into view, or when its footer is tapped.
 * The caller reports each request back: onLoadComplete when it ends, then onLoadSuccess with the
 * page's item count and the running total, or onLoadFailed. More pages are expected while a page
 * is as long as the longest one seen so far, so a short or empty page ends paging. No page is
 * asked for while one is loading or the attached RefreshAndLoadMoreView is refreshing.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener loadMoreListener;
	private RefreshAndLoadMoreView refreshView;
	private final TextView footer;
	private boolean loading;
	private boolean hasMore;
	private boolean failed;
	private int pageSize;
	private int total;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The text sits in a frame so that hiding it leaves no gap at the end of the list.
		FrameLayout frame = new FrameLayout(context);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		footer.setPadding(0, padding, 0, padding);
		footer.setOnClickListener(this);
		frame.addView(footer);
		addFooterView(frame, null, false);
		reset();
		setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void setRefreshAndLoadMoreView(RefreshAndLoadMoreView refreshView) {
		this.refreshView = refreshView;
	}

	public boolean isLoading() {
		return loading;
	}

	/** Back to the start: nothing loaded yet, so nothing is asked for until a page arrives. */
	public void reset() {
		loading = false;
		hasMore = false;
		failed = false;
		total = 0;
		updateFooter();
	}

	public void onLoadSuccess(int pageCount, int total) {
		pageSize = Math.max(pageSize, pageCount);
		hasMore = pageCount > 0 && pageCount >= pageSize;
		failed = false;
		this.total = total;
		updateFooter();
	}

	/** A failed next page is offered again through the footer; it is not retried by scrolling. */
	public void onLoadFailed() {
		failed = hasMore;
		updateFooter();
	}

	public void onLoadComplete() {
		loading = false;
		updateFooter();
	}

	private void updateFooter() {
		String text = loading ? "正在加载..." : failed ? "加载失败，点击重试" : hasMore ? "点击加载更多"
				: total > 0 ? "没有更多了" : null;
		footer.setText(text);
		footer.setVisibility(text == null ? GONE : VISIBLE);
	}

	private void loadMore() {
		if (loadMoreListener == null || loading || (refreshView != null && refreshView.isRefreshing())) {
			return;
		}
		loading = true;
		failed = false;
		updateFooter();
		loadMoreListener.onLoadMore();
	}

	@Override
	public void onClick(View v) {
		if (hasMore) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (hasMore && !failed && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
