/*
 * Shows a fixed list of prebuilt views as pager pages. instantiateItem adds the view at a position
 * to the pager and returns that same view as the page key, so isViewFromObject only compares
 * references.
 */
package com.lorberel.nigouwohui.chat.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * viewpager适配器
 *
 */
public class ViewPagerAdapter extends PagerAdapter {
    // 界面列表
    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        // Follows the size of the list passed in, which is held by reference, not copied.
        return views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position));
        // The view itself serves as the key that destroyItem and isViewFromObject receive.
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (object);
    }

}
