package com.lorberel.nigouwohui.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The A–Z index beside a contact list. Touching a letter jumps the list to the first row of the
 * section with that header, found through the list adapter's SectionIndexer; a letter with no
 * section does nothing.
 */
public class Sidebar extends View {

	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private ListView listView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF888888);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float rowHeight = getHeight() / (float) LETTERS.length;
		paint.setTextSize(Math.min(rowHeight * 0.8f, getWidth() * 0.7f));
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = Math.max(0, Math.min(LETTERS.length - 1, (int) (event.getY() / getHeight() * LETTERS.length)));
		if (listView.getAdapter() instanceof SectionIndexer) {
			SectionIndexer indexer = (SectionIndexer) listView.getAdapter();
			Object[] sections = indexer.getSections();
			for (int i = 0; i < sections.length; i++) {
				if (LETTERS[index].equals(sections[i])) {
					listView.setSelection(indexer.getPositionForSection(i));
					break;
				}
			}
		}
		return true;
	}
}
