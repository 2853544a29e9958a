/*
 * Changes the cover of the mine page. The dialog starts a content picker, answer() returns a JPEG
 * written to the cache, and the app crops it into a cache file and uploads it. Reopening the
 * circle shows the new blue cover once it has loaded.
 */
package com.lorberel.nigouwohui.applib.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.applib.MomentsTestBase;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/** The circle's pages; here the cover of the "mine" page. */
public class SportCircleAllFragmentTest extends MomentsTestBase {

	@Test
	public void aPickedPictureIsCroppedAndUploadedAsMyCircleCover() throws Exception {
		Activity circle = circle();
		press(R.id.radio_my_meet_buttont);
		press(list(circle).findViewById(R.id.image_bg));
		tapInDialog("更换相册封面");
		assertEquals(Intent.ACTION_GET_CONTENT, outside.get(outside.size() - 1).getAction());
		// The picker's answer is a file URI, so the picture is written to disk first.
		File picture = new File(circle.getCacheDir(), "beach.jpg");
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		assertTrue(answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture))) == circle);
		// The crop leaves its output in a file named cropped in the cache directory.
		assertTrue(new File(circle.getCacheDir(), "cropped").exists());
		String mine = rest("GetCircleForMe", "userId", "1");
		assertTrue(mine, mine.contains("\"_circle_topicmapurl\":\"/upload/circle/cover-1-1.jpg\""));
		// Leaving the circle and opening it again makes it fetch the cover from the server.
		pressBack();
		Activity again = press(R.id.weixiang);
		press(R.id.radio_my_meet_buttont);
		waitFor("the new cover", () -> centre(list(again).findViewById(R.id.image_bg)) == Color.BLUE);
	}
}
