/*
 * Binds UserInfo household members to rows that show the real name, phone number and head image,
 * loaded through an ImageLoaderTool initialised with the member placeholder drawable passed three
 * times and the value 1000. clearAddData replaces the members and AddData appends them, each
 * notifying the list view. Rows are recycled through a ViewHolder stored as each view's tag.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class FamilyHouseHoldPermissionAdapter extends BaseAdapter{
   private LayoutInflater inflater;
   /**
    * Owned by the adapter: callers' lists are copied in, while getData returns this live list.
    */
   private List<UserInfo> infolist=new ArrayList<UserInfo>();
   private ImageLoaderTool imageLoaderTool;
   
   public FamilyHouseHoldPermissionAdapter(Context context){
	   this.inflater=LayoutInflater.from(context);
	   imageLoaderTool=new ImageLoaderTool();
	   imageLoaderTool.initImageLoader(context, R.drawable.family_other_member_img, R.drawable.family_other_member_img,R.drawable.family_other_member_img, 1000);
   }
	@Override
	public int getCount() {
		return infolist.size();
	}

	@Override
	public Object getItem(int position) {
		return infolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		// Holds the bound row, and is assigned only when the list has items.
		View view1=null;
		if(infolist.size()>0){
			ViewHolder viewholder=null;
		if(view==null){
			viewholder=new ViewHolder();
			view=inflater.inflate(R.layout.health_household_listview_item, null);
			viewholder.head=(ImageView) view.findViewById(R.id.health_household_img);
		    viewholder.name=(TextView) view.findViewById(R.id.health_household_name);
		    viewholder.phone=(TextView) view.findViewById(R.id.health_household_phone);
		    viewholder.setting=(ImageView) view.findViewById(R.id.health_household_setting);
		    viewholder.setting.setTag(position);
		    viewholder.layout=(RelativeLayout) view.findViewById(R.id.layout);
		    view.setTag(viewholder);
		}else{
			viewholder=(ViewHolder) view.getTag();
		}
		// The background selector is reapplied on every bind, so every row, recycled or new, uses
		// the same resource.
		viewholder.layout.setBackgroundResource(R.drawable.white_background_seletor);
		viewholder.name.setText(infolist.get(position).getRealName());
	    viewholder.phone.setText(infolist.get(position).getPhoneNumber());
	    // The head path is appended to the fixed server base, and ImageLoaderTool handles loading
	    // and the placeholder.
	    imageLoaderTool.displayImage("http://health.example/HealthServer/"+infolist.get(position).getHeadImg(), viewholder.head);
	    view1=view;
	   }
		return view1;
	}
   
	public void clearAddData(List<UserInfo> info){
		this.infolist.clear();
		this.infolist.addAll(info);
		notifyDataSetChanged();
	}
	
	/**
	 * Appends after the current members instead of replacing them as clearAddData does.
	 */
	public void AddData(List<UserInfo> info){
		this.infolist.addAll(info);
		notifyDataSetChanged();
	}
	
	public List<UserInfo> getData(){
		return infolist;
	}
	class ViewHolder{
		public ImageView head;
		public TextView name;
		public TextView phone;
		public ImageView setting;
		public RelativeLayout layout;
    }
}
