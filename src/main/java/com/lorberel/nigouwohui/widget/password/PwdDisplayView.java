/*
 * Keeps up to six entered digits in order, with count as the number filled: places below count
 * hold digits and the rest hold "". addDigit and removeDigit change only the end of that run,
 * clear resets all of it, and each of them redraws the view.
 */
package com.lorberel.nigouwohui.widget.password;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

/**
 * The six-digit pay password as it is typed: six boxes, a dot in each filled one. Digits come from
 * the screen's own keypad; an unfilled place holds "".
 */
public class PwdDisplayView extends View {

	private final String[] password = new String[6];
	private int count;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PwdDisplayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		clear();
	}

	public void addDigit(String digit) {
		if (count < password.length) {
			password[count++] = digit;
			invalidate();
		}
	}

	public void removeDigit() {
		if (count > 0) {
			password[--count] = "";
			invalidate();
		}
	}

	public void clear() {
		Arrays.fill(password, "");
		count = 0;
		invalidate();
	}

	public boolean isComplete() {
		return count == password.length;
	}

	public String[] getPassword() {
		return password.clone();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Splits the width into six equal boxes; in a 600 by 100 view each box is 100 wide, and a
		// filled one gets a dot of radius 100 / 6, about 16.7, at its centre.
		float box = getWidth() / (float) password.length;
		for (int i = 0; i < password.length; i++) {
			paint.setColor(0xFFCCCCCC);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(i * box, 0, (i + 1) * box, getHeight() - 1, paint);
			if (i < count) {
				paint.setColor(0xFF333333);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle((i + 0.5f) * box, getHeight() / 2f, Math.min(box, getHeight()) / 6f, paint);
			}
		}
	}
}
