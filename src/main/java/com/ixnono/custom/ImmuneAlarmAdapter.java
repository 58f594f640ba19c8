/*
 * Shows each immune alarm as two lines, date and vaccine, worded either as a reminder or as a
 * missed dose by one flag shared by every row. The list is held by reference from the constructor
 * or setAlarms, and rows are recycled through a ViewHolder in the view tag.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.ImmuneAlaram;

import java.util.List;

/**
 * 免疫提醒设置列表适配器
 */
public class ImmuneAlarmAdapter extends BaseAdapter{
	private Context c;
	private List<ImmuneAlaram> alarms;
	/**
	 * One flag for the whole list: true switches every row to the missed wording.
	 */
	private boolean outOfDate=false;
	
	public static class ViewHolder{
		public TextView text1;//提醒上文
		public TextView text2;//提醒下文
	}
	
	/**
	 * Keeps the caller's list itself, not a copy; getCount and getView read it directly, so it
	 * must be non-null.
	 */
	public ImmuneAlarmAdapter(Context _c,List<ImmuneAlaram> alarmInfo,boolean outOfdate){
		this.c = _c;
		this.alarms = alarmInfo;
		this.outOfDate = outOfdate;
	}
	
	@Override
	public int getCount() {
		return alarms.size();
	}

	@Override
	public Object getItem(int position) {
		return alarms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		ImmuneAlaram alarmInfo = alarms.get(position);
		if(convertView == null){
			convertView = LayoutInflater.from(c).inflate(R.layout.immune_alarm_item, null);
			viewholder = new ViewHolder();
			viewholder.text1 = (TextView) convertView.findViewById(R.id.textview1);
			viewholder.text2 = (TextView) convertView.findViewById(R.id.textview2);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Only text1's prefix differs: for date D and vaccine V an overdue row reads "您未于D" then
		// "注射V", a pending one "请于D" then "注射V".
		if(outOfDate){		
			viewholder.text1.setText("您未于" + alarmInfo.getDate());
			viewholder.text2.setText( "注射"+ alarmInfo.getVaccine());			
		}else{
			viewholder.text1.setText("请于" + alarmInfo.getDate());
			viewholder.text2.setText( "注射"+ alarmInfo.getVaccine());			
		}
		
		return convertView;
	}

	public Context getC() {
		return c;
	}

	public void setC(Context c) {
		this.c = c;
	}

	public List<ImmuneAlaram> getAlarms() {
		return alarms;
	}

	/**
	 * Swaps the list without notifying; the caller must call notifyDataSetChanged.
	 */
	public void setAlarms(List<ImmuneAlaram> alarms) {
		this.alarms = alarms;
	}

	public boolean isOutOfDate() {
		return outOfDate;
	}

	/**
	 * Also does not notify, so rows already shown keep the old wording until rebound.
	 */
	public void setOutOfDate(boolean outOfDate) {
		this.outOfDate = outOfDate;
	}
	
}
