package com.lorberel.nigouwohui.chat.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around a list. With a LoadMoreListView attached, a pull does not start while
 * that list is loading its next page (and the list asks for no page while this one refreshes).
 */
public class RefreshAndLoadMoreView extends SwipeRefreshLayout {

	private LoadMoreListView loadMoreListView;

	public RefreshAndLoadMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoadMoreListView(LoadMoreListView listView) {
		loadMoreListView = listView;
	}

	@Override
	public boolean canChildScrollUp() {
		return (loadMoreListView != null && loadMoreListView.isLoading()) || super.canChildScrollUp();
	}
}
