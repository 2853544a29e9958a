/*
 * Shows commission details in two swipeable tabs, each backed by its own BrokerageFragment built
 * from the titles array. Each fragment receives its tab index as "position" and its title as
 * "typeStr". Switching tabs records the index in tabPosition and calls setPriceTotal, which reads
 * that tab's fragment sum into the total and title views.
 */
package com.lorberel.nigouwohui.activites;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.adapter.MainPagerAdapter;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.widget.PagerSlidingTabStrip;
import com.lorberel.nigouwohui.fragment.BrokerageFragment;

import java.util.ArrayList;

/**
 * @Description 佣金明细界面
 */
public class BrokerageActivity extends MyActivity {
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private String[] titles = {"会员等级佣金", "级别佣金"};
    private ArrayList<Fragment> fragments;
    /**
     * Public so other code can read which tab is showing; setPriceTotal uses it to pick the
     * fragment.
     */
    public int tabPosition = 0;
    private TextView priceTotal;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_brokerage);
    }

    @Override
    public void click(View v) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void bindView() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        priceTotal = (TextView) findViewById(R.id.price_total);
        titleView = (TextView) findViewById(R.id.title);
        fragments = new ArrayList<>();

        for (int i = 0; i < titles.length; i++) {
            BrokerageFragment fragment = new BrokerageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            bundle.putString("typeStr", titles[i]);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }


        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments, titles));

        viewPager.setCurrentItem(0);
        tabPosition = 0;

        tabStrip.setViewPager(viewPager);
        // The listener is set on the strip rather than on the pager, and tab changes reach
        // onPageSelected through it.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                tabPosition = i;
                setPriceTotal();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * With a non-zero sum, the total view gets the raw value after "¥ " and the title gets the
     * formatMoney form in brackets; a sum of 0 shows just the plain title and leaves the total
     * view as it was.
     */
    public void setPriceTotal() {
        BrokerageFragment fragment = ((BrokerageFragment) fragments.get(tabPosition));
        if (fragment != null && fragment.sum != 0) {
            priceTotal.setText("¥ " + fragment.sum);
            titleView.setText("佣金明细(¥" + AppUtils.formatMoney(fragment.sum)+")");
        } else {
            titleView.setText("佣金明细");
        }
    }

}
