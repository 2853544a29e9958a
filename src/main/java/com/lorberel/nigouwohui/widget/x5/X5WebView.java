package com.lorberel.nigouwohui.widget.x5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view on the X5 engine. Its scroll listener hears every scroll of the page, and
 * also when the page has reached its top or its bottom.
 */
public class X5WebView extends WebView {

	public interface ScrollListener {
		void onScrolled(int l, int t, int oldl, int oldt);

		void onScrolledToBottom(int l, int t, int oldl, int oldt);

		void onScrolledToTop(int l, int t, int oldl, int oldt);
	}

	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(final ScrollListener listener) {
		// The page scrolls inside the engine's own view.
		getView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int l, int t, int oldl, int oldt) {
				listener.onScrolled(l, t, oldl, oldt);
				if (!v.canScrollVertically(1)) {
					listener.onScrolledToBottom(l, t, oldl, oldt);
				} else if (!v.canScrollVertically(-1)) {
					listener.onScrolledToTop(l, t, oldl, oldt);
				}
			}
		});
	}
}
