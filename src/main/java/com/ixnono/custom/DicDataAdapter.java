package com.ixnono.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnono.entity.DicData;

import java.util.List;

/**
 * The rows of a popup list of dictionary entries: each shows its name.
 */
public class DicDataAdapter extends SimpleBaseAdapter {

	public DicDataAdapter(Context context, List<DicData> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return textRow(convertView, ((DicData) getItem(position)).getCnName());
	}
}
