/*
 * Lists consultation records under section headings. Records are appended through
 * addQuestionsRecord and kept in the order given. A row's heading shows only when its record's
 * getFirtsort() is true, so the caller decides where a section begins.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.QuestionRecordBySortEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A doctor's consultation record: each question with its time, under a section title where a
 * section starts (快速提问 for type 1, 医生咨询 for the rest).
 */
public class RecordQuestionAdapter extends BaseAdapter {
	private List<QuestionRecordBySortEntity> records = new ArrayList<QuestionRecordBySortEntity>();
	private LayoutInflater inflater;

	public RecordQuestionAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.record_question_item, null);
		}
		QuestionRecordBySortEntity record = records.get(position);
		TextView sort = (TextView) convertView.findViewById(R.id.record_sort);
		// The visibility is set on every call, shown or not, because a recycled row may still
		// carry the heading of an earlier record.
		sort.setVisibility(record.getFirtsort() ? View.VISIBLE : View.GONE);
		// Any type other than 1, e.g. 2 or 0, gives the 医生咨询 heading.
		sort.setText(record.getQuestion().getType() == 1 ? "快速提问" : "医生咨询");
		((TextView) convertView.findViewById(R.id.ques_content)).setText(record.getQuestion().getQues_info());
		((TextView) convertView.findViewById(R.id.ask_time)).setText(record.getQuestion().getBefQuesTime());
		return convertView;
	}

	/** Appends the rows. */
	public void addQuestionsRecord(List<QuestionRecordBySortEntity> list) {
		// The given list's items are copied into records, so later changes to that list do not
		// reach the adapter.
		records.addAll(list);
		notifyDataSetChanged();
	}

	public void clearData() {
		// The list is not notified here. Rows already drawn stay until notifyDataSetChanged runs,
		// e.g. through the next addQuestionsRecord.
		records.clear();
	}
}
