/*
 * Reaches a product's reviews from a home banner and opens the details of one review. tapBanner
 * walks the view tree depth first. On the text view carrying the title, it clicks the first
 * sibling in the same parent that has a click listener and returns the screen then in front. It
 * returns null when no page matches.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;

import org.junit.Test;

import java.util.Arrays;

import standin.Host;

public class CommonListDetailsActivityTest extends WalletTestBase {

	/** Taps the home banner page that carries this title (the page's picture takes the tap). */
	private Activity tapBanner(View view, String title) {
		// contentEquals compares against the CharSequence from getText, which need not be a
		// String.
		if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
			ViewGroup page = (ViewGroup) view.getParent();
			for (int i = 0; i < page.getChildCount(); i++) {
				if (page.getChildAt(i).hasOnClickListeners()) {
					page.getChildAt(i).performClick();
					return returns();
				}
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Activity a = tapBanner(((ViewGroup) view).getChildAt(i), title);
			if (a != null) {
				return a;
			}
		}
		return null;
	}

	@Test
	public void productReviewsAndAReviewsDetail() {
		logIn("demo", "123456");
		returns();
		assertTrue(tapBanner(host.front().getWindow().getDecorView(), "蓝牙耳机限时优惠") instanceof ProductDetailsActivity);
		Activity reviews = press(R.id.rl_common_more);
		assertTrue(reviews instanceof CommonListDetailsActivity);
		assertTrue(Host.visibleTexts(reviews).containsAll(Arrays.asList("w***u", "连接稳定，就是充电盒有点大。", "l***i", "音质不错，续航也够用，佩戴舒适。")));
		// Row 1 is the second review, by l***i. Its details are expected to show score4 selected
		// and the review's first picture visible.
		Activity review = tapRow(R.id.load, 1);
		assertTrue(review instanceof CommonDetailsActivtiy);
		assertTrue(Host.visibleTexts(review).containsAll(Arrays.asList("l***i", "2016-03-02 09:30:00", "音质不错，续航也够用，佩戴舒适。")));
		assertTrue(review.findViewById(R.id.score4).isSelected());
		assertTrue(review.findViewById(R.id.image1).getVisibility() == View.VISIBLE);
	}
}
