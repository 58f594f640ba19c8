/*
 * Binds EvaluateInfo records to evaluateitem rows showing the doctor name, satisfaction, visit day
 * and an action label whose text and colour follow the item's tag, and recycles rows through a
 * ViewHolder tag. Each bind also stores the row's content and satisfaction in evaCotent and
 * evaDesc, so their getters return the most recently bound row, not a chosen one. The list is
 * replaced by setInfos or notifyData, extended by addAllInfos and emptied by clearData.
 */
package com.ixnono.custom;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.activity.ClickShow;
import com.ixnono.entity.EvaluateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for EvaluateInfo rows. Every call to getView also passes the row to ClickShow.Myclick,
 * when the adapter was built with one.
 */
public class EvaluateListAdapter extends BaseAdapter {
	private List<EvaluateInfo> evaluateinfos = new ArrayList<EvaluateInfo>();
	/**
	 * Serves both as the inflater source and as the per-row callback; it is null when the adapter
	 * is built from a list alone.
	 */
	private ClickShow clickShow;
	private String evaCotent,evaDesc;
	public EvaluateListAdapter(ClickShow context) {
		clickShow = context;

	}

	/**
	 * Keeps the caller's list itself, so addAllInfos appends into that object.
	 */
	public EvaluateListAdapter(List<EvaluateInfo> infos) {
		evaluateinfos = infos;
	}

	public String getEvaCotent() {
		return evaCotent;
	}

	public void setEvaCotent(String evaCotent) {
		this.evaCotent = evaCotent;
	}

	public String getEvaDesc() {
		return evaDesc;
	}

	public void setEvaDesc(String evaDesc) {
		this.evaDesc = evaDesc;
	}

	@Override
	public int getCount() {
		return evaluateinfos.size();
	}

	@Override
	public Object getItem(int position) {
		return evaluateinfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {

		public TextView doctorNameTv;
		public TextView tranFlowTv;
		public TextView timeTv;
		public TextView evaluateTv;
		public TextView evaCheckTv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (evaluateinfos != null && evaluateinfos.size() > 0) {
			ViewHolder holder = null;
			if (convertView == null) {
				// Built on a list alone, the adapter inflates with the list's context.
				convertView = (clickShow == null ? LayoutInflater.from(parent.getContext())
						: clickShow.getLayoutInflater()).inflate(R.layout.evaluateitem, null);
				holder = new ViewHolder();
				holder.doctorNameTv = (TextView) convertView.findViewById(R.id.doctorname);
				holder.tranFlowTv = (TextView) convertView.findViewById(R.id.tranflow);
				holder.timeTv = (TextView) convertView.findViewById(R.id.time);
				holder.evaluateTv = (TextView) convertView.findViewById(R.id.evaluatetv);
				holder.evaCheckTv = (TextView) convertView.findViewById(R.id.evachecktv); 
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Any exception while binding, such as one from a null item, is swallowed, and the
			// recycled row keeps whatever text it held before.
			try {
				String doctorName = evaluateinfos.get(position).getDoctorName();
				evaCotent=evaluateinfos.get(position).getEvaContent();
				setEvaCotent(evaCotent);
				evaDesc=evaluateinfos.get(position).getEvaDesc();
				setEvaDesc(evaDesc);
				String jiuzhenDay = evaluateinfos.get(position).getJzDay();
				holder.doctorNameTv.setText(doctorName);
				// A null satisfaction value shows as the text "null" after the label.
				holder.tranFlowTv.setText("满意度：" + evaDesc);
				holder.timeTv.setText("时间：" + jiuzhenDay);
				// Tag 1 and tag 0 each get their own fixed label and colour. Any other tag leaves
				// the text and colour from the recycled row or the layout.
				if (evaluateinfos.get(position).getTag()==1) {
					String evaCotentTag="查看";
					holder.evaluateTv.setTextColor(Color.parseColor("#deb977"));
					holder.evaluateTv.setText(evaCotentTag);
				}else if (evaluateinfos.get(position).getTag()==0) {
					String evaCotentTag="评价";
					holder.evaluateTv.setTextColor(Color.parseColor("#3ca592"));
					holder.evaluateTv.setText(evaCotentTag);
				}
			
				
			} catch (Exception e) {
			}
			convertView.setTag(holder);
		}
		// Called on every bind, including when the list is empty and convertView was never
		// inflated; an adapter built on a list alone has no ClickShow to call.
		if (clickShow != null)
			clickShow.Myclick(position, convertView);
		return convertView;
	}

	public List<EvaluateInfo> getInfos() {
		return evaluateinfos;
	}

	public void setInfos(List<EvaluateInfo> infos) {
		this.evaluateinfos = infos;
		notifyDataSetChanged();
	}

	public void notifyData(List<EvaluateInfo> infos) {
		this.evaluateinfos = infos;
		notifyDataSetChanged();
	}

	public void addAllInfos(List<EvaluateInfo> infos) {
		this.evaluateinfos.addAll(infos);
		notifyDataSetChanged();
	}

	public void clearData() {
		// Sends no notification, so notifyDataSetChanged must follow for the list to redraw. The
		// previous list object keeps its items.
		evaluateinfos = new ArrayList<EvaluateInfo>();
	}

}
