/* Stand-in for the photo library's com.king.photo.zoom.ViewPagerFixed (a ViewPager that tolerates
 * the touch errors of zoomed pages): here the plain support ViewPager. */
package com.king.photo.zoom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ViewPagerFixed extends ViewPager {

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
