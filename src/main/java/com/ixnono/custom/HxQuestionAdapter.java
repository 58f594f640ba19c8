/*
 * Binds a list of question records to list rows, choosing each row's title, status label and
 * colour, and icon from the record's state, type, name and head fields. The list is filled by
 * addAllInfos, which appends, or by addClearQuestion, which replaces, and both notify the view;
 * clearData empties it without notifying. getView reuses inflated rows through a ViewHolder kept
 * in the view tag. Icons load asynchronously through the shared Universal Image Loader instance,
 * which the constructor configures, using the rounded display options built right after it.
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

import java.util.ArrayList;
import java.util.List;

public class HxQuestionAdapter extends BaseAdapter{
	private Context c;
	/**
	 * Starts empty and is only changed in place, so getInfos hands out the same list that getView
	 * reads.
	 */
	private List<QuestionsRecordEntity> questionsRecordEntities = new ArrayList<QuestionsRecordEntity>();
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	/**
	 * Caches a row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	public static class ViewHolder{
		public ImageView quesIcon_iv;//问诊列表图标
		public TextView quesNumTv;//问诊列表标题
		public TextView time;
		public TextView quescontentTv;//问诊的简要内容
		public TextView stateeTv;//问诊的状态
		TextView unreadLabel;
	}
	/**
	 * Sets up the inflater and image loader, then builds the options passed to every displayImage
	 * call in getView: the default doctor drawable while loading, for an empty URI and on failure,
	 * caching in memory and on disc, and corners rounded with radius 5.
	 */
	public HxQuestionAdapter(Context _c){
		this.c = _c;
		this.inflater = LayoutInflater.from(c);
		// Two loader threads below normal priority, a 2 MB (2*1024*1024 bytes) memory cache with
		// images decoded at most 480x800, and disc settings of 50 MB and 100 files in the app
		// cache directory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(_c)
		.memoryCacheExtraOptions(480, 800)
		.threadPoolSize(2)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.memoryCacheSize(2 * 1024 * 1024)
		.discCacheSize(50 * 1024 * 1024)
		.discCacheFileCount(100)
		.discCache(new UnlimitedDiscCache(StorageUtils.getCacheDirectory(_c)))
		.defaultDisplayImageOptions(options)
		.writeDebugLogs() // Remove for release app
		.build();  
		// init is called on the process-wide singleton each time an adapter is constructed.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.doctor_list_defalt)          // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.doctor_list_defalt)  // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.doctor_list_defalt)       // 设置图片加载或解码过程中发生错误显示的图片		
		.cacheInMemory(true)                       // 设置下载的图片是否缓存在内存中		
		.cacheOnDisc(true)                         // 设置下载的图片是否缓存在SD卡中				
		.displayer(new RoundedBitmapDisplayer(5))   // 设置成圆角图片
		.build();                                   // 创建配置过得DisplayImageOption对象	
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// getCount is the list size, so with an empty list the framework asks for no rows.
		if(questionsRecordEntities != null&&questionsRecordEntities.size()>0){		
			if(convertView == null){
				// Inflated with a null parent, so layout params on the XML root are not applied.
				convertView = inflater.inflate(R.layout.ques_item2, null);                
				viewHolder = new ViewHolder();
				viewHolder.quesNumTv = 
						(TextView) convertView.findViewById(R.id.quesnum_tv);
				viewHolder.time = 
						(TextView) convertView.findViewById(R.id.ask_time);
				viewHolder.quescontentTv = 
						(TextView) convertView.findViewById(R.id.ques_content);			
				viewHolder.stateeTv = 
						(TextView) convertView.findViewById(R.id.state_tv);
				viewHolder.quesIcon_iv = 
						(ImageView) convertView.findViewById(R.id.quesicon_iv);	
				viewHolder.unreadLabel = (TextView) convertView.findViewById(R.id.unread_msg_number);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
						
		}
		// Any exception while binding is caught and dropped, leaving the row showing whatever it
		// showed before.
		try{
			QuestionsRecordEntity qre = questionsRecordEntities.get(position);
			viewHolder.quescontentTv.setText(qre.getQues_info());
			// Each state sets its own label text and colour. States 1 and 3 share the in-progress
			// label and colour; states 2 and 4 pick the service name and head when the service
			// name is non-empty, otherwise the doctor's. A state outside 0 to 5 sets no label,
			// title or icon, so a recycled row keeps its old ones.
			if(qre.getState()==0){
				String name = "未回答";
				viewHolder.stateeTv.setTextColor(Color.parseColor("#d571f6"));
				viewHolder.stateeTv.setText(name);					
				
				// Type 1 shows the fixed quick-question icon and title, type 2 loads the doctor's
				// head; any other type leaves icon and title as the recycled view had them.
				if(qre.getType()==1){
					viewHolder.quesIcon_iv.setImageResource(R.drawable.question_list_quik);
					// A non-null, non-empty replace name appends a proxy note: title "A" with
					// replace name "B" becomes "A(代B提问)".
					if(qre.getReplaceName()!=null&&!qre.getReplaceName().equals(""))
						viewHolder.quesNumTv.setText("快速提问(代"+qre.getReplaceName()+"提问)");
					else
						viewHolder.quesNumTv.setText("快速提问");
				}else if(qre.getType()==2){
					// Doctor heads are appended to the server base URL; service heads are passed
					// to the loader unchanged.
					imageLoader.displayImage("http://health.example/HealthServer/"+qre.getDoctorHead(), 
							viewHolder.quesIcon_iv,options);
					if(qre.getReplaceName()!=null&&!qre.getReplaceName().equals(""))
						viewHolder.quesNumTv.setText(qre.getDoctor()+"(代"+qre.getReplaceName()+"提问)");
					else
						viewHolder.quesNumTv.setText(qre.getDoctor());
				}
			}else if(qre.getState() ==1){
				String name = "进行中";					
				viewHolder.stateeTv.setTextColor(Color.parseColor("#10d7a1"));
				viewHolder.stateeTv.setText(name);
				if(qre.getReplaceName()!=null&&!qre.getReplaceName().equals(""))
					viewHolder.quesNumTv.setText(qre.getDoctor()+"(代"+qre.getReplaceName()+"提问)");
				else
					viewHolder.quesNumTv.setText(qre.getDoctor());
				// When the head is null the loader is not called and the icon keeps its previous
				// image.
				if(qre.getDoctorHead()!=null){
					imageLoader.displayImage("http://health.example/HealthServer/"+qre.getDoctorHead(),
							viewHolder.quesIcon_iv, options);
				}

			}else if(qre.getState() ==2){
				// Pending evaluation. With service name "S" and replace name "B" the title is
				// "S(代B提问)" with the service head; an empty or null service name falls back to the
				// doctor name and head.
				String name = "待评价";					
				viewHolder.stateeTv.setTextColor(Color.parseColor("#ec2369"));
				viewHolder.stateeTv.setText(name);
				if(qre.getReplaceName()!=null&&!qre.getReplaceName().equals("")){
					if(qre.getServiceName()!=null&&!qre.getServiceName().equals("")){
						viewHolder.quesNumTv.setText(qre.getServiceName()+"(代"+qre.getReplaceName()+"提问)");
						if(qre.getServiceHead()!=null){
							imageLoader.displayImage(qre.getServiceHead(), 
									viewHolder.quesIcon_iv, options);
						}
					}else{
						viewHolder.quesNumTv.setText(qre.getDoctor()+"(代"+qre.getReplaceName()+"提问)");
						if(qre.getDoctorHead()!=null){
							imageLoader.displayImage("http://health.example/HealthServer/"+qre.getDoctorHead(), 
								viewHolder.quesIcon_iv, options);										
						}
					}							
				}else{
					if(qre.getServiceName()!=null&&!qre.getServiceName().equals("")){
						viewHolder.quesNumTv.setText(qre.getServiceName());
						if(qre.getServiceHead()!=null){
							imageLoader.displayImage(qre.getServiceHead(), 
									viewHolder.quesIcon_iv, options);
						}
					}else{
						viewHolder.quesNumTv.setText(qre.getDoctor());
						if(qre.getDoctorHead()!=null){
							imageLoader.displayImage("http://health.example/HealthServer/"+qre.getDoctorHead(), 
								viewHolder.quesIcon_iv, options);
						}
					}				
				}

			}else if(qre.getState() == 5){
				// Closed questions: type 1 shows the quick-question icon and title, and every
				// other type shows the doctor, whereas state 0 handles only type 2.
				String name = "已关闭";					
				viewHolder.stateeTv.setTextColor(Color.parseColor("#e89614"));
				viewHolder.stateeTv.setText(name);

				if(qre.getType()==1){
					viewHolder.quesIcon_iv.setImageResource(R.drawable.question_list_quik);
					if(qre.getReplaceName()!=null&&!qre.getReplaceName().equals(""))
						viewHolder.quesNumTv.setText("快速提问(代"+qre.getReplaceName()+"提问)");
					else
						viewHolder.quesNumTv.setText("快速提问");
				}else{
					if(qre.getReplaceName()!=null&&!qre.getReplaceName().equals(""))
						viewHolder.quesNumTv.setText(qre.getDoctor()+"(代"+qre.getReplaceName()+"提问)");
					else
						viewHolder.quesNumTv.setText(qre.getDoctor());
					if(qre.getDoctorHead()!=null){
						imageLoader.displayImage("http://health.example/HealthServer/"+qre.getDoctorHead(), 
							viewHolder.quesIcon_iv, options);
					}
				}
			}  else if(qre.getState() ==3){
				// Same label and colour as state 1, but title and icon come from the service
				// fields only.
				String name = "进行中";					
				viewHolder.stateeTv.setTextColor(Color.parseColor("#10d7a1"));
				viewHolder.stateeTv.setText(name);
				if(qre.getReplaceName()!=null&&!qre.getReplaceName().equals(""))
					viewHolder.quesNumTv.setText(qre.getServiceName()+"(代"+qre.getReplaceName()+"提问)");
				else
					viewHolder.quesNumTv.setText(qre.getServiceName());
				if(qre.getServiceHead()!=null){
					imageLoader.displayImage(qre.getServiceHead(),
							viewHolder.quesIcon_iv, options);
				}

			}else if(qre.getState()==4){
				// Name and icon are chosen exactly as in state 2; only the label text and colour
				// differ.
				String name = "查看评价";					
				viewHolder.stateeTv.setTextColor(Color.parseColor("#fc780e"));
				viewHolder.stateeTv.setText(name);
				if(qre.getReplaceName()!=null&&!qre.getReplaceName().equals("")){
					if(qre.getServiceName()!=null&&!qre.getServiceName().equals("")){
						viewHolder.quesNumTv.setText(qre.getServiceName()+"(代"+qre.getReplaceName()+"提问)");
						if(qre.getServiceHead()!=null){
							imageLoader.displayImage(qre.getServiceHead(), 
									viewHolder.quesIcon_iv, options);
						}
					}else{
						viewHolder.quesNumTv.setText(qre.getDoctor()+"(代"+qre.getReplaceName()+"提问)");
						if(qre.getDoctorHead()!=null){
							imageLoader.displayImage("http://health.example/HealthServer/"+qre.getDoctorHead(), 
									viewHolder.quesIcon_iv, options);
						}
					}
				}else{
					if(qre.getServiceName()!=null&&!qre.getServiceName().equals("")){
						viewHolder.quesNumTv.setText(qre.getServiceName());
						if(qre.getServiceHead()!=null){
							imageLoader.displayImage(qre.getServiceHead(), 
									viewHolder.quesIcon_iv, options);
						}
					}else{
						viewHolder.quesNumTv.setText(qre.getDoctor());
						if(qre.getDoctorHead()!=null){
							imageLoader.displayImage("http://health.example/HealthServer/"+qre.getDoctorHead(), 
									viewHolder.quesIcon_iv, options);
						}
					}
				}

			}	

			// A positive unread count is shown in the badge; zero or less hides it with GONE so it
			// takes no space.
			if(qre.getUnreadCount()>0){
				viewHolder.unreadLabel.setText(String.valueOf(qre.getUnreadCount()));
				viewHolder.unreadLabel.setVisibility(View.VISIBLE);
			}else{
				viewHolder.unreadLabel.setVisibility(View.GONE);
			}
			viewHolder.time.setText(qre.getBefQuesTime());
		}catch(Exception e){

		}		
		return convertView;
	}
	/**
	 * Returns the adapter's own list, not a copy; changes made through it show only after
	 * notifyDataSetChanged.
	 */
	public List<QuestionsRecordEntity> getInfos() {
		return questionsRecordEntities;
	}

	/**
	 * Appends after the current rows and refreshes; the log prints the list size and getCount,
	 * which read the same list.
	 */
	public void addAllInfos(List<QuestionsRecordEntity> informations) {
		questionsRecordEntities.addAll(informations);
		notifyDataSetChanged();
		Log.e("addAllInfos", questionsRecordEntities.size()+"-"+this.getCount());
	}
	/**
	 * 清除数据
	 */
	public void clearData(){
		// Does not notify the view, so the empty list shows only after a later notify, such as
		// from addAllInfos.
		questionsRecordEntities.clear();
	}
	/**
	 * 历史列表状态改变
	 * @param addinformations
	 */
	public void addClearQuestion(List<QuestionsRecordEntity> addinformations){
		// Replaces the contents: the given records are copied into the adapter's own list rather
		// than the given list being kept.
		questionsRecordEntities.clear();
		questionsRecordEntities.addAll(addinformations);

		// Logs id:unreadCount for every record before the single refresh.
		for(int i=0;i<questionsRecordEntities.size();i++){
			Log.e("questionId", questionsRecordEntities.get(i).getId()+":"+questionsRecordEntities.get(i).getUnreadCount());
		}
		this.notifyDataSetChanged();
	}
	/**
	 * Assigned in the constructor and passed with every image request in getView.
	 */
	private DisplayImageOptions options;
}
