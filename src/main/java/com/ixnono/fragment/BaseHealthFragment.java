package com.ixnono.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * A fragment that inflates its layout into view and then sets up its views, the fragment twin of
 * BaseHealthActivity.
 */
public abstract class BaseHealthFragment extends Fragment {
	protected View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(getLayoutId(), container, false);
		initializeViews();
		return view;
	}

	protected abstract int getLayoutId();

	protected abstract void initializeViews();

	public void ShowToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}
}
