/*
 * Binds PreZGInfo visit records to rows that show the doctor, job title, department, hospital,
 * visit day and an evaluation state label. addData appends records and ClearAddData replaces them,
 * each notifying the list view, and getData returns the live list. Rows are recycled through a
 * ViewHolder kept as each view's tag.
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

public class EvaluatonJzAdapter extends BaseAdapter{

	/**
	 * Public, so code outside the adapter can change it directly, and such edits show only after
	 * notifyDataSetChanged.
	 */
	public List<PreZGInfo> list=new ArrayList<PreZGInfo>();
	public LayoutInflater inflater;
	
	
	public EvaluatonJzAdapter(Context context){
		inflater=LayoutInflater.from(context);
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
		// The position doubles as the id, so ids shift whenever ClearAddData replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder=null;
		if(view==null){
			holder=new ViewHolder();
			view=inflater.inflate(R.layout.yuyuelist_listview_item, null);
			holder.img_head=(ImageView) view.findViewById(R.id.head);
			holder.tv_name=(TextView) view.findViewById(R.id.tv_name);
			holder.tv_title=(TextView) view.findViewById(R.id.tv_title);
			holder.tv_dapart=(TextView) view.findViewById(R.id.tv_depart);
			holder.tv_time=(TextView) view.findViewById(R.id.tv_time);
			holder.tv_hosptal=(TextView) view.findViewById(R.id.tv_hosptal);
			holder.tv_state=(TextView) view.findViewById(R.id.tv_state);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		// The doctor's name is shown with 医生 appended.
		holder.tv_name.setText(list.get(position).getDoctor()+"医生");
		holder.tv_title.setText(list.get(position).getDoctorJobtitle());
		// The department is shown only when present. Otherwise the recycled row's text is cleared.
		if(list.get(position).getDepName()!=null&&!list.get(position).getDepName().equals("")){
			holder.tv_dapart.setText(list.get(position).getDepName());
		}else{
			holder.tv_dapart.setText("");
		}
		holder.tv_hosptal.setText(list.get(position).getHospital());
		holder.tv_time.setText(list.get(position).getJZDay());
		// A non-empty star value shows 查看评价 in orange #fc780e. A null or empty one shows 待评价 in
		// pink #ec2369, and both branches set the colour so recycled rows never mix them.
		if(list.get(position).getStar()!=null&&!list.get(position).getStar().equals("")){
			holder.tv_state.setText("查看评价");
			holder.tv_state.setTextColor(Color.parseColor("#fc780e"));
		}else{
			holder.tv_state.setText("待评价");
			holder.tv_state.setTextColor(Color.parseColor("#ec2369"));
		}
		return view;
	}
	public void addData(List<PreZGInfo> datalist){
		this.list.addAll(datalist);
		notifyDataSetChanged();
	}
	/**
	 * Clears and refills in one step and notifies once, unlike addData, which keeps the existing
	 * rows.
	 */
	public void ClearAddData(List<PreZGInfo> datalist){
		this.list.clear();
		this.list.addAll(datalist);
		notifyDataSetChanged();
	}
	public List<PreZGInfo> getData(){
		return list;
	}
	
	class ViewHolder{
	     public ImageView img_head;
		 public TextView  tv_name;
		 public TextView tv_title;
		 public TextView tv_dapart;
		 public TextView tv_time;
		 public TextView tv_hosptal;
		 public TextView tv_state;
	}
}
