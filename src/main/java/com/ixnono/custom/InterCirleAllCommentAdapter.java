/*
 * Renders replies to replies as one coloured line each, replying user, "回复", target user, a colon
 * and the content, built as HTML and turned into styled text with Html.fromHtml. Each of the three
 * fields goes through CommentAllReplysAdapter.encode before it is placed in the markup. The reply
 * list is the one handed to the constructor; addReply and addReplys append to it and notify, while
 * clearData empties it without notifying.
 */
package com.ixnono.custom;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.InterCirleReplytoReplys;

import java.util.ArrayList;
import java.util.List;

import static com.ixnono.custom.CommentAllReplysAdapter.encode;

public class InterCirleAllCommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List<InterCirleReplytoReplys> replys = new ArrayList<InterCirleReplytoReplys>();
	/**
	 * Holds the holder of the row bound last; getView reassigns it on every call before using it.
	 */
	private ViewHolder viewHolder;
	/**
	 * Only stored and exposed through its getter and setter; getView does not read it.
	 */
	private int appraiseId;
	private Context context;

	public InterCirleAllCommentAdapter(Context _c,
			List<InterCirleReplytoReplys> replys, int appraiseId) {
		this.inflater = LayoutInflater.from(_c);
		this.replys = replys;
		this.appraiseId = appraiseId;
		this.context = _c;
	}

	/**
	 * The whole reply line goes into the writer view; more_tv is only hidden.
	 */
	public class ViewHolder {
		private TextView tv_comment_reply_writer, tv_comment_reply_text,
				more_tv;
	}

	@Override
	public int getCount() {
		return replys.size();
	}

	@Override
	public Object getItem(int position) {
		return replys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Binding runs only when the reply list is non-null.
		if (replys != null) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_comment_reply,
						null);
				this.viewHolder = new ViewHolder();
				this.viewHolder.tv_comment_reply_writer = (TextView) convertView
						.findViewById(R.id.tv_comment_reply_writer);
				this.viewHolder.more_tv = (TextView) convertView
						.findViewById(R.id.more_tv);
				convertView.setTag(this.viewHolder);
			} else {
				this.viewHolder = (ViewHolder) convertView.getTag();
			}
			// Hidden on every row, reused or new.
			this.viewHolder.more_tv.setVisibility(View.GONE);
			Spanned spt;

			// For replying user A, target B and content C the line reads "A回复B:C": both names in
			// #686DF8, "回复" and the content in #3c3c3c, and the colon in the view's default
			// colour.
			String text = "<font color='#686DF8'>" + encode(replys.get(position).getReplyuser())
					+ "</font>";
			text = text + "<font color='#3c3c3c'>" + "回复" + "</font>";

			text = text + "<font color='#686DF8'>"
					+ encode(replys.get(position).getUser()) + "</font>"
					+ ":";
			spt = Html.fromHtml(text + "<font color='#3c3c3c'>"
					+ encode(replys.get(position).getContent()) + "</font>");

			this.viewHolder.tv_comment_reply_writer.setText(spt);
		}

		return convertView;
	}

	public List<InterCirleReplytoReplys> getReplys() {
		return replys;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public int getAppraiseId() {
		return appraiseId;
	}

	public void setAppraiseId(int appraiseId) {
		this.appraiseId = appraiseId;
	}

	/**
	 * Appends to the list given to the constructor, so the caller's list grows too.
	 */
	public void addReply(InterCirleReplytoReplys reply) {
		replys.add(reply);
		this.notifyDataSetChanged();
	}

	/**
	 * Appends every element of the given list and refreshes once.
	 */
	public void addReplys(List<InterCirleReplytoReplys> replys) {
		this.replys.addAll(replys);
		this.notifyDataSetChanged();
	}

	/**
	 * Does not notify, and empties the caller's list as well since it is the same object.
	 */
	public void clearData() {
		this.replys.clear();
	}
}
