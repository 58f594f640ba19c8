/*
 * Shows department names as one-line rows, taking each name from a SelectDepartmentInfo through
 * SimpleBaseAdapter's textRow.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnono.entity.SelectDepartmentInfo;

import java.util.List;

/**
 * 科室列表
 */
public class SelectDepartmentAdapter extends SimpleBaseAdapter {

	public SelectDepartmentAdapter(Context context, List<SelectDepartmentInfo> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is cast, so a list given later through setList must also hold
		// SelectDepartmentInfo.
		return textRow(convertView, ((SelectDepartmentInfo) getItem(position)).deptName);
	}
}
