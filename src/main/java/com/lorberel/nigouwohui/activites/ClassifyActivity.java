/*
 * Shows product categories as a vertical strip of text tabs beside a ViewPager with one page per
 * title. startInit builds the tabs and sets each container's view id to its index, so a click can
 * move the pager to that page. When the pager reports a new page, the listener restyles the tabs
 * and smoothly scrolls the strip so the chosen tab sits in the middle. The tab arrays and the
 * pager adapter's count come from tabTitles, so startInit must run before the adapter is set.
 */
package com.lorberel.nigouwohui.activites;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.fragment.PersonFragment;

/**
 * 产品分类
 */
public class ClassifyActivity extends MyActivity {
	
	
	private ScrollView tabScroll;
	private ViewPager viewPager;
	private LinearLayout tabContent;
	
	private TextView[] tabViews;	// 标签
	private View[] tabContainers;	// 标签的容器
	
	private String[] tabTitles;
	private LayoutInflater inflater;
	private ClassifyPagerAdapter pagerAdapter;
	
	
	/**
	 * Cached sizes of the tab ScrollView. A value of 0 means not yet measured, and the getters
	 * keep retrying until layout gives a real height.
	 */
	private int scrollHeight = 0;
	private int halfScrollHeight = 0;
	
	/** 当前显示的页面的位置 */
	private int currentPage = 0;
	
	
	/** 获取视图高度 */
	private int getViewHeight(View v) {
		return v.getBottom() - v.getTop();
	}
	
	/** 选择标签，控制标签样式 */
	private void selectTab(int tabId) {
		// Every other tab is reset first and then the chosen one is marked, so exactly one tab is
		// highlighted.
		for (int i = 0; i < tabViews.length; i++) {
			if (i == tabId)
				continue;
			
			tabViews[i].setBackgroundResource(R.color.chat_line_color);
			tabViews[i].setTextColor(getResources().getColor(android.R.color.black) );
		}
		
		tabViews[tabId].setBackgroundResource(R.color.white);
		tabViews[tabId].setTextColor(0xFFFF5D5E);
	}
	
	private void startInit() {
		
		tabTitles = new String[]{"常用分类", "潮流女装", "品牌男装", "内衣配饰", "家用电器", "手机数码", "电脑办公", "个护化妆",
				"母婴频道", "食物生鲜", "酒水饮料", "家居家纺", "整车车品", "鞋靴箱包", "运动户外", "图书", "玩具乐器", "钟表", "居家生活",
				"珠宝饰品", "音像制品", "家具建材", "计生情趣", "营养保健", "奢侈礼品", "生活服务", "旅游出行"};
		
		tabViews = new TextView[tabTitles.length];
		tabContainers = new View[tabTitles.length];
		
		for (int i = 0; i < tabTitles.length; i++) {
			View container = inflater.inflate( R.layout.list_item_classify, null);
			// The index doubles as the view id that TabClickListener reads to pick the page.
			container.setId(i);
			container.setOnClickListener(new TabClickListener() );
			
			TextView textView = (TextView) container.findViewById(R.id.text);
			textView.setText(tabTitles[i]);
			tabContent.addView(container);
			
			tabViews[i] = textView;
			tabContainers[i] = container;
		}
		
		// Highlights the first tab to match the pager's initial page 0.
		selectTab(0);
	}
	
	/** 滚动到标签位置 */
	private void scrollToTab(int tabId) {
		// Places the tab's centre at the strip's centre. For a tab with top 500 and height 100 in
		// a strip 600 high, the result is 500 - 300 + 50 = 250.
		int top = tabContainers[tabId].getTop() - getHalfScrollHeight() + getViewHeight(tabContainers[tabId])/2;
		tabScroll.smoothScrollTo(0, top);
	}
	
	/** 获取标签滚动高度，的一半 */
	private int getHalfScrollHeight() {
		if ( halfScrollHeight == 0 )
			halfScrollHeight = getScrollHeight()/2;
		return halfScrollHeight;
	}
	
	/** 获取标签滚动高度 */
	private int getScrollHeight() {
		if ( scrollHeight == 0 )
			scrollHeight = tabScroll.getBottom() - tabScroll.getTop();
		return scrollHeight;
	}
	
	
	@Override
	public void bindView() {
		tabScroll = (ScrollView) findViewById(R.id.scrollViewTab);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabContent = (LinearLayout) findViewById(R.id.tabContent);
	}
	
	@Override
	public void initData() {
		inflater = LayoutInflater.from(this);
		startInit();
		
		pagerAdapter = new ClassifyPagerAdapter(getSupportFragmentManager() );
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				
				if ( viewPager.getCurrentItem()!=position )
					viewPager.setCurrentItem(position);
				
				// Skips restyling and scrolling when the same page is reported again.
				if ( currentPage!=position ) {
					selectTab(position);
					scrollToTab(position);
				}
				
				currentPage = position;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_classify);
	}
	
	@Override
	public void click(View v) {
		
	}
	
	
	class ClassifyPagerAdapter extends FragmentPagerAdapter {
		
		public ClassifyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public int getCount() {
			return tabTitles.length;
		}
		
		@Override
		public Fragment getItem(int position) {
			// Every position gets a new PersonFragment, and the tab title is not passed to it.
			return new PersonFragment();
		}
	}
	
	/** Tab点击事件处理 */
	class TabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem( v.getId() );
		}
	}
	
}
