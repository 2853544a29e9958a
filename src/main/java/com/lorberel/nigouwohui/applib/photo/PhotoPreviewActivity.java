package com.lorberel.nigouwohui.applib.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.applib.photo.model.PhotoModel;

import java.util.ArrayList;

/**
 * Pages through the photos of extra "photoSelect", opened at "position"; delete drops the shown one.
 * Leaving it always returns RESULT_CANCELED with the list as left here in extra "photos".
 */
public class PhotoPreviewActivity extends MyActivity {

	private ArrayList<PhotoModel> photos;
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_photopreview);
	}

	@Override
	public void bindView() {
		// A copy, as a parcelled extra would be: the caller clears its own list before taking ours.
		photos = new ArrayList<PhotoModel>((ArrayList<PhotoModel>) getIntent().getSerializableExtra("photoSelect"));
		pager = (ViewPager) findViewById(R.id.pager);
	}

	@Override
	public void initData() {
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return photos.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				PhotoPreviewView view = new PhotoPreviewView(mContext);
				view.showPhoto(photos.get(position));
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// Pages are rebuilt after a delete.
				return POSITION_NONE;
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}

	@Override
	public void click(View v) {
		if (v.getId() == R.id.delete) {
			photos.remove(pager.getCurrentItem());
			if (photos.isEmpty()) {
				finish();
			} else {
				pager.getAdapter().notifyDataSetChanged();
			}
		}
	}

	@Override
	public void finish() {
		setResult(RESULT_CANCELED, new Intent().putExtra("photos", photos));
		super.finish();
	}
}
