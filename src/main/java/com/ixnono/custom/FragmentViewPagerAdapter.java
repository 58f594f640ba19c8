/*
 * Serves a list of fragments as pages and attaches itself to the given ViewPager in its
 * constructor, so creating it is enough to show them. The page count and order follow the list as
 * it is when the pager asks.
 */
package com.ixnono.custom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Shows the fragments as the pages of the given ViewPager.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public FragmentViewPagerAdapter(FragmentManager fm, ViewPager viewPager, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
		// Called after fragments is assigned, because the pager may ask for the count as soon as
		// it has an adapter.
		viewPager.setAdapter(this);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
