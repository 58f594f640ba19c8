/*
 * Serves a list of views as ViewPager pages. Each page key is the view itself, added to the
 * container when the page is instantiated and removed when it is destroyed. A null list becomes an
 * empty one, which gives zero pages.
 */
package com.ixnono.custom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of the given views, one view a page.
 */
public class BigImagePagerAdapter extends PagerAdapter {
	private ArrayList<View> views;

	public BigImagePagerAdapter(Context context, ArrayList<View> views) {
		this.views = views == null ? new ArrayList<View>() : views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the view itself as the page
		// key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view must not already have a parent, since a view can sit in only one container at a
		// time.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
