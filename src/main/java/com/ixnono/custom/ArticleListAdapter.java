/*
 * Binds a list of Article objects to list rows, each showing a title, date, review count,
 * thumbnail and, unless the adapter is in type mode, the article's class name. Articles come in
 * through addInformation, which appends and refreshes, or through setArticles, which replaces the
 * list reference; clearData swaps in an empty list. Taps read the article at the row's position:
 * the title area opens a detail screen, and the class-name area opens a list filtered by class id.
 * Thumbnails load through the ImageLoader instance that the two-argument constructor configures.
 */
package com.ixnono.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.activity.ArticleByTypeActivity;
import com.ixnono.activity.NewsActivity;
import com.ixnono.entity.Article;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ArticleListAdapter extends BaseAdapter {

	/**
	 * Backing list for every count, item and row lookup; addInformation appends to it, setArticles
	 * replaces it and clearData swaps in a new empty list.
	 */
	private List<Article> articles = new ArrayList<Article>();// 资讯对象集合

	private Context c;		// 上下文对象

	/**
	 * When true, rows hide the class-name area; when false, each row shows the class name and
	 * links to that class's article list.
	 */
	boolean isType;			// Boolean类 判断是否是某类文章列表
	
	
	/**
	 * Built at the end of the constructor and passed to each thumbnail request in getView, so rows
	 * use loading_before as placeholder, empty-URI and failure image, and cache in memory but not
	 * on disc.
	 */
	private DisplayImageOptions options;	// DisplayImageOptions是用于设置图片显示的类
	
	
	ImageLoader imageLoader;					// 图片加载类
	private String imageUrl;				// 图片网络地址字符串
	private AnimateFirstDisplayListener animateFirstListener =  new AnimateFirstDisplayListener();
	
	
	
	
	/**
	 * Leaves the context and display options unset; getView inflates rows from the context, so
	 * setC must be called before any row is drawn.
	 */
	public ArticleListAdapter() {
		super();
	}

	
	
	public ArticleListAdapter(Context c,boolean isType) {
		super();
		this.c = c;
		this.isType=isType;
		
		
		
		
		// 这个类里定义了ImageLoader的各个属性，最终通过build创建一个ImageLoaderConfiguration类
	      ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(c)
	          .memoryCacheExtraOptions(480, 800) // max width, max height，即保存的每个缓存文件的最大长宽
	          .threadPoolSize(2)//线程池内加载的数量
	          .threadPriority(Thread.NORM_PRIORITY - 2)
	          .denyCacheImageMultipleSizesInMemory()
	          .memoryCacheSize(2 * 1024 * 1024)
	          .discCacheSize(50 * 1024 * 1024)//缓存到文件的最大数据
	          .discCacheFileCount(100) //缓存到文件的最多数据
	          .discCache(new UnlimitedDiscCache(StorageUtils.getCacheDirectory(c)))
	          .defaultDisplayImageOptions(options)
	          .writeDebugLogs()
	          .build();
	      
	      
	      // getInstance returns the library's process-wide loader, so this configuration is shared
	      // with the per-row holders, which fetch the same instance.
	      imageLoader = ImageLoader.getInstance();
	      imageLoader.init(imageLoaderConfiguration);

	      options = new DisplayImageOptions.Builder()
	          .showStubImage(R.drawable.loading_before)  
	          .showImageForEmptyUri(R.drawable.loading_before)
	          .showImageOnFail(R.drawable.loading_before)
	          .cacheInMemory(true)
	          .cacheOnDisc(false)
	          .displayer(new RoundedBitmapDisplayer(0))//(圆角)
	          .build();

	}
	
   
	
	
	
	
	/**
	 * Replaces the list without calling notifyDataSetChanged, so the view keeps showing the old
	 * rows until the caller refreshes or adds new data.
	 */
	public void clearData(){
		articles=new ArrayList<Article>();
	}
	
	
	
	
	

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int posion) {
		return articles.get(posion);
	}

	@Override
	public long getItemId(int positon) {
		// Row ids are plain positions, so an id does not follow its article when the list changes.
		return positon;
	}

	/**
	 * add the information
	 * 
	 * @param articles
	 */
	public void addInformation(List<Article> articles) {
		// Appends after the existing articles in the given order, so repeated page loads grow the
		// list; notifyDataSetChanged then makes the list view rebind its visible rows.
		this.articles.addAll(articles);
		this.notifyDataSetChanged();
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder=null;
		
		// With an empty list the convertView passed in is returned unchanged, and that view may be
		// null.
		if (articles != null && articles.size() > 0) {
             
			// A row is inflated once and its child views are cached in a ViewHolder tag; recycled
			// rows reuse the tag, so findViewById runs only on first inflation.
			if (convertView == null) {
				
				convertView = LayoutInflater.from(this.c).inflate(R.layout.article_item_layout, null);
				
				viewHolder=new ViewHolder();
				viewHolder.titleTv=(TextView) convertView.findViewById(R.id.title);// 标题
				viewHolder.date = (TextView) convertView.findViewById(R.id.date);// 日期
			    viewHolder.image=(ImageView) convertView.findViewById(R.id.image);
			    viewHolder.replynumsTv=(TextView) convertView.findViewById(R.id.replay_tv);
			    viewHolder.typeTv=(TextView) convertView.findViewById(R.id.type_tv);
			    viewHolder.type_relay=(RelativeLayout) convertView.findViewById(R.id.type_rlayout);
			    viewHolder.title_relayout=(RelativeLayout) convertView.findViewById(R.id.title_rela);
			    
			    convertView.setTag(viewHolder);
			}else {
				
				viewHolder=(ViewHolder) convertView.getTag();
				
			}
			
			
			
			
			if (isType) {
				
				viewHolder.type_relay.setVisibility(View.GONE);// 类型关键字不可见
				
			} else {
			
				// Captured as a final local so the listener created for this bind sends this
				// position's class id, not that of whatever article the recycled row shows later.
				final int  typeArticle=articles.get(position).getClassid();
				Log.e("typeArticle", typeArticle+"");
				viewHolder.typeTv.setText(articles.get(position).getClassname());// 文章类型
				// 设置点击类型，切换到该类型的文章列表中
				viewHolder.type_relay.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
					 Intent intent=new Intent(c,ArticleByTypeActivity.class);
					 Log.e("typeArticle", typeArticle+"");
				     intent.putExtra("articleclassId", typeArticle);
			         getC().startActivity(intent);
					 
				}
			   });
				
			}
			
			Log.e("arrpaise", articles.get(position).getAppraise()+"");
             
			// The appraise count fills the review label, e.g. 12 gives 评价(12), and is also passed
			// to the detail screen under replynnums.
			final int replynums=articles.get(position).getAppraise();
			
			viewHolder.titleTv.setText(articles.get(position).getTitle());
			Log.e("titleTv", "" + articles.get(position).getTitle());
		    viewHolder.replynumsTv.setText("评价("+replynums+")");
			viewHolder.date.setText(articles.get(position).getDate());// 日期
			// Id, title, author and date are copied into finals so the title listener opens
			// NewsActivity with this article's values; the listener is replaced on every bind,
			// which keeps recycled rows pointing at their current article.
			final int articleId=articles.get(position).getId();
			
			final String title=articles.get(position).getTitle();
			final String author=articles.get(position).getAutho();
			final String time=articles.get(position).getDate();
			
			
			// 设置标题点击事件，切换到文章详情页面
			viewHolder.title_relayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				 Intent intent=new Intent(c,NewsActivity.class);
				 Log.e("articleId", articleId+"");
			     intent.putExtra("articleId", articleId);
			     intent.putExtra("title", title);
			     intent.putExtra("author", author);
			     intent.putExtra("time", time);
			     intent.putExtra("replynnums", replynums);
			     
			     getC().startActivity(intent);
				 
			}
		   });
			
		         
	           imageUrl=articles.get(position).getThumbnail();
	           
	           // Loads the thumbnail with the constructor's options into this row's ImageView; a
	           // null or empty URL shows the loading_before drawable.
	           viewHolder.imageLoader.displayImage(imageUrl, viewHolder.image,options);
	           
	           convertView.setTag(viewHolder);
	            
	           
	 }
		
		
		return convertView;
	}

	


	 // Context
	public Context getC() {
		return c;
	}

	public void setC(Context c) {
		this.c = c;
	}

	public List<Article> getArticles() {
		return articles;
	}

	public void setArticles(List<Article> articles) {
		this.articles = articles;
	}
	
	
	
	
	
	 class ViewHolder {
				public TextView titleTv;
				public TextView typeTv;
				public TextView replynumsTv;
				public TextView date;
				public RelativeLayout title_relayout;
				public RelativeLayout type_relay;
				protected ImageLoader imageLoader = ImageLoader.getInstance();
				public ImageView image;
		
		
	}
	 
	
	 
	
	
	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading, and records the URI
	 * so later loads of the same image appear without the animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	    /**
	     * Static and synchronized, so every instance shares one record of shown URIs that lasts
	     * for the process and grows with each new URI.
	     */
	    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	    @Override
	    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	      if (loadedImage != null) {
	        ImageView imageView = (ImageView) view;
	        boolean firstDisplay = !displayedImages.contains(imageUri);//和播放列表比较看播放的图片是否重复
	        if (firstDisplay) {
	          FadeInBitmapDisplayer.animate(imageView, 500);//动画显示
	          displayedImages.add(imageUri);
	        }
	      }
	    }
	  }
	 

	 

}
