package com.lorberel.nigouwohui.applib.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.applib.MomentsTestBase;
import com.lorberel.nigouwohui.applib.moment.SendFriendCircleActivity;
import com.lorberel.nigouwohui.applib.photo.model.PhotoModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelecterActivityTest extends MomentsTestBase {

	/** The device's picture store with ten pictures in the camera album, newest first. */
	public static class Pictures extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Only the columns the picker asks for are built, so the cursor fits any projection.
			MatrixCursor cursor = new MatrixCursor(projection);
			// IMG_10 down to IMG_1 gives ten rows, newest first.
			for (int i = 10; i >= 1; i--) {
				Object[] row = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					// The DATA column gets the file path and every other column gets the album
					// name "Camera".
					row[c] = MediaStore.Images.Media.DATA.equals(projection[c]) ? "/sdcard/DCIM/Camera/IMG_" + i + ".jpg" : "Camera";
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Before
	public void pictures() {
		// Registering under the MediaStore authority routes the picker's queries to Pictures, and
		// the @Before does this again before each test.
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
	}

	/** The grid cell at that position, scrolled into view. */
	private static View cell(GridView grid, int position) {
		// There is no real frame pass here, so measure and layout are called to create the child
		// views after scrolling.
		grid.setSelection(position);
		grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
		grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
		// Children are indexed from the first visible position; for example, position 10 with
		// position 6 first visible is child 4.
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	private List<String> paths(Activity send) {
		List<String> out = new ArrayList<>();
		GridView grid = (GridView) send.findViewById(R.id.imageContent);
		// The last cell holds no picture (at nine picks its image is hidden, and at eight, tapping
		// it opens the picker), so it is skipped.
		for (int i = 0; i < grid.getCount() - 1; i++) {
			out.add(((PhotoModel) grid.getItemAtPosition(i)).getOriginalPath());
		}
		return out;
	}

	@Test
	public void upToNinePicturesArePickedThenOneIsDroppedInThePreview() {
		Activity picker = press(circle().findViewById(R.id.camera));
		assertTrue(picker instanceof PhotoSelecterActivity);
		GridView grid = (GridView) picker.findViewById(R.id.gridView);
		// Ten pictures plus one extra cell ahead of them, which is why the taps start at position
		// 1.
		assertEquals(11, grid.getCount());
		// Ten taps against a limit of nine, so the last tap (IMG_1) must be refused.
		for (int i = 1; i <= 10; i++) {
			press(cell(grid, i).findViewById(R.id.cb_photo_lpsi));
		}
		assertEquals("最多选择9张", toast());
		assertFalse(((CheckBox) cell(grid, 10).findViewById(R.id.cb_photo_lpsi)).isChecked());

		Activity send = press(R.id.btn_ok);
		assertTrue(send instanceof SendFriendCircleActivity);
		List<String> picked = paths(send);
		assertEquals(9, picked.size());
		// Cell 1 is IMG_10, the newest picture and the first one tapped.
		assertEquals("/sdcard/DCIM/Camera/IMG_10.jpg", picked.get(0));
		GridView photos = (GridView) send.findViewById(R.id.imageContent);
		// Position 9 is the extra cell after nine pictures, and it is hidden at the limit.
		assertEquals(View.GONE, cell(photos, 9).findViewById(R.id.image).getVisibility());

		Activity preview = pressItem(photos, 1);
		assertTrue(preview instanceof PhotoPreviewActivity);
		// The preview opens on the tapped picture, index 1.
		assertEquals(1, ((android.support.v4.view.ViewPager) preview.findViewById(R.id.pager)).getCurrentItem());
		press(R.id.delete);
		assertTrue(pressText("返回") == send);
		// Mirrors the deletion on the local list, so the rest must keep their order.
		picked.remove(1);
		assertEquals(picked, paths(send));

		Activity more = pressItem(photos, 8);
		assertTrue(more instanceof PhotoSelecterActivity);
		// Nine slots minus eight pictures left leaves 1, which is passed as key_max.
		assertEquals(1, more.getIntent().getIntExtra("key_max", 0));
	}
}
