/*
 * Draws a row of equal-width text tabs for a ViewPager and an underline that tracks the swipe.
 * setViewPager builds one tab per adapter page and registers the strip as a page listener. Scroll
 * events then move the underline through position and offset, while page selection marks one tab
 * as selected, which turns its text the underline colour. Every pager event is also passed on to
 * the listener given to setOnPageChangeListener.
 */
package com.lorberel.nigouwohui.chat.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;

/**
 * One tab per page of a ViewPager, titled by its adapter's page titles, with a line under the
 * current tab that follows the swipe. Tapping a tab turns to its page. The pager's page events go
 * on to the listener set here.
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {

	private ViewPager pager;
	private ViewPager.OnPageChangeListener pageListener;
	private final Paint indicatorPaint = new Paint();
	/**
	 * The page at the left edge of a swipe; onDraw uses it to pick the tab that the underline
	 * starts from.
	 */
	private int position;
	/**
	 * Fraction from 0 to 1 of the way toward the next tab.
	 */
	private float offset;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// LinearLayout skips onDraw unless this is cleared, and the underline would never be
		// drawn.
		setWillNotDraw(false);
		indicatorPaint.setColor(getResources().getColor(R.color.actionbar_bg));
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		pager.addOnPageChangeListener(this);
		// Drops the tabs of any earlier pager before building new ones.
		removeAllViews();
		int[][] states = {{android.R.attr.state_selected}, {}};
		// State lists match in order, so the selected state must come first; the empty state
		// matches every other tab, which gets grey text.
		ColorStateList colors = new ColorStateList(states, new int[]{indicatorPaint.getColor(), 0xFF666666});
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(colors);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(index);
				}
			});
			// A width of 0 with weight 1 gives each tab an equal share of the strip.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Marks the pager's current page at once, before any page event arrives.
		select(pager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageListener = listener;
	}

	private void select(int selected) {
		position = selected;
		offset = 0;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == selected);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getChildCount() == 0) {
			return;
		}
		View tab = getChildAt(position);
		// For example, a tab 200 px wide at left 200 (page 1) with offset 0.5 puts the underline
		// at 300, halfway to page 2.
		float left = tab.getLeft() + offset * tab.getWidth();
		// The underline is 3 dp thick and sits on the strip's bottom edge.
		float height = 3 * getResources().getDisplayMetrics().density;
		canvas.drawRect(left, getHeight() - height, left + tab.getWidth(), getHeight(), indicatorPaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Replaces the position set by select, so the underline follows the finger during a swipe.
		this.position = position;
		offset = positionOffset;
		invalidate();
		if (pageListener != null) {
			pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
		if (pageListener != null) {
			pageListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageListener != null) {
			pageListener.onPageScrollStateChanged(state);
		}
	}
}
