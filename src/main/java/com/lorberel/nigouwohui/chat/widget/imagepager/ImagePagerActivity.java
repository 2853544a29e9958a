/*
 * Shows the images as a swipeable full-screen gallery. onCreate hands the layout to MyActivity's
 * init, bindView finds the pager, and initData fills it with an adapter that builds one ImageView
 * per page on demand and loads it through the Universal Image Loader singleton.
 */
package com.lorberel.nigouwohui.chat.widget.imagepager;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Full-screen pager over the absolute image URLs in extra "image_urls", opened at "image_index".
 * A tap on an image closes it.
 */
public class ImagePagerActivity extends MyActivity {

	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_image_pager);
	}

	@Override
	public void bindView() {
		pager = (ViewPager) findViewById(R.id.pager);
	}

	@Override
	public void click(View v) {
	}

	@Override
	public void initData() {
		// Read once; the adapter's page count is the length of this array.
		final String[] urls = getIntent().getStringArrayExtra("image_urls");
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is keyed by its own view, which instantiateItem returns.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(mContext);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				// Loads asynchronously into the view; the ImageLoader singleton must already be
				// configured.
				ImageLoader.getInstance().displayImage(urls[position], imageView);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes pages that the pager no longer keeps near the current one.
				container.removeView((View) object);
			}
		});
		// Set after the adapter is attached, so the starting index can apply; ViewPager clamps an
		// index past the end.
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
	}
}
