/*
 * Renders DoctorPaibanInfo schedule entries into doctor_child rows. getView recycles each row
 * through a ViewHolder tag and marks only the first row, then showPaiBanListItem turns the entry's
 * string fields into display text, putting placeholders where values are missing. Items come from
 * the inherited getItem and are cast to DoctorPaibanInfo, so the list given to the constructor
 * must hold only that type.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.DoctorPaibanInfo;

import java.util.List;

public class DorctorPaiBanAdapter extends SimpleBaseAdapter {


	/**
	 * The list is typed loosely, but any element that is not a DoctorPaibanInfo throws
	 * ClassCastException in getView.
	 */
	public DorctorPaiBanAdapter(Context context, List<? extends Object> dataList) {
		super(context, dataList);
	}


	class ViewHolder{
		public TextView hbPaiBanTv;
		public TextView priceTv;
		public TextView resNoTv;
		public TextView resCntTv;
		public TextView yuyueTv;
		public ImageView leftImg;
		public TextView yuyueYearTv;
		public TextView yuyueMounthTv;
		public ImageView headPoint;
		public ImageView timeview;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		  System.out.println("ggggggggggggggggggg");
		DoctorPaibanInfo paibanInfo =(DoctorPaibanInfo) getItem(position);
		
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.doctor_child,null);
			viewHolder = new ViewHolder();
			viewHolder.hbPaiBanTv = (TextView) convertView.findViewById(R.id.hbpaiban);
			viewHolder.priceTv = (TextView) convertView.findViewById(R.id.price);
			viewHolder.resNoTv = (TextView) convertView.findViewById(R.id.resno);
			viewHolder.resCntTv = (TextView) convertView.findViewById(R.id.rescnt);
			viewHolder.yuyueTv = (TextView) convertView.findViewById(R.id.yuyuetv);
			viewHolder.leftImg = (ImageView) convertView.findViewById(R.id.leftimg);
			viewHolder.yuyueYearTv = (TextView) convertView.findViewById(R.id.yuyueyear);
			viewHolder.yuyueMounthTv = (TextView) convertView.findViewById(R.id.yuyuemounth);
			viewHolder.timeview = (ImageView) convertView.findViewById(R.id.timeview);
			viewHolder.headPoint = (ImageView) convertView.findViewById(R.id.headpoint);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		} 
		// The else branch matters because a view recycled from row 0 would otherwise keep its
		// marker. INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned.
		if(position == 0){viewHolder.headPoint.setVisibility(View.VISIBLE);}else{viewHolder.headPoint.setVisibility(View.INVISIBLE);}
		showPaiBanListItem(paibanInfo, viewHolder);
		return convertView;
	}

	
	public void showPaiBanListItem(DoctorPaibanInfo paibanInfo,ViewHolder holder){
		
    	// Without a date these defaults show an empty year line with a lone "/" below it.
    	String[] datestr = {"", "", ""};
     	String hbtime="",registerno="",price="",registercnt="";
		// Expects three dash-separated parts: "a-b-c" shows "a" on the year line and "b/c" below
		// it. Fewer parts throw ArrayIndexOutOfBoundsException at the setText calls further down;
		// a missing date leaves the parts empty.
		if (paibanInfo.getDate()!=null && !paibanInfo.getDate().equals("")) {
			 datestr = paibanInfo.getDate().split("-");
		}
		// A null time leaves the label empty, while an empty string shows the fixed label, so null
		// and empty are handled differently here.
		if (paibanInfo.getHBTime()!=null) {
			if(paibanInfo.getHBTime().equals("")){
			hbtime = "白天";
			}else{hbtime = paibanInfo.getHBTime();}
		}
		// A null or empty schedule number, price or remaining count each falls back to "- -".
		if (paibanInfo.getRegisterNo()!=null && !paibanInfo.getRegisterNo().equals("")) {
			registerno =paibanInfo.getRegisterNo();
		}else{registerno = "- -";}
		
		if (paibanInfo.getPrice()!=null && !paibanInfo.getPrice().equals("")) {
			price = paibanInfo.getPrice();
		}else{price = "- -";}
		 
		 if (paibanInfo.getResCount()!=null && !paibanInfo.getResCount().equals("")) {
			 // A count of "-1" is displayed as 50; any other non-empty count is shown as given, so
			 // "7" appears as 余号:7.
			 if (paibanInfo.getResCount().equals("-1")) {
				 registercnt="50";
			}else{
				 registercnt = paibanInfo.getResCount();
			} 
		 }else{registercnt = "- -";}
		 
		holder.hbPaiBanTv.setText(hbtime);
		// The currency sign is always prepended, so a missing price reads ￥- -.
		holder.priceTv.setText("￥"+price);
		holder.resNoTv.setText("排班号:"+registerno);
		holder.resCntTv.setText("余号:"+registercnt);
		holder.yuyueYearTv.setText(datestr[0]);
		holder.yuyueMounthTv.setText(datestr[1]+"/"+datestr[2]);
    	
    }
	
}
