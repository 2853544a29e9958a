/*
 * Follows a photo post from the circle screen. The picker's first cell starts the camera, answer()
 * hands back a bitmap, and the send screen previews it and takes text and a location before
 * sending. The post then shows in the mine tab, its picture loads both in the list and full
 * screen, and the server lists it.
 */
package com.lorberel.nigouwohui.applib.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.applib.MomentsTestBase;
import com.lorberel.nigouwohui.applib.photo.PhotoPreviewActivity;
import com.lorberel.nigouwohui.applib.photo.PhotoSelecterActivity;

import org.junit.Test;

import java.util.Arrays;

public class SendFriendCircleActivityTest extends MomentsTestBase {

	@Test
	public void aPhotoTakenInThePickerIsPreviewedSentAndListedInMyCircle() throws Exception {
		Activity circle = circle();
		Activity picker = press(R.id.camera);
		assertTrue(picker instanceof PhotoSelecterActivity);
		// The picker's first grid cell starts the system camera, checked by the action of the last
		// outside intent.
		press(((GridView) picker.findViewById(R.id.gridView)).getChildAt(0));
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, outside.get(outside.size() - 1).getAction());
		// A solid green bitmap lets the later checks recognise the uploaded picture by its colour.
		Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.GREEN);
		Activity send = answer(Activity.RESULT_OK, new Intent().putExtra("data", shot));
		assertTrue(send instanceof SendFriendCircleActivity);
		GridView photos = (GridView) send.findViewById(R.id.imageContent);
		// One photo gives two cells in the send screen's grid.
		assertEquals(2, photos.getCount());

		assertTrue(pressItem(photos, 0) instanceof PhotoPreviewActivity);
		// Going back from the preview returns to the same send screen with the photo kept.
		assertTrue(pressText("返回") == send);
		assertEquals(2, photos.getCount());

		type(R.id.textContent, "山顶拍的");
		pressText("所在位置");
		assertEquals("北京市", texts(send.findViewById(R.id.address)).get(0));
		// Sending returns to the very circle screen that started the flow.
		assertTrue(press(R.id.send) == circle);
		assertEquals("发表成功", toast());
		press(R.id.radio_my_meet_buttont);
		// The new post leads the mine tab, with zero likes and zero comments.
		assertEquals(Arrays.asList("小张", "山顶拍的", "北京市", "刚刚", "删除", "0", "评论", "0"), texts(row(list(circle), 0)));
		assertEquals(1, ((GridView) row(list(circle), 0).findViewById(R.id.gridView)).getCount());
		GridView shown = (GridView) list(circle).findViewById(R.id.gridView);
		// Pictures load asynchronously, so the test waits until the list cell shows green.
		waitFor("the photo in the list", () -> centre(shown.getChildAt(0).findViewById(R.id.album_image)) == Color.GREEN);
		ViewPager full = (ViewPager) pressItem(shown, 0).findViewById(R.id.pager);
		waitFor("the photo full screen", () -> centre((ImageView) full.getChildAt(0)) == Color.GREEN);
		String mine = rest("GetCircleNewsByUserId", "pageSize", "1", "pageIndex", "1", "userId", "1");
		// The server stored the upload under /upload/circle/, with the text as its description.
		assertTrue(mine, mine.contains("\"CP_URL\":\"/upload/circle/6-1.jpg\",\"CP_Describe\":\"山顶拍的\""));
	}
}
