/*
 * Builds a vertical stack of three text lines and a row for pictures once, in the constructor,
 * then fills them through three setters. Each setter writes only its own child, so a setter can be
 * called again, or on its own, without touching the others.
 */
package com.lorberel.nigouwohui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberel.nigouwohui.chat.utils.AppUtils;

import java.util.List;

/**
 * One product review: its score as five stars, the reviewer and time, the text and a row of the
 * review's pictures.
 */
public class ScoreLayoutView extends LinearLayout {

	private final TextView scoreView;
	private final TextView infoView;
	private final TextView contentView;
	private final LinearLayout imageRow;

	public ScoreLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		scoreView = addText(0xFFFF9900);
		infoView = addText(0xFF999999);
		contentView = addText(0xFF333333);
		imageRow = new LinearLayout(context);
		addView(imageRow);
	}

	private TextView addText(int color) {
		TextView text = new TextView(getContext());
		text.setTextColor(color);
		addView(text);
		return text;
	}

	/**
	 * Writes a filled star for each place below score out of five: a score of 3 gives ★★★☆☆, zero
	 * or less gives five hollow stars and more than five gives five filled ones.
	 */
	public void setScoreNumber(int score) {
		StringBuilder stars = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			stars.append(i < score ? '★' : '☆');
		}
		scoreView.setText(stars);
	}

	public void setCommentInfo(String name, String time, String content) {
		infoView.setText(name + "  " + time);
		contentView.setText(content);
	}

	public void setImageDatas(List<String> urls) {
		// Clearing first keeps repeated calls from stacking pictures, and an empty list leaves the
		// row empty.
		imageRow.removeAllViews();
		// Each picture is a 60 dp square with a gap of a tenth of that on its right; at density 3
		// this is 180 px and 18 px, truncated to whole pixels.
		int size = (int) (60 * getResources().getDisplayMetrics().density);
		for (String url : urls) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LayoutParams lp = new LayoutParams(size, size);
			lp.rightMargin = size / 10;
			imageRow.addView(image, lp);
			// The same server-relative path and corner radius as the review detail screen.
			AppUtils.displayImage(url, image, 8);
		}
	}
}
