// Stand-in for the ConvenientBanner library's banner: a ViewPager of pages made by the holder creator,
// one per item, turning on its own, with a row of indicator dots. Taps go to the views the holders build.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout indicator;
    private final List<ImageView> dots = new ArrayList<ImageView>();
    private int[] indicatorIds;
    private CBViewHolderCreator creator;
    private List<T> items = new ArrayList<T>();
    private long turningTime;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 0) {
                // Turning jumps from the last page straight back to the first and goes on while
                // the user touches the banner, unlike the library's banner, which loops on through
                // a wrapping adapter and pauses turning during a touch.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size());
            }
            postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator creator, List<T> items) {
        this.creator = creator;
        this.items = items;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return ConvenientBanner.this.items.size();
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, int position) {
                Holder<T> holder = (Holder<T>) ConvenientBanner.this.creator.createHolder();
                View page = holder.createView(getContext());
                holder.UpdateUI(getContext(), position, ConvenientBanner.this.items.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object page) {
                container.removeView((View) page);
            }

            @Override
            public boolean isViewFromObject(View view, Object page) {
                return view == page;
            }
        });
        return this;
    }

    /** ids: the dot of a page not shown, then the dot of the page shown. */
    public ConvenientBanner setPageIndicator(int[] ids) {
        indicatorIds = ids;
        indicator.removeAllViews();
        dots.clear();
        for (int i = 0; i < items.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(4, 0, 4, 0);
            indicator.addView(dot);
            dots.add(dot);
        }
        showIndicator(pager.getCurrentItem());
        return this;
    }

    public ConvenientBanner startTurning(long turningTime) {
        this.turningTime = turningTime;
        removeCallbacks(turn);
        postDelayed(turn, turningTime);
        return this;
    }

    private void showIndicator(int position) {
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(indicatorIds[i == position ? 1 : 0]);
        }
    }
}
