/*
 * Binds EvalutionInfo evaluation records to list rows that show the user's name, the time, the
 * comment, a rating label with a matching icon and colour, and a round head image. addData appends
 * records to the adapter's own list and ClearaddData replaces them, and both call
 * notifyDataSetChanged so the list view redraws. The constructor first configures and initialises
 * the shared ImageLoader singleton and then builds the display options that getView passes with
 * every head image request. Rows are recycled through a ViewHolder stored as each view's tag.
 */
package com.ixnono.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.EvalutionInfo;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EvaluationAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter: addData and ClearaddData copy the caller's items into it, while
	 * getData hands out this same live list.
	 */
	private List<EvalutionInfo> list=new ArrayList<EvalutionInfo>();
	private LayoutInflater inflater;
	private Context context;
	private String imageUrl;
	private DisplayImageOptions options;
	private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();

	public EvaluationAdapter(Context context){
		this.context=context;
		inflater=LayoutInflater.from(this.context);
				// The disc cache sits in the app cache directory from StorageUtils, and the loader
				// keeps at most 2 * 1024 * 1024 = 2,097,152 bytes in memory on two threads below
				// normal priority.
				File cacheDir = StorageUtils.getCacheDirectory(context);
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				        .memoryCacheExtraOptions(480, 800) // default = device screen dimensions
				        .threadPoolSize(2) // lowcores
				        .threadPriority(Thread.NORM_PRIORITY - 2)
				        .denyCacheImageMultipleSizesInMemory()
				        .memoryCacheSize(2 * 1024 * 1024)
				        .discCacheSize(50 * 1024 * 1024)
				        .discCacheFileCount(100)
				        .discCache(new UnlimitedDiscCache(cacheDir))
				        .defaultDisplayImageOptions(options)
				        .writeDebugLogs()
				        .build(); 
		    // getInstance returns one process-wide loader, so the configuration given to init
		    // applies to every user of that instance.
		    imageLoader=ImageLoader.getInstance();
		    imageLoader.init(config);
				// Head images show the same member placeholder while loading, for an empty URI and
				// on failure. They are cached in memory only, and the large corner radius of 1000
				// draws them rounded.
				options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.family_other_member_img)          // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.family_other_member_img)  // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.family_other_member_img)       // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(false)                         // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(1000))  // 设置成圆角图片
				.build(); 
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when ClearaddData replaces the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Inflates only when no recycled view is offered. A recycled view brings its ViewHolder
		// from the tag, so every field below is rewritten to avoid showing the previous row's
		// values.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.evulation_all_listview_item, null);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tv_manyi=(TextView) convertView.findViewById(R.id.mainyidu);
			holder.tv_time=(TextView) convertView.findViewById(R.id.time_tv);
			holder.tv_content=(TextView) convertView.findViewById(R.id.tv_user_comment);
			holder.img_head=(ImageView) convertView.findViewById(R.id.iv_user_photo);
			holder.img_manyi=(ImageView) convertView.findViewById(R.id.img_star);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// A null or empty user name shows a fixed placeholder label instead.
		if(list.get(position).getUserName()!=null&&!list.get(position).getUserName().equals("")){
			holder.tv_name.setText(list.get(position).getUserName());
		}else{
			holder.tv_name.setText("无昵称");
		}
		holder.tv_time.setText(list.get(position).getEvaTime());
		// The content is cleared explicitly when absent, so a recycled row does not keep an
		// earlier comment.
		if(list.get(position).getEvaContent()!=null&&!list.get(position).getEvaContent().equals("")){
			holder.tv_content.setText((list.get(position).getEvaContent()));
		}else{
			holder.tv_content.setText("");
		}
		// Only the five exact rating strings below are recognised. For any other text imgstar
		// stays 0, and the label and icon stay cleared.
		holder.tv_manyi.setText("");
		holder.img_manyi.setImageDrawable(null);
		if(list.get(position).getEvaDesc()!=null&&!list.get(position).getEvaDesc().equals("")){
			int imgstar=0;
			String starColor=null;
			if(list.get(position).getEvaDesc().equals("非常满意")){
				imgstar=R.drawable.evaluation_very_satesfied_nor;
				starColor="#f33a59";
			}else if(list.get(position).getEvaDesc().equals("满意")){
				imgstar=R.drawable.evaluation_satesfied_nor;
				starColor="#ec500c";
			}else if(list.get(position).getEvaDesc().equals("一般满意")){
				imgstar=R.drawable.evaluation_general_nor;
				starColor="#eb9f0c";
			}else if(list.get(position).getEvaDesc().equals("不满意")){
				imgstar=R.drawable.evaluation_no_satesfied_nor;
				starColor="#11bea8";
			}else if(list.get(position).getEvaDesc().equals("非常不满意")){
				imgstar=R.drawable.evaluation_very_no_satesfied_nor;
				starColor="#646667";
			}
			// Every recognised branch sets both values together, so this passes exactly for one of
			// the five ratings. For example, 满意 selects the satisfied icon and the orange label
			// colour #ec500c.
			if(imgstar!=0&&starColor!=null){
				holder.tv_manyi.setTextColor(Color.parseColor(starColor));
				holder.img_manyi.setImageResource(imgstar);
				holder.tv_manyi.setText(list.get(position).getEvaDesc());
			}
			}
		// The record's head path is appended to the fixed server base, and the options above
		// supply the placeholder until the download ends or if it fails.
		imageLoader.displayImage("http://health.example/HealthServer/"+list.get(position).getUserHealImg(),holder.img_head,options);
		return convertView;
	}
	/**
	 * Assigned in the constructor and used by getView for every head image.
	 */
	ImageLoader imageLoader;
	public void addData(List<EvalutionInfo> list){
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	/**
	 * Replaces all rows, whereas addData appends after the existing ones.
	 */
	public void ClearaddData(List<EvalutionInfo> list){
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	/**
	 * Returns the live list, so changes made through it reach the view only after
	 * notifyDataSetChanged is called.
	 */
	public List<EvalutionInfo> getData(){
		return list;
	}
	
	/**
	 * Caches the row's child views, which are looked up once at inflation.
	 */
	class ViewHolder {
	    public TextView tv_name;
	    public TextView tv_manyi;
	    public TextView tv_content;
	    public ImageView img_head;
	    public ImageView img_manyi;
	    public TextView tv_time;
	}
}
