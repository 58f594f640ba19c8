/*
 * Shows each ReplytoReplys entry as one line of coloured HTML that reads: reply user, the word 回复
 * (reply), target user, a colon, then the content. Each text value is HTML-escaped by encode,
 * wrapped in font tags and parsed with Html.fromHtml. The constructor keeps the list it is given
 * by reference, so addReply and addReplys also change the caller's list.
 */
package com.ixnono.custom;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.ReplytoReplys;

import java.util.ArrayList;
import java.util.List;

public class CommentAllReplysAdapter extends BaseAdapter {
	/**
	 * A single holder field serves every row; it points at whichever row getView is binding at the
	 * moment.
	 */
	private ViewHolder viewHolder;
	private int appraiseId;
	private Context context;
	private LayoutInflater inflater;
	private List<ReplytoReplys> replys;

	public CommentAllReplysAdapter(Context context,
			List<ReplytoReplys> replys, int appraiseId) {
		super();
		this.replys = new ArrayList<ReplytoReplys>();
		this.inflater = LayoutInflater.from(context);
		this.replys = replys;
		this.appraiseId = appraiseId;
		this.context = context;
	}

	public int getCount() {
		return replys.size();
	}

	public Object getItem(int position) {
		return replys.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		if (replys != null) {
			if (view == null) {
				view = inflater.inflate(R.layout.item_comment_reply, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_comment_reply_writer = (TextView) view
						.findViewById(R.id.tv_comment_reply_writer);
				viewHolder.more_tv = (TextView) view
						.findViewById(R.id.more_tv);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// This adapter never shows the more link.
			viewHolder.more_tv.setVisibility(View.GONE);
			// For example, reply user A, target B and content x<y appear on screen as A回复B:x<y;
			// the < is escaped to &lt;, so it stays text instead of opening a tag.
			String finalStr = "<font color='#686DF8'>"
					+ encode(replys.get(position).getReplyuser()) + "</font>";
			finalStr += "<font color='#3c3c3c'>" + "回复" + "</font>";
			finalStr += "<font color='#686DF8'>"
					+ encode(replys.get(position).getUser()) + "</font>" + ":";
			finalStr += "<font color='#3c3c3c'>"
					+ encode(replys.get(position).getContent()) + "</font>";
			Spanned spt = Html.fromHtml(finalStr);
			viewHolder.tv_comment_reply_writer.setText(spt);
		}
		return view;
	}

	/**
	 * String.valueOf turns null into the text null, and htmlEncode escapes <, >, &, and both kinds
	 * of quote.
	 */
	static String encode(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	public List<ReplytoReplys> getReplys() {
		return replys;
	}

	public void setReplys(List<ReplytoReplys> replys) {
		this.replys = replys;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public class ViewHolder {
		private TextView tv_comment_reply_writer;
		private TextView tv_comment_reply_text, more_tv;
	}

	public int getAppraiseId() {
		return appraiseId;
	}

	public void setAppraiseId(int appraiseId) {
		this.appraiseId = appraiseId;
	}

	/**
	 * Adds to the shared list and redraws the view.
	 */
	public void addReply(ReplytoReplys reply) {
		replys.add(reply);
		notifyDataSetChanged();
	}

	public void addReplys(List<ReplytoReplys> replys) {
		this.replys.addAll(replys);
		notifyDataSetChanged();

	}

	/**
	 * Replaces the list without notifying the view; the previous list, which may be the caller's,
	 * keeps its entries.
	 */
	public void clearData() {
		replys = new ArrayList<ReplytoReplys>();
	}
}
