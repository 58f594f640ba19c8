/*
 * Shows YZInfo entries, one row per entry with the kzys, zxks and yznr texts, and reuses inflated
 * rows through a static ViewHolder stored as the row's tag. The list comes from the two-argument
 * constructor or from setYzInfos, and both keep the given list itself. setYzInfos does not call
 * notifyDataSetChanged, so the caller has to refresh the list view after swapping data.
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
import com.ixnono.entity.YZInfo;

import java.util.ArrayList;
import java.util.List;

public class ZLyytxAdapter extends BaseAdapter{
	
	private List<YZInfo> yzInfos=new ArrayList<YZInfo>();;
	private Context c;
	
	public ZLyytxAdapter(Context c) {
		super();
		this.c = c;
    }
	public ZLyytxAdapter(List<YZInfo> yzInfos, Context c) {
		super();
		this.c = c;
		// A null list is ignored, so the empty ArrayList from the field initializer stays and
		// getCount returns 0.
		if (yzInfos != null) {
			this.yzInfos = yzInfos;
		}
	}
	@Override
	public int getCount() {
		return yzInfos.size();
	}
	@Override
	public Object getItem(int position) {
		return yzInfos.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are filled only for a non-empty list. With zero entries getCount is 0, so no row is
		// requested.
		if (yzInfos != null && yzInfos.size()>0) {
			YZInfo yzInfo=yzInfos.get(position);
			final ViewHolder h;
			// Inflation and lookups happen only for a fresh row. A recycled row gets its holder
			// back from the tag set just below.
			if (convertView == null) {
				convertView=LayoutInflater.from(c).inflate(R.layout.yytx_item_layout, null);
				h=new ViewHolder();
				h.kzysTv=(TextView)convertView.findViewById(R.id.kzys_tv);
				h.zxksTv=(TextView)convertView.findViewById(R.id.zxks_tv);
				h.yzTv=(TextView)convertView.findViewById(R.id.yz_tv);
				convertView.setTag(h);
			}else{
				h=(ViewHolder) convertView.getTag();
			}
			h.kzysTv.setText(yzInfo.getKzys());
			h.zxksTv.setText(yzInfo.getZxks());
			// getYznr must not be null here. An empty value clears a reused row's previous text.
			if(!yzInfo.getYznr().equals("")){
				h.yzTv.setText(yzInfo.getYznr());
				convertView.setTag(h);
			}else{
				h.yzTv.setText("");
			}
		}
		return convertView;
	}
	public static class ViewHolder{
		public TextView kzysTv;
		public TextView zxksTv;
		public TextView yzTv;
	}
	public List<YZInfo> getYzInfos() {
		return yzInfos;
	}
	/**
	 * Replaces the list without notifying observers, so the displayed rows change only on the next
	 * redraw.
	 */
	public void setYzInfos(List<YZInfo> yzInfos) {
		this.yzInfos = yzInfos;
	}
	public Context getC() {
		return c;
	}
	public void setC(Context c) {
		this.c = c;
	}
	
}
