/*
 * Builds each tag in addTag as a TextView with its own click handler rather than through
 * FlowTagLayout's adapter, and leaves row wrapping to FlowTagLayout and the highlight to its
 * select. The dp settings are read only when a tag is added, so they must be set before the tags
 * they should shape.
 */
package com.lorberel.nigouwohui.widget.TagView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import com.lorberel.nigouwohui.widget.FlowTagLayout;

/**
 * Text tags in wrapping rows, one per added TagItem. Margins and paddings are in dp. A tap selects
 * that tag (shown white with its background colour as border and text) and is reported with the
 * tag's position in this view.
 */
public class TagView extends FlowTagLayout {

	public interface OnTagClickListener {
		void onTagClick(TagItem item, int position);
	}

	private float lineMargin;
	private float tagMargin;
	private float textPaddingLeft;
	private float textPaddingRight;
	private float textPaddingTop;
	private float textPaddingBottom;
	private OnTagClickListener tagClickListener;

	public TagView(Context context) {
		super(context, null);
	}

	public void setLineMargin(float dp) {
		lineMargin = dp;
	}

	public void setTagMargin(float dp) {
		tagMargin = dp;
	}

	public void setTexPaddingBottom(float dp) {
		textPaddingBottom = dp;
	}

	public void setTextPaddingLeft(float dp) {
		textPaddingLeft = dp;
	}

	public void setTextPaddingRight(float dp) {
		textPaddingRight = dp;
	}

	public void setTextPaddingTop(float dp) {
		textPaddingTop = dp;
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		tagClickListener = listener;
	}

	public void addTag(final TagItem item) {
		// The position is the child count before this tag goes in, so tags are numbered 0, 1, 2 in
		// the order they are added; this matches select's child index while tags are only
		// appended.
		final int position = getChildCount();
		TextView tag = new TextView(getContext());
		tag.setText(item.text);
		tag.setTextSize(item.textSize);
		tag.setPadding(px(textPaddingLeft), px(textPaddingTop), px(textPaddingRight), px(textPaddingBottom));
		StateListDrawable background = new StateListDrawable();
		// The selected state goes first because a StateListDrawable uses the first entry that
		// matches, and the empty state set matches every state, so placed first it would hide the
		// selected look.
		background.addState(new int[]{android.R.attr.state_selected}, shape(Color.WHITE, item.backgroundColor));
		background.addState(new int[0], shape(item.backgroundColor, item.borderColor));
		tag.setBackground(background);
		tag.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
				new int[]{item.backgroundColor, Color.WHITE}));
		tag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				select(position);
				if (tagClickListener != null) {
					tagClickListener.onTagClick(item, position);
				}
			}
		});
		MarginLayoutParams lp = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
		lp.rightMargin = px(tagMargin);
		lp.bottomMargin = px(lineMargin);
		addView(tag, lp);
	}

	private GradientDrawable shape(int fill, int border) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(fill);
		shape.setStroke(px(1), border);
		shape.setCornerRadius(px(3));
		return shape;
	}

	/**
	 * Rounds to the nearest pixel: 1.5 dp at density 2 gives 3 px.
	 */
	private int px(float dp) {
		return Math.round(dp * getResources().getDisplayMetrics().density);
	}
}
