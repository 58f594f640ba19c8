/*
 * Keeps the list and answers its size and items for subclasses, which supply only getView. setList
 * swaps the list and redraws. The image loader is prepared with doc_head_default for every state.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;

import java.util.List;

/**
 * 列表适配器基类：持有数据、布局加载器与头像加载工具，子类只写 getView
 */
public abstract class SimpleBaseAdapter extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected ImageLoaderTool imageLoaderTool = new ImageLoaderTool();
	private List<? extends Object> data;

	public SimpleBaseAdapter(Context context, List<? extends Object> data) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.data = data;
		imageLoaderTool.initImageLoader(context, R.drawable.doc_head_default, R.drawable.doc_head_default,
				R.drawable.doc_head_default, 0);
	}

	public void setList(List<? extends Object> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	/** 只有一行文字的列表项 */
	protected View textRow(View convertView, String text) {
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView).setText(text);
		return convertView;
	}

	@Override
	public int getCount() {
		// data must not be null: a null list from the constructor or from setList fails on the
		// first count.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
