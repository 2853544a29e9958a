package com.lorberel.nigouwohui.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The 3x3 gesture pad: the code a stroke gives, and the setting mode's repeat check. */
@RunWith(RobolectricTestRunner.class)
public class CustomLockViewTest {

	private CustomLockView view;
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void layOut() {
		view = new CustomLockView(RuntimeEnvironment.getApplication(), null);
		view.layout(0, 0, 300, 300); // cells 100 px apart, centres at 50, 150, 250
		view.setOnCompleteListener(new CustomLockView.LockListener() {
			@Override
			public void onComplete(int[] code) {
				heard.add(Arrays.toString(code));
			}

			@Override
			public void onMismatch() {
				heard.add("mismatch");
			}
		});
	}

	/** Draws a stroke through the given points (x, y pairs), lifting the finger at the last one. */
	private void stroke(int... xy) {
		for (int i = 0; i < xy.length; i += 2) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, xy.length, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
	}

	@Test
	public void settingModeKeepsTheFirstStrokeAndChecksEveryRepeat() {
		// Cells 0, 1, 2 along the top row, back over 1 (counted once), then down to 5.
		stroke(50, 50, 150, 50, 250, 50, 150, 55, 250, 150);
		stroke(50, 50, 150, 50, 250, 50);
		stroke(5, 5, 100, 100, 295, 5); // between the cells: no stroke
		stroke(50, 50, 150, 50, 250, 50, 250, 150);
		assertEquals(Arrays.asList("[0, 1, 2, 5]", "mismatch", "[0, 1, 2, 5]"), heard);
	}

	@Test
	public void verifyModeReportsEveryStroke() {
		view.setStatus(2);
		stroke(50, 250, 150, 150, 250, 50);
		stroke(250, 250, 150, 250);
		assertEquals(Arrays.asList("[6, 4, 2]", "[8, 7]"), heard);
	}
}
