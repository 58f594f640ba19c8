/*
 * Turns a list of SpinnerEntity into rows that hold a text, a radio button and an image that
 * mirrors the checked state. Each position's row is built once and kept in the public map. Later
 * calls return that same view and ignore convertView.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.SpinnerEntity;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of CustomSpinnerDialog; map holds each position's row view.
 */
public class MyListAdapter extends BaseAdapter {
	private Context context;
	private List<SpinnerEntity> list;
	/**
	 * Because rows come from here, a change to an entity's checked flag shows only after its entry
	 * is removed from map or map is cleared, so that getView builds the row again.
	 */
	public HashMap<Integer, View> map = new HashMap<Integer, View>();

	public MyListAdapter(Context context, List<SpinnerEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = map.get(position);
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout2_item, null);
			// The entity's text and checked state are read only here, when the row is first built.
			SpinnerEntity entity = list.get(position);
			((TextView) view.findViewById(R.id.textview1)).setText(entity.getText());
			((RadioButton) view.findViewById(R.id.radiobutton1)).setChecked(entity.isChecked());
			((ImageView) view.findViewById(R.id.radiobutton2)).setImageResource(entity.isChecked()
					? R.drawable.myradiobutton_press : R.drawable.myradiobutton_normal);
			map.put(position, view);
		}
		return view;
	}
}
