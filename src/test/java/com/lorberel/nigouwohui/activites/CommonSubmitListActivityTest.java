/*
 * Reviews a completed order's product through the review list and form, then checks the outcome by
 * asking the server directly. openReviewForm seeds a completed order for product 1002 and walks
 * from the orders screen into the form. reviewsOf sends the product reviews RPC for page 1 with up
 * to 10 entries and returns the raw reply text.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.RpcHttpClient;

import org.junit.Test;

import java.util.Arrays;

public class CommonSubmitListActivityTest extends WalletTestBase {

	/** The product's reviews as the server now gives them. */
	private static String reviewsOf(int productId) throws Exception {
		return RpcHttpClient.sendRpc(Arrays.asList(new ZYKeyValue("pId", productId), new ZYKeyValue("page", 1), new ZYKeyValue("pageNum", 10)),
				"Shop.ProductCommonV2");
	}

	private void openReviewForm() {
		giveCompletedOrder(501, 1002, "手机数据线", "P1002");
		me();
		press(R.id.dindan);
		assertTrue(pressText("评价") instanceof CommonSubmitListActivity);
		assertTrue(pressText("评价") instanceof CommonSubmitActivity);
	}

	@Test
	public void reviewAnOrdersProductWithStarsAndText() throws Exception {
		openReviewForm();
		type(R.id.content, "充电很快，线材结实，长度正合适");
		press(R.id.score3);
		assertTrue(press(R.id.submit) instanceof CommonSubmitListActivity);
		assertEquals("提交评论完成", toast());
		String reviews = reviewsOf(1002);
		// Pressing score3 is expected to store a score of 4. The whole reply is passed as the
		// failure message, so a mismatch shows what the server returned.
		assertTrue(reviews, reviews.contains("\"commoncontent\":\"充电很快，线材结实，长度正合适\",") && reviews.contains("\"Score\":4,"));
	}

	@Test
	public void reviewTextIsTenToAHundredAndFiftyCharactersAndOnePerProduct() {
		openReviewForm();
		type(R.id.content, "123456789");
		press(R.id.submit);
		assertEquals("评论长度在10-150个字之间", toast());
		// Builds 151 copies of one character, one past the upper bound; 9 characters fail below
		// the range, and exactly 10 pass.
		type(R.id.content, new String(new char[151]).replace('\0', '好'));
		press(R.id.submit);
		assertEquals("评论长度在10-150个字之间", toast());
		type(R.id.content, "1234567890");
		press(R.id.submit);
		assertEquals("提交评论完成", toast());
		pressText("评价");
		type(R.id.content, "再评一次这个商品试试");
		press(R.id.submit);
		// After one accepted review, the same order's product is refused a second time.
		assertEquals("该商品已评价", toast());
	}
}
