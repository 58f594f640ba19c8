/*
 * Shows station names as one-line rows through SimpleBaseAdapter's textRow.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnono.entity.StationInfo;

import java.util.List;

/**
 * 站点列表
 */
public class StationAdapter extends SimpleBaseAdapter {

	public StationAdapter(Context context, List<StationInfo> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast requires every item in the list, including those given through setList, to be a
		// StationInfo.
		return textRow(convertView, ((StationInfo) getItem(position)).stationName);
	}
}
