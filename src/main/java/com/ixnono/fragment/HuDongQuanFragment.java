/*
 * A placeholder tab page. It returns a fresh page_plain view each time onCreateView runs and keeps
 * no fields or listeners.
 */
package com.ixnono.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyw.wisdomhealthycommunity.activity.R;

/**
 * 互动圈
 */
public class HuDongQuanFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.page_plain, container, false);
	}
}
