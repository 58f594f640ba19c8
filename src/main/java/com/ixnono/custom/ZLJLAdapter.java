/*
 * Shows ZLJLResponse records, each with a doctor, a diagnosis name, a time and up to three
 * distinct zxks values taken from its YzList. getView fills a ViewHolder kept as the view's tag.
 * It collects the record's distinct zxks strings in first-seen order and shows one LinearLayout
 * per string, hiding the unused ones. setZljlResponses replaces the list, addZljlResponse and
 * addZljlResponses append to it, and addFirstZljlResponse prepends to it; each then calls
 * notifyDataSetChanged.
 */
package com.ixnono.custom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.ZLJLResponse;

import java.util.ArrayList;
import java.util.List;

public class ZLJLAdapter  extends BaseAdapter{

	private List<ZLJLResponse> zljlResponses=new ArrayList<ZLJLResponse>();
	private List<ZLJLResponse> myTest=new ArrayList<ZLJLResponse>();
	private Context c;

	public ZLJLAdapter(Context c) {
		super();
		this.c = c;
	}
	@Override
	public int getCount(){
		return zljlResponses.size();
	}
	@Override
	public Object getItem(int position){
		return zljlResponses.get(position);
	}
	@Override
	public long getItemId(int position){
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		final ViewHolder childVH;
		// Rows are built only while the list is non-empty. getCount returns the same size, so the
		// list view asks for no rows when it is zero.
		if(zljlResponses.size()!=0){
			if(convertView==null){
				convertView=LayoutInflater.from(c).inflate(R.layout.zljl_item_mod_layout, null);
				childVH=new ViewHolder();
				childVH.docName=(TextView)convertView.findViewById(R.id.zl_docname);
				childVH.bingLi=(TextView)convertView.findViewById(R.id.zl_bingli);
				childVH.departTv=(TextView)convertView.findViewById(R.id.zl_deparet_tv);
				childVH.departTv2=(TextView)convertView.findViewById(R.id.zl_deparet_tv2);
				childVH.departTv3=(TextView)convertView.findViewById(R.id.zl_deparet_tv3);
				childVH.departLayout1=(LinearLayout)convertView.findViewById(R.id.layout1);
				childVH.departLayout2=(LinearLayout)convertView.findViewById(R.id.layout2);
				childVH.departLayout3=(LinearLayout)convertView.findViewById(R.id.layout3);
				childVH.timeTv=(TextView)convertView.findViewById(R.id.zl_time_tv);
				
			}else{
				// The holder is stored with setTag only after the fields are filled further down,
				// so a recycled view already carries it here.
				childVH=(ViewHolder)convertView.getTag();
			}
			ZLJLResponse zljlResponse=zljlResponses.get(position);
			List<String> zxksList=new ArrayList<String>();
			List<String> departTvList=new ArrayList<String>();
			// Removes duplicates with List.contains, which compares with equals and keeps
			// first-seen order. For zxks values A, B, A, C the list becomes [A, B, C], and all
			// three layouts are shown.
			for(int i=0;i<zljlResponse.getYzList().size();i++){
				if(!departTvList.contains(zljlResponse.getYzList().get(i).getZxks())){
					departTvList.add(zljlResponse.getYzList().get(i).getZxks());
				}
			}
			// The four size checks cannot overlap, so exactly one of them sets all three
			// visibilities on each call. This matters because a recycled row may still show
			// layouts from its previous record.
			if(departTvList.size()<=0){
				childVH.departLayout1.setVisibility(View.GONE);
				childVH.departLayout2.setVisibility(View.GONE);
				childVH.departLayout3.setVisibility(View.GONE);
			}
			if(departTvList.size()==1){
				childVH.departLayout1.setVisibility(View.VISIBLE);
				childVH.departLayout2.setVisibility(View.GONE);
				childVH.departLayout3.setVisibility(View.GONE);
				childVH.departTv.setText(departTvList.get(0));
			}
			if(departTvList.size()==2){
				childVH.departLayout1.setVisibility(View.VISIBLE);
				childVH.departLayout2.setVisibility(View.VISIBLE);
				childVH.departLayout3.setVisibility(View.GONE);
				childVH.departTv.setText(departTvList.get(0));
				childVH.departTv2.setText(departTvList.get(1));
			}
			// Only the first three distinct values are displayed. With five distinct values, the
			// fourth and fifth are not shown.
			if(departTvList.size()>=3){
				childVH.departLayout1.setVisibility(View.VISIBLE);
				childVH.departLayout2.setVisibility(View.VISIBLE);
				childVH.departLayout3.setVisibility(View.VISIBLE);
				childVH.departTv.setText(departTvList.get(0));
				childVH.departTv2.setText(departTvList.get(1));
				childVH.departTv3.setText(departTvList.get(2));
				
			}
			childVH.docName.setText(zljlResponse.getZdys());
			childVH.bingLi.setText((zljlResponse.getZdmc()));
			childVH.timeTv.setText(zljlResponse.getJzsj());
			convertView.setTag(childVH);
		}
		return convertView;
	}
	class ViewHolder{
		public TextView docName;
		public TextView bingLi;
		public TextView departTv;
		public TextView departTv2;
		public TextView departTv3;
		public LinearLayout departLayout1;
		public LinearLayout departLayout2;
		public LinearLayout departLayout3;
		public TextView timeTv;
	}
	public List<ZLJLResponse> getZljlResponses() {
		return zljlResponses;
	}
	/**
	 * Keeps the reference rather than copying, so the caller's list becomes the adapter's list and
	 * later add calls change it.
	 */
	public void setZljlResponses(List<ZLJLResponse> zljlResponses) {
		this.zljlResponses = zljlResponses;
		notifyDataSetChanged();
	}
	public void addZljlResponse(List<ZLJLResponse> zljlResponse){
		zljlResponses.addAll(zljlResponse);
		notifyDataSetChanged();
	}
	/**
	 * Inserts the batch at index 0, keeping its own order ahead of the existing entries. The log
	 * prints the batch size.
	 */
	public void addFirstZljlResponse(List<ZLJLResponse> zljlResponse){
		zljlResponses.addAll(0, zljlResponse);
		Log.e("zljlAdd",zljlResponse.size()+"");
		notifyDataSetChanged();
	}
	public void addZljlResponses(List<ZLJLResponse> zljlResponse){
		zljlResponses.addAll(zljlResponse);
		notifyDataSetChanged();
	}
	public Context getC() {
		return c;
	}
	public void setC(Context c) {
		this.c = c;
	}

}
