/*
 * Binds QuestionsRecordEntity consultation records to list rows that show who asked, the question
 * text, the time, an evaluation state label and a head image. addAllInfos appends records and
 * addClearQuestion replaces them, each followed by notifyDataSetChanged; clearData only empties
 * the list. The constructor configures and initialises the ImageLoader singleton before building
 * options with a doctor placeholder, disc caching and small rounded corners. getView decides from
 * the service name whether the row shows the service's or the doctor's name and image.
 */
package com.ixnono.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.QuestionsRecordEntity;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EvaluationConsultAdapter extends BaseAdapter {
	private List<QuestionsRecordEntity> questionsRecordEntities;
	private LayoutInflater inflater;
	private Context context;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	public EvaluationConsultAdapter(Context context) {
		questionsRecordEntities = new ArrayList<QuestionsRecordEntity>();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		File cacheDir = StorageUtils.getCacheDirectory(context);
		// Two loader threads below normal priority, a 2 MB memory cache, and a disc cache in the
		// app cache directory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).memoryCacheExtraOptions(480, 800) // default = device
															// screen
															// dimensions
				.threadPoolSize(2) // lowcores
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024)
				.discCacheFileCount(100)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.defaultDisplayImageOptions(options).writeDebugLogs().build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		// Loaded heads use the doctor placeholder in all three fallback cases, are cached both in
		// memory and on disc, and get 5 px rounded corners.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.doctor_list_defalt)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.doctor_list_defalt)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.doctor_list_defalt)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(5))
				// 设置成圆角图片
				.build();
	}

	@Override
	public int getCount() {
		return questionsRecordEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return questionsRecordEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when addClearQuestion replaces the records.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With an empty list nothing is bound, and convertView is returned exactly as given.
		if (questionsRecordEntities != null && questionsRecordEntities.size()>0) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ques_item2, null);
				viewHolder = new ViewHolder();
				viewHolder.quesNumTv = (TextView) convertView.findViewById(R.id.quesnum_tv);
				viewHolder.time = (TextView) convertView.findViewById(R.id.ask_time);
				viewHolder.quescontentTv = (TextView) convertView.findViewById(R.id.ques_content);
				viewHolder.stateeTv = (TextView) convertView.findViewById(R.id.state_tv);
				viewHolder.quesIcon_iv=(ImageView)convertView.findViewById(R.id.quesicon_iv);
				//设置红色未读查询标识
				viewHolder.unreadLabel = (TextView) convertView.findViewById(R.id.unread_msg_number);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Any exception while binding is caught and dropped, and the row keeps whatever it
			// already showed.
			try {
				QuestionsRecordEntity info=questionsRecordEntities.get(position);
				viewHolder.quescontentTv.setText(info.getQues_info());
				String state = "";
				// Only state 2 (label 待评价 in pink #ec2369) and state 4 (label 查看评价 in orange
				// #fc780e) write the label. Any other state leaves stateeTv as the recycled row
				// had it.
				switch (info.getState()) {
				case 2:
					state = "待评价";
					viewHolder.stateeTv.setTextColor(Color.parseColor("#ec2369"));
					viewHolder.stateeTv.setText(state);
					break;
				case 4:
					state = "查看评价";
					viewHolder.stateeTv.setTextColor(Color.parseColor("#fc780e"));
					viewHolder.stateeTv.setText(state);
				}
				if (info.getServiceName() != null && !info.getServiceName().equals("")) {
					if (questionsRecordEntities.get(position).getReplaceName() != null&& !questionsRecordEntities.get(position).getReplaceName().equals("")) {
						viewHolder.quesNumTv.setText(info.getServiceName() + "(代"+ questionsRecordEntities.get(position).getReplaceName() + "提问)");
					} else {
						viewHolder.quesNumTv.setText(info.getServiceName());
					}
					// Service heads and doctor heads are fetched from different server paths; a
					// null path shows the empty-URI image in place of the recycled row's.
					if(null!=info.getServiceHead()){
						imageLoader.displayImage("http://health.example/HealthWeb/"+info.getServiceHead(), viewHolder.quesIcon_iv, options);
					} else {
						imageLoader.displayImage(null, viewHolder.quesIcon_iv, options);
					}
				} else {
					viewHolder.quesNumTv.setText(info.getDoctor());
					if (info.getDoctorHead() != null) {
						imageLoader.displayImage("http://health.example/HealthServer/"+info.getDoctorHead(), viewHolder.quesIcon_iv, options);
					} else {
						imageLoader.displayImage(null, viewHolder.quesIcon_iv, options);
					}
				}
				// The time is written for both branches, after the name and image have been
				// chosen.
				viewHolder.time.setText(info.getBefQuesTime());
			} catch (Exception e) {
			}
		}

		return convertView;
	}

	
	public List<QuestionsRecordEntity> getInfos() {
		return questionsRecordEntities;
	}
	//追加数据
	public void addAllInfos(List<QuestionsRecordEntity> informations) {
		questionsRecordEntities.addAll(informations);
		notifyDataSetChanged();
		Log.e("addAllInfos", questionsRecordEntities.size()+"-"+getCount());
	}
	//清空数据
	public void clearData(){
		questionsRecordEntities.clear();
	}
	/**
	 * Replaces all records, logs each record's id and unread count, and then notifies the view
	 * once.
	 */
	public void addClearQuestion(List<QuestionsRecordEntity> addinformations){
		questionsRecordEntities.clear();
		questionsRecordEntities.addAll(addinformations);
		for(int i=0;i<questionsRecordEntities.size();i++){
			Log.e("questionId", questionsRecordEntities.get(i).getId()+":"+questionsRecordEntities.get(i).getUnreadCount());
		}
		notifyDataSetChanged();
	}

	/**
	 * Static holder for the row's views, found once when the row is inflated.
	 */
	public static class ViewHolder {
		public TextView quesNumTv;
		public TextView time;
		public TextView quescontentTv;
		public ImageView quesIcon_iv;
		public TextView stateeTv;
		//设置红色未读查询标识
		TextView unreadLabel;
	}
}
