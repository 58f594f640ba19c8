/*
 * Shows up to msize replies to one comment in a list, each as one coloured HTML line reading
 * "replier 回复 user: content". Every text part goes through the statically imported encode before
 * Html.fromHtml parses it. The row at index msize - 1 can show a "more" label that opens
 * ReplyDetailListActiviy with appraiseId and the comment object. A single viewHolder field is
 * reused by each getView call, so it only holds the holder of the row being bound at that moment.
 */
package com.ixnono.custom;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.activity.ReplyDetailListActiviy;
import com.ixnono.entity.NewReplys;
import com.ixnono.entity.ReplytoReplys;

import java.util.List;

import static com.ixnono.custom.CommentAllReplysAdapter.encode;

/**
 * 全部回复的适配器
 */
public class CommentReplysAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<ReplytoReplys> replys;
	private ViewHolder viewHolder;
	private boolean isMore = false;
	private int msize;
	private int appraiseId;
	private Context context;
	private NewReplys comment;//评论对象
	
	public CommentReplysAdapter(Context context, List<ReplytoReplys> replys, boolean isMore, int msize, int appraiseId, NewReplys comment){
		 inflater = LayoutInflater.from(context);
		 this.replys = replys;
		 this.isMore = isMore;
		 this.msize = msize;
		 this.appraiseId = appraiseId;
		 this.context = context;
		 this.comment = comment;
	}

	@Override
	public int getCount() {
		// Caps the row count at msize, e.g. 5 replies with msize 3 give 3 rows, while 2 replies
		// give 2 rows.
		return replys.size() > msize ?msize : replys.size();
	}

	@Override
	public Object getItem(int position) {
		// Indexes replys directly, so positions past getCount are still accepted if the list is
		// long enough.
		return replys.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The position doubles as the row id, so ids are not stable if replys changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(replys != null){
			if (convertView == null) {
				// Inflated with a null parent, so the row's root layout params come from the
				// layout file alone.
				convertView = inflater.inflate(R.layout.item_comment_reply, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_comment_reply_writer = (TextView) convertView.findViewById(R.id.tv_comment_reply_writer);
				viewHolder.more_tv = (TextView) convertView.findViewById(R.id.more_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Taken when all replies are requested or when replies exceed msize, i.e. whenever the
			// list is truncated.
			if(isMore || replys.size() > msize){//全部回复或者回复数大于msize
				// The last visible row of a capped list, e.g. index 2 when msize is 3, gets the
				// more label.
				if(position == msize - 1){
					viewHolder.more_tv.setVisibility(View.VISIBLE);
					// The listener is set on each bind because recycled rows may carry one from an
					// earlier position.
					viewHolder.more_tv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// appraiseId and comment are read when the label is clicked, not when
							// the row is bound, so later setter calls take effect. Passing comment
							// through putExtra means NewReplys must be Serializable or Parcelable
							// for this to compile.
							Intent intent = new Intent(context, ReplyDetailListActiviy.class);
							intent.putExtra("appraiseId", getAppraiseId());
							intent.putExtra("comment", comment);
							getContext().startActivity(intent);
						}
					});
				}else{
					viewHolder.more_tv.setVisibility(View.GONE);
				}
				viewHolder.tv_comment_reply_writer.setText(replys.get(position).getReplyuser());
				String header = "";
				// For replier "A", user "B" and content "hi", the final markup renders as A回复B:hi,
				// with the names in blue and the rest in grey.
				header = header + "<font color='#1566a4'>" + encode(replys.get(position).getReplyuser()) + "</font>";
				header = header+"<font color='#3c3c3c'>" + "回复" + "</font>";
				header = header+"<font color='#1566a4'>" + encode(replys.get(position).getUser()) + "</font>" + ":";
				Spanned spt = Html.fromHtml(header + "<font color='#3c3c3c'>" + encode(replys.get(position).getContent()) + "</font>"); 
				viewHolder.tv_comment_reply_writer.setText(spt);
			}else if(!isMore){
				if(replys.size() > msize){//若回复数大于msize让最后一条显示查看更多
					if(position == msize - 1){
						viewHolder.more_tv.setVisibility(View.VISIBLE);
						viewHolder.more_tv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, ReplyDetailListActiviy.class);
								intent.putExtra("appraiseId", getAppraiseId());
								intent.putExtra("comment", comment);
								getContext().startActivity(intent);
							}
						});
					}else{
						viewHolder.more_tv.setVisibility(View.GONE);
					}
					viewHolder.tv_comment_reply_writer.setText(replys.get(position).getReplyuser());
					String header = "";
					header = header + "<font color='#1566a4'>" + encode(replys.get(position).getReplyuser()) + "</font>";
					header = header+"<font color='#3c3c3c'>" + "回复" + "</font>";
					header = header+"<font color='#1566a4'>" + encode(replys.get(position).getUser()) + "</font>" + ":";
					Spanned spt = Html.fromHtml(header + "<font color='#3c3c3c'>" + encode(replys.get(position).getContent()) + "</font>"); 
					viewHolder.tv_comment_reply_writer.setText(spt);
				}else{
					// Reached when isMore is false and there are no more than msize replies; the
					// row text is built the same way as above.
					viewHolder.tv_comment_reply_writer.setText(replys.get(position).getReplyuser());
					String header = "";
					header = header + "<font color='#1566a4'>" + encode(replys.get(position).getReplyuser()) + "</font>";
					header = header+"<font color='#3c3c3c'>" + "回复" + "</font>";
					header = header+"<font color='#1566a4'>" + encode(replys.get(position).getUser()) + "</font>" + ":";
					Spanned spt = Html.fromHtml(header + "<font color='#3c3c3c'>" + encode(replys.get(position).getContent()) + "</font>"); 
					viewHolder.tv_comment_reply_writer.setText(spt);
				}
			}
	}
		return convertView;
	}

	/**
	 * Caches the two TextViews found once per inflated row, so rebinding skips findViewById.
	 */
	public class ViewHolder{
			private TextView more_tv;
			private TextView tv_comment_reply_writer;
	}
	
	public List<ReplytoReplys> getReplys() {
		return replys;
	}
	public void setReplys(List<ReplytoReplys> replys) {
		// Only swaps the reference; the adapter does not call notifyDataSetChanged itself.
		this.replys = replys;
	}
	/**
	 * The click listener starts the activity through this getter, so setContext changes which
	 * context launches it.
	 */
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	/**
	 * Read at click time by the more label's listener.
	 */
	public int getAppraiseId() {
		return appraiseId;
	}
	
	public void setAppraiseId(int appraiseId) {
		this.appraiseId = appraiseId;
	}

	public NewReplys getComment() {
		return comment;
	}

	public void setComment(NewReplys comment) {
		this.comment = comment;
	}
	
	
}
