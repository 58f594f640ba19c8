/*
 * Lists user reviews: each row shows the reviewer's avatar, name, review text and time, and embeds
 * a nested MyListView of that review's replies, driven by a new CommentReplysAdapter. The
 * constructor copies the given list, then configures and initialises the ImageLoader singleton.
 * Taps go back to the caller: the reply icon uses the click listener passed in and the nested list
 * uses the item listener passed in. Both views carry the row position in their tag, so those
 * shared listeners can tell which review was tapped.
 */
package com.ixnono.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.NewReplys;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户评价适配器
 * 
 */
public class CommentModAdapter extends BaseAdapter {
	/**
	 * A private copy of the constructor's list; setReplysList and clearData replace it, while the
	 * add methods change it in place.
	 */
	private List<NewReplys> replysList;
	// 上下文
	private Context context;
	ImageLoader imageLoader;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private AdapterView.OnItemClickListener onItemClickListener;
	private View.OnClickListener myOnitemClickListener;
	/**
	 * Passed unchanged to the CommentReplysAdapter of every row.
	 */
	private int replySize;
	private String imageUrl;
	private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * A single holder field shared by all rows; it points at the row currently being bound.
	 */
	private ViewHolder viewHolder;

	public CommentModAdapter(Context context, List<NewReplys> replysList,
			View.OnClickListener replyClickListener, AdapterView.OnItemClickListener onItemClickListener, int replySize) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.replysList = new ArrayList<NewReplys>();
		this.myOnitemClickListener = replyClickListener;
		// Copies the entries, so later changes to the caller's list do not show here; a null list
		// makes addAll throw.
		this.replysList.addAll(replysList);
		this.onItemClickListener = onItemClickListener;
		this.replySize = replySize;
		// 初始化图片加载器
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).memoryCacheExtraOptions(480, 800)
				.threadPoolSize(2).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().memoryCacheSize(2097152)
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.discCache(
						new UnlimitedDiscCache(
								StorageUtils.getCacheDirectory(context)))
				.defaultDisplayImageOptions(options).writeDebugLogs().build();
		// ImageLoader is a process-wide singleton, so this init configures the same instance that
		// every ViewHolder fetches.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config); // 初始化
		// Shows loading_before while an image loads or when its URI is empty and loading_failed on
		// error, with memory caching on and disc caching off.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading_before)
				.showImageForEmptyUri(R.drawable.loading_before)
				.showImageOnFail(R.drawable.loading_failed).cacheInMemory(true)
				.cacheOnDisc(false).displayer(new RoundedBitmapDisplayer(0))// 设置成圆角图片
				.build(); // 创建配置过得DisplayImageOption对象
	}

	public int getCount() {
		Log.e("size", "" + replysList.size());
		return replysList.size();
	}

	public Object getItem(int position) {
		return replysList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.reply_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_user_photo = (ImageView) view
					.findViewById(R.id.iv_user_photo);
			viewHolder.tv_user_name = (TextView) view
					.findViewById(R.id.tv_user_name);
			viewHolder.tv_user_comment = (TextView) view
					.findViewById(R.id.tv_user_comment);
			viewHolder.tv_user_reply = (ImageView) view
					.findViewById(R.id.tv_user_reply);
			viewHolder.lv_user_comment_replys = (MyListView) view
					.findViewById(R.id.lv_user_comment_replys);
			viewHolder.tv_time_tv = (TextView) view.findViewById(R.id.time_tv);
			// This tag is set again on every bind further down; without that, a recycled row would
			// still report the position it was created for.
			viewHolder.tv_user_reply.setTag(position);
			view.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) view.getTag();
		viewHolder.tv_user_name.setText(replysList.get(position).getUser());
		viewHolder.tv_user_comment
				.setText(replysList.get(position).getContent());
		viewHolder.tv_time_tv.setText(replysList.get(position)
				.getAppraiseBeforedate());

		// 去掉listView的背景
		viewHolder.lv_user_comment_replys.setSelector(new ColorDrawable(0));
		// One item listener serves the nested lists of all rows, and the row-position tag lets it
		// find the parent review.
		viewHolder.lv_user_comment_replys.setOnItemClickListener(onItemClickListener);
		viewHolder.lv_user_comment_replys.setTag(position);
		viewHolder.lv_user_comment_replys.setDivider(null);

		String imageUrl = replysList.get(position).getHeadimg();
		// The avatar URL is used as given, with no server prefix; a null or empty value shows the
		// loading_before drawable.
		viewHolder.imageLoader.displayImage(imageUrl,
				viewHolder.iv_user_photo, options);
		view.setTag(viewHolder);

		// A fresh nested adapter is built on every bind, so a recycled row never shows another
		// review's replies; when a review has no reply data, its adapter gets an empty list with
		// more set to false.
		if (replysList.get(position).getReplydata() != null
				&& replysList.get(position).getReplydata().size() > 0)
			viewHolder.lv_user_comment_replys.setAdapter(new CommentReplysAdapter(context,
					replysList.get(position).getReplydata(), replysList
							.get(position).isMore(), replySize, replysList
							.get(position).getId(), replysList.get(position)));
		else {
			viewHolder.lv_user_comment_replys.setAdapter(new CommentReplysAdapter(context,
					new ArrayList<>(), false, replySize,
					replysList.get(position).getId(), replysList.get(position)));
		}
		viewHolder.tv_user_reply.setTag(position);
		viewHolder.tv_user_reply.setOnClickListener(myOnitemClickListener);
		return view;
	}

	public void addReply(NewReplys newReply) {
		replysList.add(newReply);
		notifyDataSetChanged();
	}

	/**
	 * Inserts the new reviews ahead of the existing ones and keeps their own order; for example,
	 * adding [C, D] to [A, B] gives [C, D, A, B].
	 */
	public void addFirstReply(List<NewReplys> newReplys) {
		replysList.addAll(0, newReplys);
		notifyDataSetChanged();
	}

	public void addReplys(List<NewReplys> newReplys) {
		replysList.addAll(newReplys);
		notifyDataSetChanged();
	}

	public List<NewReplys> getReplysList() {
		return replysList;
	}

	/**
	 * Stores the given list itself, unlike the constructor, and does not refresh the view.
	 */
	public void setReplysList(List<NewReplys> replysList) {
		this.replysList = replysList;
	}

	/**
	 * Caches the child views of one row, together with the ImageLoader singleton used to load its
	 * avatar.
	 */
	public class ViewHolder {
		private ImageView iv_user_photo;
		private TextView tv_user_name;
		private TextView tv_user_comment;
		private ImageView tv_user_reply;
		private MyListView lv_user_comment_replys;
		private TextView tv_time_tv;
		protected ImageLoader imageLoader = ImageLoader.getInstance();

	}
	/**
	 * Replaces the list without notifying the view, so the old rows stay on screen until the next
	 * notify.
	 */
	public void clearData() {
		replysList = new ArrayList<NewReplys>();

	}
}
