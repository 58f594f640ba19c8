/*
 * Lists EvaListInfo evaluations in evaforallitem rows showing time, content and satisfaction, and
 * recycles rows through a ViewHolder kept in the view's tag. setAllEvas replaces the list and
 * addAllEvas appends to it, and both notify the view. clearData swaps in a fresh empty list
 * without notifying.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.EvaListInfo;

import java.util.ArrayList;
import java.util.List;

public class EvaluateForAllDoctorsListAdapter extends BaseAdapter {
	private List<EvaListInfo> evaListInfos = new ArrayList<EvaListInfo>();
	private Context mContext;

	public EvaluateForAllDoctorsListAdapter(Context context) {
		mContext = context;

	}

	/**
	 * Keeps the caller's list itself, so addAllEvas later appends into that same object.
	 */
	public EvaluateForAllDoctorsListAdapter(List<EvaListInfo> infos) {
		evaListInfos = infos;
	}

	@Override
	public int getCount() {
		return evaListInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return evaListInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {

		public TextView evaContentTv;
		public TextView evaTimeTv;
		public TextView evaDescTv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// With no items nothing is bound and convertView is returned as given, which may be null.
		if (evaListInfos != null && evaListInfos.size() > 0) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				// Built on a list alone, the adapter inflates with the list's context.
				convertView = LayoutInflater.from(mContext == null ? parent.getContext() : mContext)
						.inflate(R.layout.evaforallitem, null);
				viewHolder = new ViewHolder();
				viewHolder.evaTimeTv = (TextView) convertView.findViewById(R.id.time);
				viewHolder.evaDescTv = (TextView) convertView.findViewById(R.id.desc);
				viewHolder.evaContentTv = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.evaTimeTv.setText(evaListInfos.get(position).getEvaTime());
			// String concatenation turns a null content or level into the text "null" after the
			// label.
			viewHolder.evaContentTv.setText("评价内容：" + evaListInfos.get(position).getEvaContent());
			viewHolder.evaDescTv.setText("满意程度：" + evaListInfos.get(position).getEvaDesc());
          
			
		}
		return convertView;
	}

	/**
	 * The old list object is left untouched and no notification is sent. Call notifyDataSetChanged
	 * afterwards for the view to drop its rows.
	 */
	public void clearData() {
		evaListInfos = new ArrayList<EvaListInfo>();
	}

	public List<EvaListInfo> getAllEvas() {
		return evaListInfos;
	}

	public void setAllEvas(List<EvaListInfo> infos) {
		evaListInfos = infos;
		notifyDataSetChanged();

	}

	public void addAllEvas(List<EvaListInfo> infos) {
		evaListInfos.addAll(infos);
		notifyDataSetChanged();

	}

}
