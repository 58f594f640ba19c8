/*
 * Shows a list of MedalDB records in a grid, one cell per medal, with the name as text and the
 * image loaded through ImageLoaderTool. The list starts empty, so the grid shows nothing until
 * setInfos hands it data. Each new list replaces the old one and redraws the grid.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.MedalDB;

import java.util.ArrayList;
import java.util.List;

/**
 * MedalActivity's grid: each medal's image and name.
 */
public class MedalGridAdapter extends BaseAdapter {
	private Context context;
	private List<MedalDB> infos = new ArrayList<MedalDB>();
	private ImageLoaderTool imageLoaderTool = new ImageLoaderTool();

	public MedalGridAdapter(Context context) {
		this.context = context;
		// The loader is set up once per adapter: loading_before shows while an image loads, and
		// loading_failed shows when it cannot be fetched.
		imageLoaderTool.initImageLoader(context, R.drawable.loading_before, R.drawable.loading_before,
				R.drawable.loading_failed, 0);
	}

	public void setInfos(List<MedalDB> infos) {
		this.infos = infos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// A recycled cell keeps its old name and image until the two lines below overwrite
			// them, so both must be set on every call.
			view = LayoutInflater.from(context).inflate(R.layout.medal_grid_item, null);
		}
		((TextView) view.findViewById(R.id.medal_name)).setText(infos.get(position).getMedalName());
		imageLoaderTool.displayImage(infos.get(position).getMedalImg(), (ImageView) view.findViewById(R.id.medal_img));
		return view;
	}
}
