/*
 * Checks the actions on a post row of the circle's hot list: like and unlike, comment and reply,
 * copying or deleting comments by long press, deleting one's own post, opening pictures, and
 * acting on a post deleted meanwhile. post() finds a row by its text in the list in front, and
 * likes() and likeIcon() read its like area. praise() and rest() read what the server now holds,
 * so each test checks both the screen and the server.
 */
package com.lorberel.nigouwohui.applib.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.applib.MomentsTestBase;
import com.lorberel.nigouwohui.chat.widget.imagepager.ImagePagerActivity;

import org.junit.Test;

import java.util.Arrays;

/** The actions on a post of the circle's lists (hot tab), as each row offers them. */
public class MomentAdapterTest extends MomentsTestBase {

	/**
	 * Texts of three seeded posts; rows are found by these texts.
	 */
	private static final String RUN = "今天晨跑十公里，天气真好！";
	private static final String HILL = "周末去爬山，山顶风景不错。";
	private static final String SHOES = "新买的跑鞋到了，周末去试试。";

	private View post(String text) {
		return postWith(list(host.front()), text);
	}

	private String likes(String text) {
		// Gives the likers' names and the like count as two bracketed lists, for example "[...]
		// [2]".
		return texts(post(text).findViewById(R.id.wein_zan)).toString() + " " + texts(post(text).findViewById(R.id.zan_num));
	}

	private int likeIcon(String text) {
		// The like icon is compared by the resource it was created from, which tells the given
		// icon from the plain one.
		return shadowOf(((ImageView) post(text).findViewById(R.id.ic_zan)).getDrawable()).getCreatedFromResId();
	}

	/** The Praise list the server now gives for that post (hot list, first page). */
	private String praise(String cpId) throws Exception {
		// Finds the post by its CP_ID in the hot list's JSON, then skips the 10 characters of the
		// Praise key and its opening quote to reach the value.
		String list = rest("GetNOTCircleNews", "pageSize", "10", "pageIndex", "1");
		int at = list.indexOf("\"CP_ID\":\"" + cpId + "\"");
		String from = list.substring(list.indexOf("\"Praise\":\"", at) + 10);
		return from.substring(0, from.indexOf('"'));
	}

	private String clipboard() {
		return ((ClipboardManager) host.front().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
	}

	@Test
	public void likeTakesBackMyLikeThenGivesItAgain() throws Exception {
		circle();
		// Praise "1︷小张︷︷3︷小王": demo (user 1) is among the likers, so his like is shown as given.
		assertEquals("[小张,小王] [2]", likes(RUN));
		assertEquals(R.mipmap.ic_friends_zan_p, likeIcon(RUN));
		// Tapping like takes demo's like back: the names and count drop to one, and the icon turns
		// plain.
		press(post(RUN).findViewById(R.id.button_zan));
		assertEquals("[小王] [1]", likes(RUN));
		assertEquals(R.mipmap.ic_friends_zan, likeIcon(RUN));
		// The server's Praise keeps only user 3's entry, id and name joined by U+FE37.
		assertEquals("3\ufe37小王", praise("1"));
		press(post(RUN).findViewById(R.id.button_zan));
		assertEquals("[小王,小张] [2]", likes(RUN));
		// Liking again appends the entry after a double separator, so the names' order on screen
		// changes too.
		assertEquals("3\ufe37小王\ufe37\ufe371\ufe37小张", praise("1"));
	}

	@Test
	public void aCommentAndAReplyToACommentAreAddedUnderThePost() throws Exception {
		circle();
		// The comment button opens the shared input bar with the hint for a plain comment.
		press(post(HILL).findViewById(R.id.button_ping));
		View input = page(host.front()).findViewById(R.id.input_rela);
		assertEquals(View.VISIBLE, input.getVisibility());
		assertEquals("评论", ((EditText) input.findViewById(R.id.content_text)).getHint().toString());
		typeIn(R.id.content_text, "风景真美");
		pressIn(R.id.input_button);
		// Sending hides the bar, adds the comment with the commenter's name, and raises the count
		// to 1.
		assertEquals(View.GONE, input.getVisibility());
		assertTrue(texts(post(HILL)).containsAll(Arrays.asList("小张", "风景真美")));
		assertEquals("1", texts(post(HILL).findViewById(R.id.comment_num)).get(0));

		// Tapping an existing comment sets the bar up as a reply to that comment's author.
		press(found(post(RUN), "好厉害！"));
		assertEquals("回复小王:", ((EditText) input.findViewById(R.id.content_text)).getHint().toString());
		typeIn(R.id.content_text, "一起来");
		pressIn(R.id.input_button);
		String row = texts(post(RUN)).toString();
		// A reply row reads commenter, the reply word, author, a colon and the text.
		assertTrue(row, row.endsWith("小张, 回复, 小王, ：, 一起来]"));

		String hot = rest("GetNOTCircleNews", "pageSize", "10", "pageIndex", "1");
		// A plain comment is stored with parent user 0, and the reply with the replied-to user's
		// id 3.
		assertTrue(hot.contains("\"Comment_FK_U_ID\":\"1\",\"FK_U_Name\":\"小张\",\"HeadPortrait\":\"\",\"Comment_Parent_FK_U_ID\":\"0\""));
		assertTrue(hot.contains("\"Comment_Parent_FK_U_ID\":\"3\",\"FK_Parent_U_Name\":\"小王\",\"Comment_CreatTime\""));
	}

	@Test
	public void myCommentsCanBeDeletedOrCopiedOthersAndThePostTextOnlyCopied() throws Exception {
		circle();
		// Long-pressing one's own comment offers delete and copy.
		longPress(found(post(SHOES), "回头发你链接"));
		assertEquals(Arrays.asList("删除", "复制"), dialogTexts());
		tapInDialog("删除");
		assertFalse(texts(post(SHOES)).contains("回头发你链接"));
		// Deleting leaves one comment on the post and removes it from the server too.
		assertEquals("1", texts(post(SHOES).findViewById(R.id.comment_num)).get(0));
		assertFalse(rest("GetNOTCircleNews", "pageSize", "10", "pageIndex", "1").contains("回头发你链接"));

		longPress(found(post(SHOES), "什么牌子的？"));
		// Another member's comment offers copy only, and copying it fills the clipboard with its
		// text.
		assertEquals(Arrays.asList("复制"), dialogTexts());
		tapInDialog("复制");
		assertEquals("已复制", toast());
		assertEquals("什么牌子的？", clipboard());

		// The post's own text also offers only copy.
		longPress(found(post(HILL), HILL));
		assertEquals(Arrays.asList("复制"), dialogTexts());
		tapInDialog("复制");
		assertEquals(HILL, clipboard());
	}

	@Test
	public void onlyMyOwnPostOffersDeleteAndItGoesOnceConfirmed() throws Exception {
		circle();
		// Another member's post shows no delete link.
		assertFalse(texts(post(HILL)).contains("删除"));
		press(found(post(SHOES), "删除"));
		// Delete asks for confirmation, and the post goes from the list and the server only after
		// it is confirmed.
		assertEquals(Arrays.asList("删除", "确定删除该朋友圈吗？", "确定", "取消"), dialogTexts());
		tapInDialog("确定");
		assertFalse(contents(list(host.front())).contains(SHOES));
		assertFalse(rest("GetNOTCircleNews", "pageSize", "10", "pageIndex", "1").contains(SHOES));
	}

	@Test
	public void aTappedPictureOpensTheFullScreenPagerAtIt() {
		circle();
		GridView pictures = (GridView) post(HILL).findViewById(R.id.gridView);
		// Tapping the second of three pictures opens the pager with all three URLs, positioned at
		// index 1.
		assertEquals(3, pictures.getCount());
		Activity pager = pressItem(pictures, 1);
		assertTrue(pager instanceof ImagePagerActivity);
		// Picture URLs are the server address followed by the moments image path.
		String at = server.baseUrl() + "/images/moments/";
		assertEquals(Arrays.asList(at + "hill-1.jpg", at + "hill-2.jpg", at + "hill-3.jpg"),
				Arrays.asList(pager.getIntent().getStringArrayExtra("image_urls")));
		assertEquals(1, ((android.support.v4.view.ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void anActionOnAPostDeletedMeanwhileShowsTheServersMessage() throws Exception {
		circle();
		// Post 3 is deleted on the server by its owner after the list has loaded.
		rest("PostDeleteCirlePhoto", "cpId", "3", "userId", "3");
		press(post(HILL).findViewById(R.id.button_zan));
		// The like then fails with the server's message, and the row shows no likes.
		assertEquals("该动态已被删除", toast());
		assertEquals("[] [0]", likes(HILL));
	}
}
