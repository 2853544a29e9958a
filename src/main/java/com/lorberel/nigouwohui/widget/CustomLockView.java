package com.lorberel.nigouwohui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorberel.nigouwohui.bean.Point;
import com.lorberel.nigouwohui.utils.GeometryUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The 3x3 gesture pad. A stroke through the cells gives their 0-based indexes in the order they
 * were reached (cells numbered 0-8 row by row), each cell at most once. In the default (setting)
 * status the first stroke is kept and goes to onComplete; every later stroke must repeat it: a
 * repeat goes to onComplete, anything else to onMismatch and is drawn red. In status 2 (verify)
 * every stroke goes to onComplete. A stroke that touches no cell is ignored.
 */
public class CustomLockView extends View {

	public interface LockListener {
		void onComplete(int[] code);

		void onMismatch();
	}

	private final Point[] cells = new Point[9];
	private float cellRadius;
	private final List<Integer> stroke = new ArrayList<Integer>();
	private int[] firstCode;
	private int status;
	private boolean mismatch;
	private boolean touching;
	private float touchX;
	private float touchY;
	private LockListener lockListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CustomLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < cells.length; i++) {
			cells[i] = new Point();
		}
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	public void setOnCompleteListener(LockListener listener) {
		lockListener = listener;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		float step = Math.min(w, h) / 3f;
		cellRadius = step * 0.3f;
		for (int i = 0; i < cells.length; i++) {
			cells[i].x = (w - 3 * step) / 2 + step * (i % 3 + 0.5f);
			cells[i].y = (h - 3 * step) / 2 + step * (i / 3 + 0.5f);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stroke.clear();
			mismatch = false;
			touching = true;
			addCellUnderTouch();
			break;
		case MotionEvent.ACTION_MOVE:
			addCellUnderTouch();
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			if (!stroke.isEmpty()) {
				finishStroke();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			stroke.clear();
			break;
		}
		invalidate();
		return true;
	}

	private void addCellUnderTouch() {
		for (int i = 0; i < cells.length; i++) {
			if (!stroke.contains(i) && GeometryUtils.isWithinRange(cells[i].x, cells[i].y, cellRadius, touchX, touchY)) {
				stroke.add(i);
			}
		}
	}

	private void finishStroke() {
		int[] code = new int[stroke.size()];
		for (int i = 0; i < code.length; i++) {
			code[i] = stroke.get(i);
		}
		if (status != 2 && firstCode == null) {
			firstCode = code;
		}
		if (status == 2 || Arrays.equals(firstCode, code)) {
			lockListener.onComplete(code);
		} else {
			mismatch = true;
			lockListener.onMismatch();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = mismatch ? 0xFFF04848 : 0xFF3BA7F5;
		paint.setColor(color);
		for (int i = 1; i < stroke.size(); i++) {
			Point from = cells[stroke.get(i - 1)];
			Point to = cells[stroke.get(i)];
			canvas.drawLine(from.x, from.y, to.x, to.y, paint);
		}
		if (touching && !stroke.isEmpty()) {
			Point last = cells[stroke.get(stroke.size() - 1)];
			canvas.drawLine(last.x, last.y, touchX, touchY, paint);
		}
		for (int i = 0; i < cells.length; i++) {
			boolean reached = stroke.contains(i);
			paint.setColor(reached ? color : 0xFFCCCCCC);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(cells[i].x, cells[i].y, cellRadius, paint);
			if (reached) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(cells[i].x, cells[i].y, cellRadius / 3, paint);
			}
		}
	}
}
