/*
 * Shows ZDXXInfo entries, one row per entry with the zdmc, zdys and zdsj texts, and reuses
 * inflated rows through a static ViewHolder kept in the view's tag. The list starts empty and is
 * swapped by setZdxxInfos, which keeps the caller's list and does not call notifyDataSetChanged,
 * so the caller has to trigger a refresh.
 */
package com.ixnono.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.ZDXXInfo;

import java.util.ArrayList;
import java.util.List;

public class ZlzdxxAdapter extends BaseAdapter{

	private List<ZDXXInfo> zdxxInfos=new ArrayList<ZDXXInfo>();;
	private Context c;

	public ZlzdxxAdapter(Context c) {
		super();
		this.c = c;
	}
	@Override
	public int getCount() {
		return zdxxInfos.size();
	}
	@Override
	public Object getItem(int position) {
		return zdxxInfos.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are filled only for a non-empty list. getCount reads the same list, so with zero
		// entries no row is requested.
		if (zdxxInfos != null && zdxxInfos.size()>0) {
			ZDXXInfo zdxxInfo=zdxxInfos.get(position);
			final ViewHolder h;
			if (convertView == null) {
				convertView=LayoutInflater.from(c).inflate(R.layout.zdxx_item_layout, null);
				h=new ViewHolder();
				// zdmcTv is bound to the view with id bqzd_tv, and zdmc text is written there.
				h.zdmcTv=(TextView)convertView.findViewById(R.id.bqzd_tv);
				h.zdysTv=(TextView)convertView.findViewById(R.id.zdys_tv);
				h.zdsjTv=(TextView)convertView.findViewById(R.id.zdsj_tv);
				convertView.setTag(h);
			}else{
				h=(ViewHolder) convertView.getTag();
			}
			h.zdmcTv.setText(zdxxInfo.getZdmc());
			h.zdsjTv.setText(zdxxInfo.getZdsj());
			h.zdysTv.setText(zdxxInfo.getZdys());
			convertView.setTag(h);
		}
	    return convertView;
	}
	public static class ViewHolder{
		public TextView zdmcTv;
		public TextView zdsjTv;
		public TextView zdysTv;
	}
	public List<ZDXXInfo> getZdxxInfos() {
		return zdxxInfos;
	}
	/**
	 * Stores the caller's list reference and does not redraw, so later edits to that list show up
	 * on the next redraw.
	 */
	public void setZdxxInfos(List<ZDXXInfo> zdxxInfos) {
		this.zdxxInfos = zdxxInfos;
	}
	public Context getC() {
		return c;
	}
	public void setC(Context c) {
		this.c = c;
	}
	
}
