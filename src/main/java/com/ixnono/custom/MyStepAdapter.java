/*
 * Lists route steps as rows, each pairing the same byWhat label with one step text. The route list
 * given to the constructor is kept as it is, not copied, so changes to it show after
 * notifyDataSetChanged.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;

import java.util.ArrayList;

/**
 * Rows of DetailActivity: one step of the route each, under the way it is travelled (byWhat).
 */
public class MyStepAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> route;
	private String byWhat;

	public MyStepAdapter(Context context, ArrayList<String> route, String byWhat) {
		this.context = context;
		this.route = route;
		this.byWhat = byWhat;
	}

	@Override
	public int getCount() {
		return route.size();
	}

	@Override
	public Object getItem(int position) {
		return route.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are recycled, so both texts below are written on every call to replace those of an
		// earlier step.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_step, null);
		}
		((TextView) convertView.findViewById(R.id.step_way)).setText(byWhat);
		((TextView) convertView.findViewById(R.id.step_text)).setText(route.get(position));
		return convertView;
	}
}
