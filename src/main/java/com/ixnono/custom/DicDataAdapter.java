package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnono.entity.DicData;

import java.util.List;

/**
 * The rows of a popup list of dictionary entries: each shows its name.
 */
public class DicDataAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<DicData> list;

	public DicDataAdapter(Context context, List<DicData> list) {
		this.inflater = LayoutInflater.from(context);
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
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(list.get(position).getCnName());
		return convertView;
	}
}
