/*
 * A placeholder tab page with no logic: it only inflates page_plain, and attachToRoot is false
 * because the fragment manager adds the view itself.
 */
package com.ixnono.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyw.wisdomhealthycommunity.activity.R;

/**
 * 健康商城
 */
public class HealthMarketFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.page_plain, container, false);
	}
}
