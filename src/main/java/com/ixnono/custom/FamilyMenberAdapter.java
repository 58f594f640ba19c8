/*
 * Binds FamilyMenberInfo family members to rows with the name, relation, phone, ID card, head
 * image and an optional remove button. The list passed to the constructor is kept as it is, not
 * copied, so clearAddData and AddData change that same list. setIsEditor and setItemtColor only
 * change how later binds draw rows, which happens once the list view redraws. Head images load
 * through an ImageLoaderTool initialised with the member placeholder and the value 1000.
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
import com.ixnono.entity.FamilyMenberInfo;

import java.util.List;

public class FamilyMenberAdapter extends BaseAdapter{
	private List<FamilyMenberInfo> infolist;
    private LayoutInflater inflater;
    private boolean isEditor=false;
    private View.OnClickListener removeOnclick;
	/**
	 * Background resources for alternating rows, indexed by position % 2, so the array needs at
	 * least two entries. Even rows use strcolor[0] and odd rows strcolor[1].
	 */
	private int[] strcolor;
	private ImageLoaderTool imageLoaderTool;
    
    public FamilyMenberAdapter(Context context,List<FamilyMenberInfo> infolist,boolean iseditor,View.OnClickListener removeOnclick,int[] strcolor){
    	this.infolist=infolist;
    	this.isEditor=iseditor;
    	this.removeOnclick=removeOnclick;
    	this.strcolor=strcolor;
    	inflater=LayoutInflater.from(context);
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewholder=null;
		if(view==null){
			view=inflater.inflate(R.layout.family_menbers_listview_item, null);
		    viewholder=new ViewHolder();
			viewholder.head=(ImageView) view.findViewById(R.id.family_menbers_head);
            viewholder.name=(TextView) view.findViewById(R.id.family_menbers_name);
            viewholder.title=(TextView) view.findViewById(R.id.family_menber_title);
            viewholder.phone=(TextView) view.findViewById(R.id.family_menbers_phone);
            viewholder.card=(TextView) view.findViewById(R.id.family_menbers_card);
            viewholder.remove=(ImageView) view.findViewById(R.id.family_menbers_remove);
            viewholder.layout=(RelativeLayout) view.findViewById(R.id.item_layout);
            view.setTag(viewholder);
		}else{
			viewholder=(ViewHolder) view.getTag();
		}
		if(position%2==0){
			viewholder.layout.setBackgroundResource(strcolor[position%2]);
		}else{
			viewholder.layout.setBackgroundResource(strcolor[position%2]);
		}
		// A missing real name or ID card falls back to a fixed placeholder text, so recycled rows
		// never keep an earlier member's values.
		if(infolist.get(position).getRealName()!=null&&!infolist.get(position).getRealName().equals("")){
			viewholder.name.setText(infolist.get(position).getRealName());
		}else{
			viewholder.name.setText("此账号无真名");
		}
		
	    if(infolist.get(position).getIdCard()!=null&&!infolist.get(position).getIdCard().equals("")){
		   viewholder.card.setText(infolist.get(position).getIdCard());
	    }else{
	    	viewholder.card.setText("无身份证");
	    }
	    viewholder.phone.setText(infolist.get(position).getPhoneNumber());
	    viewholder.title.setText(infolist.get(position).getRelation());
		// In edit mode the remove icon is shown, and its tag carries this row's position so
		// removeOnclick can tell which member was tapped. The tag is also set when hidden, so it
		// always matches the current row.
		if(isEditor){
		    viewholder.remove.setTag(position);
		    viewholder.remove.setOnClickListener(removeOnclick);
		    viewholder.remove.setVisibility(View.VISIBLE);
		}else{
			viewholder.remove.setVisibility(View.GONE);
			viewholder.remove.setTag(position);
		}
		// The head path is appended to the fixed server base before loading through
		// ImageLoaderTool.
		imageLoaderTool.displayImage("http://health.example/HealthServer/"+infolist.get(position).getHeadImg(), viewholder.head);
		return view;
	}
	
	/**
	 * Does not notify, so the new colours appear only on rows bound after the next redraw.
	 */
	public void setItemtColor(int[] strcolor){
		this.strcolor=strcolor;
	}
	
	/**
	 * Does not notify either: callers need notifyDataSetChanged for visible rows to show or hide
	 * the remove icon.
	 */
	public void setIsEditor(boolean iseditor){
		this.isEditor=iseditor;
	}
	public void clearAddData(List<FamilyMenberInfo> info){
		this.infolist.clear();
		this.infolist.addAll(info);
		notifyDataSetChanged();
	}
	
	public void AddData(List<FamilyMenberInfo> info){
		this.infolist.addAll(info);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the same list object that was given to the constructor.
	 */
	public List<FamilyMenberInfo> getData(){
		return infolist;
	}
	class ViewHolder{
		public ImageView head;
		public TextView name;
		public TextView title;
		public TextView phone;
		public TextView card;
		public ImageView remove;
		public RelativeLayout layout;
    }
}
