/*
 * Backs a list of doctors with DoctorInfo items, filling each doctor_group row with the doctor's
 * name, department and area, and recycles rows through a ViewHolder kept in the view's tag.
 * setInfos and notifyData replace the held list by reference, while setDoctorDatas, replaceAndAdd
 * and clear refill it in place. The in-place methods change whatever list object the adapter
 * holds, including one a caller passed in.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.DoctorInfo;

import java.util.ArrayList;
import java.util.List;

public class DoctorListAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list, so an adapter built with a Context alone reports zero rows. The
	 * list constructor swaps in the caller's list, and a null one fails at the first getCount.
	 */
	private List<DoctorInfo> doctorInfos = new ArrayList<DoctorInfo>();
	private Context mContext;

	/**
	 * Only this constructor sets mContext; with the list constructor it stays null and getView
	 * inflates with the parent's context.
	 */
	public DoctorListAdapter(Context context) {
		mContext = context;
	}

	public DoctorListAdapter(List<DoctorInfo> infos) {
		doctorInfos = infos;
	}

	@Override
	public int getCount() {
		return doctorInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return doctorInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		public TextView doctorNameTv;
		public TextView depNameTv;
		public TextView address;
		public ImageView expandImg;
		public ProgressBar myProgressBar;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// With no items nothing is bound and convertView is returned as given, which may be null.
		if (doctorInfos != null && doctorInfos.size() > 0) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext != null ? mContext : parent.getContext()).inflate(
						R.layout.doctor_group, null);
				viewHolder = new ViewHolder();
				viewHolder.doctorNameTv = (TextView) convertView
						.findViewById(R.id.doctor_name);
				viewHolder.depNameTv = (TextView) convertView
						.findViewById(R.id.dep_name);
				viewHolder.expandImg = (ImageView) convertView
						.findViewById(R.id.expand);
				viewHolder.address = (TextView) convertView
						.findViewById(R.id.tv_address);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.doctorNameTv.setText(doctorInfos.get(position)
					.getDoctorName());
			viewHolder.depNameTv.setText(doctorInfos.get(position).getDeptName());
			// A null area name clears the text that this recycled view showed for its previous
			// row.
			if (doctorInfos.get(position).getAreaName()!=null) {
				viewHolder.address.setText(doctorInfos.get(position).getAreaName());
			} else {
				viewHolder.address.setText("");
			}
		}
		return convertView;
	}


 public List<DoctorInfo> getDoctorDatas(){
	 return doctorInfos;
 }
 
 public void setDoctorDatas(List<DoctorInfo> infos){
	 // clear runs before addAll, so infos must be a different object from the held list; passing
	 // getDoctorDatas() back would leave the list empty.
	 doctorInfos.clear();
	 doctorInfos.addAll(infos);
	 notifyDataSetChanged();
 }
  
	public List<DoctorInfo> getInfos() { 
		return doctorInfos;
	}

	public void setInfos(List<DoctorInfo> infos) {
		// Swaps the list without notifying, so the caller must call notifyDataSetChanged before
		// the view reflects it.
		this.doctorInfos = infos;
	}

	public void notifyData(List<DoctorInfo> infos) {
		this.doctorInfos = infos;
	    notifyDataSetChanged();  
	} 

	public void clear() {
		doctorInfos.clear();
		notifyDataSetChanged();
	}

	public void replaceAndAdd(List<DoctorInfo> infos) {
		doctorInfos.clear();
		doctorInfos.addAll(infos);
		notifyDataSetChanged();

	}

}
