package com.lorberel.nigouwohui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorberel.nigouwohui.applib.moment.SendFriendCircleActivity;
import com.lorberel.nigouwohui.applib.photo.PhotoPreviewActivity;
import com.lorberel.nigouwohui.applib.photo.PhotoSelecterActivity;
import com.lorberel.nigouwohui.applib.photo.model.PhotoModel;
import com.lorberel.nigouwohui.chat.activity.AddContactActivity;
import com.lorberel.nigouwohui.chat.activity.AlertDialog;
import com.lorberel.nigouwohui.chat.activity.ChangeRemarkActivity;
import com.lorberel.nigouwohui.chat.activity.ChatActivity;
import com.lorberel.nigouwohui.chat.activity.GroupsActivity;
import com.lorberel.nigouwohui.chat.widget.imagepager.ImagePagerActivity;
import com.lorberel.nigouwohui.widget.PersonSexAlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Each screen the first commit starts but lacked opens from its caller, through the app's own code. */
public class NewScreensTest extends AppTestBase {

	/** The list row in this window that shows the text. */
	private static View row(View window, String text) {
		View row = lastShowing(window, text);
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		return row;
	}

	/**
	 * Taps the row of a list in this window that shows the text, as a finger would: the list's item click (the chat
	 * tab's two pages and the menus hold lists of one id, which tapRow(listId, text) cannot tell apart).
	 */
	private Activity tapRow(View window, String text) {
		View row = row(window, text);
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		return done();
	}

	/** The chat tab's contact page. */
	private void openContacts() {
		logIn("demo", "123456");
		tap(R.id.btn_chatmain);
		tapText("通讯录");
		waitFor("the friends listed", () -> screen().contains("小李"));
	}

	@Test
	public void contactListOpensGroupsAndTheRemarkScreen() throws Exception {
		openContacts();
		assertTrue(tapRow(host.front().getWindow().getDecorView(), "群聊") instanceof GroupsActivity);
		assertTrue(screen().contains("新建群聊"));
		tapText("返回");

		// Long press on a friend, then 修改备注 in its menu.
		View friend = row(host.front().getWindow().getDecorView(), "小李");
		((AdapterView<?>) friend.getParent()).showContextMenuForChild(friend);
		host.settle();
		Activity remark = tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修改备注");
		assertTrue(remark instanceof ChangeRemarkActivity);
		assertEquals("小李", ((TextView) remark.findViewById(R.id.remark)).getText().toString());
	}

	@Test
	public void chatOpensFromAFriendsProfileAndFromItsConversation() throws Exception {
		openContacts();
		tapRow(host.front().getWindow().getDecorView(), "小李");
		assertTrue(tap(R.id.head) instanceof ImagePagerActivity);
		assertArrayEquals(new String[] { server.baseUrl() + "/upload/avatar/lisi.jpg" },
				host.front().getIntent().getStringArrayExtra("image_urls"));
		((ViewGroup) host.front().findViewById(R.id.pager)).getChildAt(0).performClick(); // a tap closes the pager
		host.settle();

		assertTrue(tapText("发消息") instanceof ChatActivity);
		assertTrue(screen().contains("小李"));
		type(R.id.et_sendmessage, "你好");
		tap(R.id.btn_send);
		tapText("返回");
		tapText("返回");
		press(lastShowing(host.front().findViewById(R.id.tabs), "消息"));
		assertTrue(tapRow(R.id.list, "你好") instanceof ChatActivity);
		assertTrue(screen().containsAll(Arrays.asList("小李", "你好")));
	}

	@Test
	public void addFriendMenuOpensTheSearchAndTheRequestDialog() throws Exception {
		logIn("demo", "123456");
		tap(R.id.btn_chatmain);
		tap(R.id.menu);
		assertTrue(tapInPopup("添加朋友") instanceof AddContactActivity);
		type(R.id.edit_note, "wangwu");
		tap(R.id.search);
		tapText("查看");
		assertTrue(screen().contains("加好友"));
		Activity dialog = tap(R.id.button);
		assertTrue(dialog instanceof AlertDialog);
		assertTrue(screen().contains("说点什么呗"));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.edit).getVisibility());
	}

	@Test
	public void profileSexRowOpensTheSexDialogWhichAnswersTheChoice() throws Exception {
		logIn("demo", "123456");
		tap(R.id.btn_person);
		tap(R.id.person);
		Activity dialog = tap(R.id.sex);
		assertTrue(dialog instanceof PersonSexAlertDialog);
		tapText("女");
		assertTrue(dialog.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		assertEquals("0", shadowOf(dialog).getResultIntent().getStringExtra("value"));
	}

	/**
	 * The publish screen is opened here as the circle screen opens it with one picked photo: under the circle screen
	 * every settle runs to its limit (its removed list footers keep spinning), which would cost minutes.
	 */
	@Test
	public void publishScreenOpensThePhotoPickerAndThePreview() throws Exception {
		logIn("demo", "123456");
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
		photos.add(new PhotoModel(photo.getPath(), true));
		Intent publish = new Intent(RuntimeEnvironment.getApplication(), SendFriendCircleActivity.class);
		publish.putExtra("photos", photos);
		host.open(publish);

		Activity picker = tapRow(R.id.imageContent, 1); // the add cell after the photo
		assertTrue(picker instanceof PhotoSelecterActivity);
		assertEquals(8, picker.getIntent().getIntExtra("key_max", 0));
		assertTrue(screen().contains("拍照"));
		tapText("返回");

		Activity preview = tapRow(R.id.imageContent, 0);
		assertTrue(preview instanceof PhotoPreviewActivity);
		assertTrue(screen().contains("删除"));
	}
}
