/*
 * Shows a description that is cut to six lines once it runs longer, with a tap target that
 * switches between showing it in full and cutting it again. setDescription marks the state as
 * expanded and asks for layout. onLayout measures the line count once per pass in which the
 * collapsed flag is false: six lines or fewer hides the tap target, while longer text posts
 * ToggleTextRunnable, which flips between six lines and no limit. A click clears the flag so the
 * next layout posts another toggle.
 */
package com.lorberel.nigouwohui.applib.moment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;

/**
 * 可以展开、收起的TextView
 */
public class CollapsibleTextView extends LinearLayout implements
		View.OnClickListener {
	private TextView descTextView;

	private TextView opTextView;

	private String collapseText = "收起";
	private String expandText = "全文";
	private static final int STATE_COLLAPSED = 1;
	private static final int STATE_EXPANDED = 2;
	/**
	 * 0:不需要显示更多  1:显示全文
	 */
	private int state;
	/**
	 * While this is false, the next onLayout checks the line count again. onLayout sets it to true
	 * at once, so each request leads to only one check.
	 */
	private boolean collapsed;

	public CollapsibleTextView(Context context) {
		this(context, null);
	}

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = inflate(context,
				R.layout.moment_sport_circle_collapsible_textview, this);
		view.setPadding(0, -1, 0, 0);
		descTextView = (TextView) view.findViewById(R.id.desc_tv);
		opTextView = (TextView) view.findViewById(R.id.desc_op_tv);
		opTextView.setOnClickListener(this);
	}

	public final void setDescription(CharSequence txt, TextView.BufferType charsetName) {
		descTextView.setText(txt, charsetName);
		// Marking the text expanded makes the first toggle cut it to six lines.
		this.state = STATE_EXPANDED;
		requestLayout();
	}

	@Override
	public void onClick(View v) {
		collapsed = false;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!collapsed) {
			collapsed = true;
			int lineCount = descTextView.getLineCount();

			if (lineCount <= 6) {
				state = 0;
				opTextView.setVisibility(View.GONE);
				descTextView.setMaxLines(7);
			} else {
				// Posting defers the max-lines change and the layout it triggers until after this
				// layout pass.
				post(new ToggleTextRunnable());
			}
		}
	}

	class ToggleTextRunnable implements Runnable {
		@Override
		public void run() {
			// For a 10-line text: EXPANDED becomes six lines with "全文" and state COLLAPSED; a tap
			// gives no limit with "收起". State 0 matches neither branch.
			if (state == STATE_EXPANDED) {
				descTextView.setMaxLines(6);
				opTextView.setVisibility(View.VISIBLE);
				opTextView.setText(expandText);
				state = STATE_COLLAPSED;
			} else if (state == STATE_COLLAPSED) {
				descTextView.setMaxLines(Integer.MAX_VALUE);
				opTextView.setVisibility(View.VISIBLE);
				opTextView.setText(collapseText);
				state = STATE_EXPANDED;
			}
		}
	}
}
