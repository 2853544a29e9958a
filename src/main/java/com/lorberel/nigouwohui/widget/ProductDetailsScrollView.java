/*
 * Extends ScrollView only to pass each change of scroll position, with the new and old offsets, to
 * one optional listener set through setScrollViewListener.
 */
package com.lorberel.nigouwohui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener of every change of its scroll position.
 */
public class ProductDetailsScrollView extends ScrollView {

	public interface ScrollViewListener {
		void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	private ScrollViewListener scrollViewListener;

	public ProductDetailsScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener listener) {
		scrollViewListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// With no listener set the change is dropped; a later setScrollViewListener replaces the
		// earlier listener rather than adding a second one.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
