/*
 * Builds an AlertDialog titled 健康指标 with one input row per IndexItem, stacked in a vertical
 * LinearLayout. Each row is inflated from healthinfo_add_layout and labelled with the item's
 * getiName. Both buttons have null listeners, so AlertDialog just dismisses on either one. Only
 * the dialog is returned, so the edit fields are reachable only through its view tree.
 */
package com.ixnono.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.IndexItem;

import java.util.List;

public class DialogFactory {
	public static Dialog creatRequestDialog(Context context, List<IndexItem> idexItems) {
		AlertDialog.Builder customBuilder = new AlertDialog.Builder(context);
		LinearLayout myLinearlyout = new LinearLayout(context);
		myLinearlyout.setOrientation(LinearLayout.VERTICAL);
		TextView titleText;
		EditText text;
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout childLinearlyaout;
		// An empty list gives a dialog that has a title and buttons but no input rows.
		for(int i = 0; i< idexItems.size(); i++) {
			childLinearlyaout = (LinearLayout) inflater.inflate(
					R.layout.healthinfo_add_layout, null);
			titleText = (TextView) childLinearlyaout.findViewById(R.id.addcontenttitle_tv);
			text = (EditText) childLinearlyaout.findViewById(R.id.addcontentcontent_et);
			
			titleText.setText(idexItems.get(i).getiName());
			myLinearlyout.addView(childLinearlyaout);
		}
		
		
		customBuilder.setTitle("健康指标");

		// 绑定确认回调按钮
		customBuilder
				.setPositiveButton("确定", null);
		// 绑定取消回调按钮
		customBuilder
				.setNegativeButton("取消", null);
		customBuilder.setView(myLinearlyout);
		// 创建对话框
		
		Dialog customDialog = customBuilder.create();
		return customDialog;
	}
}
