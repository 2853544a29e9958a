/*
 * Feeds a ViewPager fragments and tab titles from two parallel collections given by the caller.
 * The page count comes from titles, so fragments must hold at least titles.length entries, matched
 * by index.
 */
package com.lorberel.nigouwohui.chat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentPagerAdapter {

	public ArrayList<Fragment> fragments;
	public String[] titles;

	public MainPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
