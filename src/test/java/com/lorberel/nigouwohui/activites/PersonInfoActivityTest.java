/*
 * Edits the profile screen reached from the me tab and checks both the server's stored user and
 * the screen shown again. It covers text fields, sex and region, a refused empty nickname, and an
 * avatar picked from a file and uploaded square. It ends by logging out to the login screen.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.lorberel.nigouwohui.AccountTestBase;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.activity.LoginActivity;
import com.lorberel.nigouwohui.chat.utils.LoginManager;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

public class PersonInfoActivityTest extends AccountTestBase {

	private Activity profile() {
		loggedIn("demo", "123456");
		press(R.id.btn_person);
		return press(R.id.person);
	}

	/**
	 * Opens the field's edit screen by pressing its row, types the value and confirms.
	 */
	private void edit(int row, String value) {
		press(row);
		type(R.id.value, value);
		press(R.id.ok);
	}

	@Test
	public void editedFieldsAreStoredAndShownAfterGetUserInfo() {
		assertTrue(profile() instanceof PersonInfoActivity);
		edit(R.id.name, "阿张");
		edit(R.id.username, "张三丰");
		press(R.id.sex);
		press(R.id.sex_woman);
		press(R.id.diqu);
		tapRow(R.id.list, "上海市");
		tapRow(R.id.list, "上海市");
		tapRow(R.id.list, "徐汇区");
		edit(R.id.qianming, "天天向上");
		JsonObject stored = server.state.userById(1);
		assertEquals("阿张", stored.get("nickName").getAsString());
		assertEquals("张三丰", stored.get("trueName").getAsString());
		// Choosing woman stores SEX as "0", which the reopened screen shows as 女; the region is
		// stored with the picked district's name.
		assertEquals("0", stored.get("SEX").getAsString());
		assertEquals("徐汇区", stored.getAsJsonObject("Region").get("RegionName").getAsString());
		assertEquals("天天向上", stored.get("Singature").getAsString());
		// Going back and reopening the profile must show every edited value, not the ones the
		// screen held before.
		pressBack();
		Activity again = press(R.id.person);
		assertEquals("阿张", text(again, R.id.tv_name));
		assertEquals("张三丰", text(again, R.id.tv_username));
		assertEquals("女", text(again, R.id.tv_sex));
		assertEquals("徐汇区", text(again, R.id.tv_diqu));
		assertEquals("天天向上", text(again, R.id.tv_qianming));
	}

	@Test
	public void emptyNicknameIsRefused() {
		profile();
		edit(R.id.name, "");
		assertEquals("昵称不能为空", toast());
		// The nickname seeded on the server is unchanged after the refusal.
		assertEquals("小张", server.state.userById(1).get("nickName").getAsString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the loader scales the avatar: only native graphics keeps its pixels
	public void pickedAvatarIsCroppedSquareUploadedAndKept() throws Exception {
		Activity profile = profile();
		File photo = new File(profile.getCacheDir(), "photo.png");
		// A 300 by 200 solid blue PNG is written to the cache; being wider than tall, a square
		// upload shows it was cropped, and a blue centre pixel marks the new avatar on screen.
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		press(R.id.head);
		pick(Uri.fromFile(photo));
		assertEquals("修改成功", toast());
		JsonObject stored = server.state.userById(1);
		String path = stored.get("headImage").getAsString();
		assertTrue(path, path.startsWith("/upload/avatar/"));
		// The upload is kept base64-encoded on the server; decoding it gives the image whose sides
		// must match.
		byte[] uploaded = Base64.decode(stored.get("_headImageData").getAsString(), Base64.DEFAULT);
		Bitmap square = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
		assertEquals(square.getWidth(), square.getHeight());
		assertEquals(path, LoginManager.getInstance().getUser().getHeadImage());
		ImageView head = profile.findViewById(R.id.iv_head);
		// The centre pixel is polled rather than read once, first on the profile and then on the
		// me tab after going back.
		waitFor("the new avatar on the profile", () -> centre(head) == Color.BLUE);
		ImageView me = pressBack().findViewById(R.id.head);
		waitFor("the new avatar on the 我的 tab", () -> centre(me) == Color.BLUE);
	}

	@Test
	public void logOutFromTheProfileOpensTheLoginScreen() {
		profile();
		pressText("退出登录");
		Activity screen = tapInDialog("确定");
		assertTrue(screen instanceof LoginActivity);
		assertEquals("demo", text(screen, R.id.usernmae));
		// Logging out keeps the user name in the login field and sets the autologin preference to
		// 0; -1 would mean it was never written.
		assertEquals(0, screen.getSharedPreferences("share", 0).getInt("autologin", -1));
	}
}
