/*
 * Exercises the home tab after login. The banner turns by itself, and swiping to a page and
 * tapping its image opens the target for that banner's type. The grid opens a section list, and
 * the customer service icon opens a chat with the kefu account. A banner product added to the cart
 * outside its section must be stored without a points rule. The helpers find the banner's
 * ViewPager inside convenientBanner and pick the child laid out at the current page.
 */
package com.lorberel.nigouwohui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.ProductActivity;
import com.lorberel.nigouwohui.activites.ProductDetailsActivity;
import com.lorberel.nigouwohui.activites.ShopTestBase;
import com.lorberel.nigouwohui.activites.WebViewActivity;
import com.lorberel.nigouwohui.chat.activity.ChatActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class HomeFragmentTest extends ShopTestBase {

	@Test
	public void theBannerTurnsItsTapOpensTheProductAndTheGridOpensASection() {
		logIn("demo", "123456");
		List<String> ads = Arrays.asList("微商城新品上架", "蓝牙耳机限时优惠", "新会员专享活动", "会员日活动");
		// The title in view is read first, so the check holds whichever page the banner starts on.
		int shown = ads.indexOf(bannerTitle());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Five seconds let the auto-turn fire. For example, if index 3 (会员日活动) was shown, the next
		// is (3 + 1) % 4 = 0, 微商城新品上架.
		assertEquals(ads.get((shown + 1) % ads.size()), bannerTitle());
		swipeBannerTo(1);
		Activity details = tapBanner();
		assertTrue(details instanceof ProductDetailsActivity);
		assertEquals("蓝牙耳机", text(R.id.tv_name));
		// Outside its section no rule row shows and no rule is asked for: it goes in the cart at its plain price.
		tap(R.id.rl_select_sku);
		tapInPopup("黑色");
		tapInPopup("确定");
		tap(R.id.add_shoppcar);
		assertEquals("成功添加到购物车", toast());
		// held reads the app's stored _cart list, and the item added outside its section has
		// pointsRuleId 0.
		assertEquals(0, held("_cart").get(0).getAsJsonObject().get("pointsRuleId").getAsInt());
		back();
		// Index 2 of the home grid is the 金币超市 section, which lists its two products.
		Activity list = tapRow(R.id.gv_home, 2);
		assertTrue(list instanceof ProductActivity);
		assertEquals("金币超市", text(R.id.title));
		assertEquals(Arrays.asList("保温杯", "抽纸"), rows(R.id.lv_product));
	}

	@Test
	public void customerServiceOpensTheChatWithTheServiceAccount() {
		logIn("demo", "123456");
		Activity chat = tap(R.id.img_customer_service);
		assertTrue(chat instanceof ChatActivity);
		assertEquals("kefu", chat.getIntent().getStringExtra("suserName"));
		// The chat's userId extra must belong to the server's kefu user, not merely carry the
		// name.
		assertEquals("kefu", server.state.userById(Integer.parseInt(chat.getIntent().getStringExtra("userId"))).get("userName").getAsString());
		assertTrue(screen().contains("在线客服"));
	}

	/** Type 2 opens a section, 4 an ad article, 5 a web page (types 3 in the job test). */
	@Test
	public void eachBannerTypeOpensItsTarget() {
		logIn("demo", "123456");
		swipeBannerTo(0);
		assertTrue(tapBanner() instanceof ProductActivity);
		assertEquals("微商城", text(R.id.title));
		back();
		swipeBannerTo(2);
		assertTrue(tapBanner() instanceof WebViewActivity);
		assertTrue(screen().contains("新会员专享活动"));
		back();
		swipeBannerTo(3);
		Activity web = tapBanner();
		assertTrue(web instanceof WebViewActivity);
		assertEquals("http://www.shop.example/activity/member-day.html", web.getIntent().getStringExtra("url"));
		assertTrue(screen().contains("会员日活动"));
	}

	private ViewPager pager() {
		// The pager is the first child of the banner view.
		return (ViewPager) ((ViewGroup) host.front().findViewById(R.id.convenientBanner)).getChildAt(0);
	}

	/** The banner page in view (once the pager has slid to it). */
	private View shownPage() {
		ViewPager pager = pager();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// A page is in view when its left edge equals current item times pager width; for
			// example, item 2 on a 1080-wide pager has left 2160.
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		// No match means the pager has not yet laid a page out at the current position.
		throw new AssertionError("no banner page in view");
	}

	private String bannerTitle() {
		return ((TextView) shownPage().findViewById(R.id.title)).getText().toString();
	}

	private Activity tapBanner() {
		shownPage().findViewById(R.id.image).performClick();
		// Hands back what settle() gives, which callers treat as the screen the tap opened.
		return settle();
	}

	/** Swipes the banner to that page (and lets it lay out, well before its next turn). */
	private void swipeBannerTo(int page) {
		// With smoothScroll false the pager jumps straight to the page, and 100 ms of looper time
		// let it lay out.
		pager().setCurrentItem(page, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
