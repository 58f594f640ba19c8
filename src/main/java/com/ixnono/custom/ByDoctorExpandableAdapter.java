/*
 * Backs an expandable list in which each group is a doctor, shown by name and department, and each
 * child is one of that doctor's schedule entries. setDoctorDatas replaces the whole group list,
 * while updateChildDatas appends entries to one doctor's list; both then refresh the view. A group
 * row shows either a progress bar or an expand arrow, chosen by that doctor's isShowPorgress flag.
 */
package com.ixnono.custom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.DoctorInfo;
import com.ixnono.entity.DoctorPaibanInfo;

import java.util.ArrayList;
import java.util.List;

public class ByDoctorExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * getGroup and getGroupCount tolerate a null list, but getChildView, getGroupView and
	 * updateChildDatas assume both this list and each doctor's data list are non-null.
	 */
	private List<DoctorInfo> doctorInfos = new ArrayList<DoctorInfo>();
	private Context c;

	public ByDoctorExpandableAdapter(Context c) {
		super();
		this.c = c;
	}

	public Context getActivity() {
		return c;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Null or empty groups yield no child; otherwise an out-of-range child position throws
		// from the inner list.
		if (doctorInfos == null || doctorInfos.size() == 0) {
			return null;
		}

		return doctorInfos.get(groupPosition).getData().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		List<DoctorPaibanInfo> doctorDetailInfosList = doctorInfos.get(
				groupPosition).getData();
		// With no entries the incoming view is returned as is, and it may be null.
		if (doctorDetailInfosList == null || doctorDetailInfosList.size() == 0) {
			return convertView;
		}

		ChildViewHolder childVH;

		// A fresh row gets its holder here, and the tag is set after binding below, so recycled
		// rows find the holder on the next call.
		if (convertView == null) {

			convertView = LayoutInflater.from(this.c).inflate(
					R.layout.doctor_child, null);
			childVH = new ChildViewHolder();
			childVH.doctorPaibanTv = (TextView) convertView
					.findViewById(R.id.doctor_paiban);

		} else {
			childVH = (ChildViewHolder) convertView.getTag();
		}

		/** add information **/

		DoctorPaibanInfo d = doctorInfos.get(groupPosition)
				.getData().get(childPosition);

		String hbTime = d.getHBTime();
		String pbTime = d.getDate();
		String resCount = d.getResCount();
		String depName = d.getDeptName();
		// Joins department, then date and time with no separator between them, then remaining
		// slots: department A, date X, time Y and count 5 give A-XY-剩余号源5.
		childVH.doctorPaibanTv.setText(depName + "-" + pbTime + hbTime + "-"
				+ "剩余号源" + resCount);

		convertView.setTag(childVH);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Zero when no groups are loaded; otherwise the size of that doctor's entry list.
		if (doctorInfos == null || doctorInfos.size() == 0) {
			return 0;
		} else {
			return doctorInfos.get(groupPosition).getData().size();
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (doctorInfos == null) {
			return null;
		}
		return doctorInfos.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		if (doctorInfos == null) {
			return 0;
		} else {
			return doctorInfos.size();
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		groupViewHolder groupVH;

		if (convertView == null) {

			Log.e("tag", "positon " + groupPosition
					+ " convertView is null, new: " + convertView);
			convertView = LayoutInflater.from(this.c).inflate(
					R.layout.doctor_group, null);
			groupVH = new groupViewHolder();
			groupVH.doctorNameTv = (TextView) convertView
					.findViewById(R.id.doctor_name);
			groupVH.depNameTv = (TextView) convertView
					.findViewById(R.id.dep_name);
			groupVH.expandImg = (ImageView) convertView
					.findViewById(R.id.expand);
			groupVH.myProgressBar = (ProgressBar) convertView
					.findViewById(R.id.myprogress2);
			convertView.setTag(groupVH);
		} else {
			Log.e("tag", "positon " + groupPosition
					+ " convertView is not null, " + convertView);
			groupVH = (groupViewHolder) convertView.getTag();
		}

		/** add information **/
                 Log.e("doctorinfo", doctorInfos.get(groupPosition).getDoctorName());
			     groupVH.doctorNameTv.setText(doctorInfos.get(groupPosition)
				.getDoctorName());
			     groupVH.depNameTv.setText(doctorInfos.get(groupPosition).getDeptName());
		
			Log.e("name", doctorInfos.get(groupPosition).getDoctorName()
				+ "");

         convertView.setTag(groupVH);
		ImageView expandBtn = (ImageView) convertView
				.findViewById(R.id.expand);

		// The progress bar and the expand icon are exclusive: while isShowPorgress is true the bar
		// shows and the arrow is hidden.
		if (!doctorInfos.get(groupPosition).isShowPorgress()) {
			// 不显示progress
			groupVH.myProgressBar.setVisibility(View.GONE);
			expandBtn.setVisibility(View.VISIBLE);
			// A doctor with entries shows isexpand when expanded and unexpand when collapsed; a
			// doctor with no entries always shows unexpand.
			if (doctorInfos.get(groupPosition).getData().size() > 0) {
				expandBtn.setImageResource(R.drawable.unexpand);

				if (isExpanded) {
					expandBtn.setImageResource(R.drawable.isexpand);
				}
			} else {

				expandBtn.setImageResource(R.drawable.unexpand);
			}
		} else {
			// 显示progress
			groupVH.myProgressBar.setVisibility(View.VISIBLE);
			expandBtn.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they are not stable across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class groupViewHolder {
		public TextView doctorNameTv;
		public TextView depNameTv;
		public ImageView expandImg;
		public ProgressBar myProgressBar;

	}

	class ChildViewHolder {
		public TextView doctorPaibanTv;
	}

	public List<DoctorInfo> getDoctorDatas() {
		return doctorInfos;
	}

	/**
	 * Keeps the caller's list reference, so later edits the caller makes to that list show after
	 * the next refresh.
	 */
	public void setDoctorDatas(List<DoctorInfo> doctorInfos) {
		this.doctorInfos = doctorInfos;
		this.notifyDataSetChanged();
	}

	/**
	 * Appends to one doctor's existing entries rather than replacing them, so passing the same
	 * entries twice lists them twice.
	 */
	public void updateChildDatas(int groupPosition,
			List<DoctorPaibanInfo> doctorPaibanInfos) {

		doctorInfos.get(groupPosition).getData().addAll(doctorPaibanInfos);
		this.notifyDataSetChanged();

	}

}
