/*
 * Shows a list of PreZGInfo appointment records in a ListView, with one inflated row per record
 * and rows reused through a ViewHolder stored as the view's tag. Callers fill the adapter with
 * addData, which appends, or ClearAddData, which replaces. Both change the shared list in place
 * and then call notifyDataSetChanged so the list redraws. getView fills the doctor, title,
 * department, hospital and day texts, and picks a status label and colour from the record's tag
 * value and star field.
 */
package com.ixnono.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.PreZGInfo;

import java.util.ArrayList;
import java.util.List;

public class YuyuelistAdapter extends BaseAdapter{

	public LayoutInflater inflater;
	/**
	 * Public and mutable, and getData returns this same instance, so edits made from outside do
	 * not call notifyDataSetChanged.
	 */
	public List<PreZGInfo> list = new ArrayList<PreZGInfo>();
	private ImageLoaderTool imageLoaderTool;

	public YuyuelistAdapter(Context context) {
		super();
		this.inflater = LayoutInflater.from(context);
        // The loader is configured with doc_head_default for all three drawable arguments and 0
        // for the last one.
        imageLoaderTool = new ImageLoaderTool();
        imageLoaderTool.initImageLoader(context, R.drawable.doc_head_default,
                R.drawable.doc_head_default, R.drawable.doc_head_default,
                0);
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
		final ViewHolder vh;

		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are looked up once. Otherwise the holder saved with setTag is reused, which avoids
		// repeated findViewById calls.
		if (convertView == null) {
			
			convertView=inflater.inflate(R.layout.yuyuelist_listview_item,null);
			vh = new ViewHolder();
			
		     vh.img_head=(ImageView) convertView.findViewById(R.id.head);
		      vh.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
		      vh.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
		      vh.tv_dapart=(TextView) convertView.findViewById(R.id.tv_depart);
		      vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		      vh.tv_hosptal=(TextView) convertView.findViewById(R.id.tv_hosptal);
		      vh.tv_state=(TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		// The doctor name gets the suffix "医生" by string concatenation, so a null name shows as
		// the text "null医生".
		vh.tv_name.setText(list.get(position).getDoctor()+"医生");
		vh.tv_title.setText(list.get(position).getDoctorJobtitle());
		// The department text is shown only when the name is neither null nor empty, else cleared.
		if(list.get(position).getDepName() !=null && !list.get(position).getDepName().equals("")){
			vh.tv_dapart.setText(list.get(position).getDepName());
		}else{
			vh.tv_dapart.setText("");
		}
		vh.tv_hosptal.setText(list.get(position).getHospital());
		vh.tv_time.setText(list.get(position).getJZDay());
		
		// 0 shows "已预约" in #3384E2. 1 shows "查看评价" in #fc780e when star is non-empty, or "待评价" in
		// #ec2369 when it is not. 2 shows "已取消" in #ec2369. Any other value leaves the text and
		// colour from the row's previous use.
		switch(list.get(position).getTag()) {
		case 0:
			vh.tv_state.setText("已预约");
			vh.tv_state.setTextColor(Color.parseColor("#3384E2"));
			break;
		case 1:
			if(list.get(position).getStar() != null && !list.get(position).getStar().equals("")){
				vh.tv_state.setText("查看评价");
				vh.tv_state.setTextColor(Color.parseColor("#fc780e"));
			}else {
				vh.tv_state.setText("待评价");
				vh.tv_state.setTextColor(Color.parseColor("#ec2369"));
			}
			break;
		case 2:
			vh.tv_state.setText("已取消");
			vh.tv_state.setTextColor(Color.parseColor("#ec2369"));
			break;
		}

		return convertView;
	}
	
    /**
     * Holds the looked-up row views so a recycled row can be refilled without searching its
     * hierarchy again.
     */
    class ViewHolder{
    	public ImageView img_head;
    	public TextView tv_name;
    	public TextView tv_title;
    	public TextView tv_dapart;
    	public TextView tv_time;
    	public TextView tv_hosptal;
    	public TextView tv_state;
    }
	public void addData(List<PreZGInfo> datalist){
		this.list.addAll(datalist);
		notifyDataSetChanged();
	}
	/**
	 * Clears before adding, so the list ends up holding exactly datalist. Passing the adapter's
	 * own list from getData empties it first, so the result is an empty list.
	 */
	public void ClearAddData(List<PreZGInfo> datalist){
		this.list.clear();
		this.list.addAll(datalist);
		notifyDataSetChanged();
	}
	public List<PreZGInfo> getData(){
		return list;
	}
}
