/*
 * Hosts three member tabs in a ViewPager driven by a tab strip, each tab a MyUserFragment told its
 * index through the "position" argument. When a tab is selected, the activity reads that
 * fragment's listCount and shows it in the header through setNumStr. The public field position
 * mirrors the selected index.
 */
package com.lorberel.nigouwohui.activites;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.adapter.MainPagerAdapter;
import com.lorberel.nigouwohui.chat.widget.PagerSlidingTabStrip;
import com.lorberel.nigouwohui.fragment.MyUserFragment;

import java.util.ArrayList;

public class MyUserActivity extends MyActivity{
	
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private TextView numView,titleView;
	
	private ArrayList<Fragment> fragments;
	/**
	 * One fragment is built per title, so the number of tabs and each fragment's index follow this
	 * array's length and order.
	 */
	private String[] titles = new String[]{"一级会员","二级会员","三级会员"};
	
	public int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_my_user);
	}

	@Override
	public void bindView() {
		numView = (TextView) findViewById(R.id.num);
		titleView = (TextView) findViewById(R.id.title);
		
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);

		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < titles.length; i++) {
			MyUserFragment fragment = new MyUserFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("position", i);
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}

		viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(),
				fragments, titles));
		viewPager.setCurrentItem(0);
		// Kept in step with the pager's starting page before any selection event arrives.
		position = 0;
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				position = index;
				// The cast holds because every entry in fragments is a MyUserFragment. An empty
				// listCount makes setNumStr show the plain title.
				MyUserFragment f = (MyUserFragment)fragments.get(index);
				setNumStr(f.listCount); 
			}

			@Override
			public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		tabStrip.setViewPager(viewPager);
	}

	@Override
	public void click(View v) {
		
	}

	@Override
	public void initData() {
		
	}
	
	/**
	 * An empty numStr resets the labels to the plain title. A value of 8 shows 8 with a suffix and
	 * appends (8) to the title. Skipped until bindView has found the views.
	 */
	public void setNumStr(String numStr){
		if(numView != null){
			if(TextUtils.isEmpty(numStr)){
				numView.setText("");
				titleView.setText("我的会员");
			}else{
				numView.setText(numStr + "人");
				titleView.setText("我的会员(" + numStr + ")");
			}
		}
	}

}
