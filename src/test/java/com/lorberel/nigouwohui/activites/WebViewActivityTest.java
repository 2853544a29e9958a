/*
 * Drives the web screen from the home banner and from the registration screen, and checks the
 * title it shows and the page it loads into its WebView. html() and title() read the loaded data
 * and the title bar. tapBanner() finds the banner page that is actually in view before tapping its
 * picture. Each test logs in or launches first, so the front screen is the one expected.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.applib.MomentsTestBase;
import com.lorberel.nigouwohui.chat.activity.RegistrationActivity;

import org.junit.Test;

public class WebViewActivityTest extends MomentsTestBase {

	private static String html(Activity web) {
		return shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data;
	}

	private static String title(Activity web) {
		return texts(web.findViewById(R.id.title)).get(0);
	}

	/** Shows that page of the home screen's banner and taps its picture. */
	private Activity tapBanner(int page) {
		// The banner view wraps a ViewPager as its first child. Setting the page without smooth
		// scrolling, then host.settle(), lets the pager lay out the chosen page before it is
		// looked for.
		ViewPager pager = (ViewPager) ((ViewGroup) host.front().findViewById(R.id.convenientBanner)).getChildAt(0);
		pager.setCurrentItem(page, false);
		host.settle();
		// A ViewPager keeps neighbouring pages as children too, so the page in view is the child
		// whose left edge equals the pager's scroll offset. Tapping any other child would open the
		// wrong ad.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return press(pager.getChildAt(i).findViewById(R.id.image));
			}
		}
		throw new AssertionError("no banner page in view");
	}

	@Test
	public void anAdArticleFromTheBannerShowsItsTitleAndTextWithPicturesFromTheSite() {
		loggedIn();
		Activity web = tapBanner(2);
		assertTrue(web instanceof WebViewActivity);
		assertEquals("新会员专享活动", title(web));
		String html = html(web);
		assertTrue(html, html.contains("<p>新会员首单立减，活动期间每人限一次。</p><img src=\"http://www.shop.example/images/help/ad-201.jpg\">"));
		// The loaded data must begin with a style rule on image width, so that pictures are sized
		// before the article's HTML.
		assertTrue(html, html.startsWith("<style>img{width:"));
	}

	@Test
	public void anAdsWebPageIsFetchedForItsTitleAndOpened() {
		// The device's network reaches the ad's site; here the stand-in answers for it.
		System.setProperty("http.proxyHost", "127.0.0.1");
		// The proxy port is whatever follows the last colon of the server's base URL, since the
		// regex is greedy. Plain HTTP requests to the ad's site then reach the local server. The
		// finally block clears both properties so that later tests connect directly.
		System.setProperty("http.proxyPort", server.baseUrl().replaceAll(".*:", ""));
		try {
			loggedIn();
			Activity web = tapBanner(3);
			assertEquals("会员日活动专场", title(web));
			// The title comes from the fetched page, while the WebView is pointed at the ad's URL
			// itself rather than handed HTML data.
			assertEquals("http://www.shop.example/activity/member-day.html", shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void theRegistrationAgreementOpensFromTheRegistrationScreen() {
		host.launch();
		done();
		assertTrue(pressText("注册") instanceof RegistrationActivity);
		// The agreement link opens the web screen with the agreement's HTML loaded as data, under
		// its own title.
		Activity web = press(R.id.protocol);
		assertEquals("注册协议", title(web));
		assertTrue(html(web).contains("<p>用户注册时应提供真实、准确的信息，并妥善保管账号和密码。</p>"));
	}
}
