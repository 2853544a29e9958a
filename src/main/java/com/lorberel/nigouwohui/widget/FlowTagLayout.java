package com.lorberel.nigouwohui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Lays out its children as tags in rows, starting a new row where the next tag would not fit. The
 * tags are its adapter's views, rebuilt when the adapter's data changes. In checked mode 1 a tap
 * selects that one tag and reports its position to the listener.
 */
public class FlowTagLayout extends ViewGroup {

	public interface OnTagSelectListener {
		void onTagSelect(FlowTagLayout parent, List<Integer> selectedList);
	}

	private ListAdapter adapter;
	private int tagCheckedMode;
	private OnTagSelectListener tagSelectListener;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			reloadTags();
		}
	};

	public FlowTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTagCheckedMode(int mode) {
		tagCheckedMode = mode;
	}

	public void setOnTagSelectListener(OnTagSelectListener listener) {
		tagSelectListener = listener;
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		reloadTags();
	}

	private void reloadTags() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View tag = adapter.getView(i, null, this);
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tagCheckedMode == 1) {
						select(position);
						if (tagSelectListener != null) {
							tagSelectListener.onTagSelect(FlowTagLayout.this, Collections.singletonList(position));
						}
					}
				}
			});
			addView(tag);
		}
	}

	/** Marks the tag at this position selected and every other one not. */
	protected void select(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(placeTags(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		placeTags(r - l, true);
	}

	/** Walks the tags row by row within this width, laying them out if asked; returns the height. */
	private int placeTags(int width, boolean layout) {
		int right = width - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
			if (x + w > right && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += rowHeight;
				rowHeight = 0;
			}
			if (layout) {
				child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
						y + lp.topMargin + child.getMeasuredHeight());
			}
			x += w;
			rowHeight = Math.max(rowHeight, lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin);
		}
		return y + rowHeight + getPaddingBottom();
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
