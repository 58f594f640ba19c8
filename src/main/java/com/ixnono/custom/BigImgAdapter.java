/*
 * Shows an array of relative image paths as grid cells, each loaded from the health server by
 * prefixing a fixed base address. With fewer than three images, each cell is widened to the screen
 * width minus 30 dp, and its height follows the loaded bitmap's aspect ratio. With three or more,
 * cells keep their layout size and are center-cropped. Tapping a cell opens ChatGalleryActivity
 * with the whole array and the tapped index.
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

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.activity.ChatGalleryActivity;
import com.ixnono.util.DeviceHelp;
import com.ixnono.util.ImageUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.IOException;

public class BigImgAdapter extends BaseAdapter {
	/**
	 * Must be non-null, since getCount and getView read its length directly.
	 */
	private String[] imgs = null;
	private Context context;
	private LayoutInflater inflater;
	private int imgwidth;
	private int screenW;
	private int screenH; 
	/**
	 * Scratch value written by the load callbacks; it holds the height of the most recently
	 * finished image, not of any particular cell.
	 */
	private int imgHeight;
	/**
	 * Scratch reference to the params of whichever cell was last bound or loaded; each use fetches
	 * it from the view first.
	 */
	private ViewGroup.LayoutParams para;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;// DisplayImageOptions是用于设置图片显示的类

	public BigImgAdapter(Context context, String[] imgs) {
		this.context = context;
		this.imgs = imgs;
		inflater = LayoutInflater.from(context);

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).memoryCacheExtraOptions(480, 800) // max width, max
															// height，即保存的每个缓存文件的最大长宽
				.threadPoolSize(2)// 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				// 如果优化内存或者快速显示的话可以开启，但是在初次显示图片的时候会有延迟。
				.memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024)// 缓存到文件的最大数据
				.discCacheFileCount(100) // 缓存到文件的最多数据
				.discCache(
						new UnlimitedDiscCache(StorageUtils
								.getCacheDirectory(context)))
				.defaultDisplayImageOptions(options)
				.writeDebugLogs()
				.build();

		imageLoader = ImageLoader.getInstance();
		// Init is skipped when the loader is already configured, so earlier settings stay in force
		// and this config goes unused.
		if (!imageLoader.isInited()) {
			imageLoader.init(config);
		}

		// These options also cache on disc and use a separate drawable for failed loads.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading_before)
				.showImageForEmptyUri(R.drawable.loading_before)
				.showImageOnFail(R.drawable.loading_failed).cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0))
				// 圆角，0，表示不圆角
				.build();

		initWidth();
	}
	
	private void initWidth(){
		screenW = DeviceHelp.getWidth(context);
		screenH = DeviceHelp.getHeight(context);
		// Cell width for the fewer-than-three layout: the screen width less 30 dp converted to
		// pixels.
		imgwidth = screenW - DeviceHelp.dip2px(context, 30);
		 
	} 
	 
	@Override
	public int getCount() {
		return imgs.length;
	}

	@Override
	public Object getItem(int position) {
		return imgs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.big_imgage_grid_item, parent, false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.ques_img_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A new listener per bind captures this position, so a recycled cell always reports its
		// current index.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				//对第几个图片进行的处理
		 		Intent mIntent = new Intent(context,ChatGalleryActivity.class);  
				// The extra named position carries the string "1"; the tapped index travels under
				// ID.
				mIntent.putExtra("position", "1");
				mIntent.putExtra("ID", position);
				mIntent.putExtra("imgs",imgs);
				context.startActivity(mIntent);	 
			} 
		}); 
			 
		/**
		 * 注意这里很恶心，通过外层判断传入的图片少于3张时也好回调函数显示调整
		 * */
		
		if (imgs.length < 3) {
			// Fewer than three images: the cell is widened to imgwidth now, and its height is set
			// once the bitmap arrives.
			para = holder.imageView.getLayoutParams();
			para.width = imgwidth;
			holder.imageView.setLayoutParams(para);

			 imageLoader.displayImage("http://health-server.example/HealthServer/"+ imgs[position],
				  	       holder.imageView, options, new ImageLoadingListener() {
						    	@Override
						    	public void onLoadingStarted(String arg0, View arg1) {}
						    	@Override
						    	public void onLoadingFailed(String arg0, View arg1,
						    			FailReason arg2) {
						    	}
						    	@Override
						    	public void onLoadingComplete(String arg0, View arg1,
						    			Bitmap resource) {
						    		// Height scales by the width factor: with imgwidth 1000 and a
						    		// 500x400 bitmap, 1000/500 = 2.0 times 400 gives 800; the
						    		// double cast keeps the ratio from truncating first.
						    		try {
						    			ImageView mImageView = (ImageView) arg1;
						    			// 图片适配
						    			imgHeight = (int) (((double) imgwidth / resource.getWidth())* resource.getHeight());
						    			Log.e("img", "img:height_" + imgHeight+ "_" + "width_" + resource.getWidth());
						    			// A height below the screen height is applied to the view;
						    			// taller images keep their current height and are
						    			// center-cropped.
						    			if (imgHeight < screenH) {
						    				para = mImageView.getLayoutParams();
						    				para.height = imgHeight;
						    				Log.e("para", "para:height_" + para.height+ "_" + "width_" + para.width);
						    				mImageView.setLayoutParams(para);
						    			} else {
						    				mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						    			}
						    			// The displayed bitmap is replaced by a thumbnail built at
						    			// imgwidth; on IOException the trace is printed and the
						    			// loader's bitmap stays.
						    			Bitmap mBitmap = ImageUtils.createImageThumbnail(context, resource, null, imgwidth);
						    			mImageView.setImageBitmap(mBitmap);
						    		} catch (IOException e) {
						    			e.printStackTrace();
						    		}
						    	}
						    	@Override
						    	public void onLoadingCancelled(String arg0, View arg1) {}
						}); 
			
		} else {
			// Three or more images: the params are reapplied unchanged and the image is
			// center-cropped to fill the cell.
			para = holder.imageView.getLayoutParams();
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.imageView.setLayoutParams(para);
		    imageLoader.displayImage("http://health-server.example/HealthServer/"+ imgs[position], holder.imageView,options);
		}
		return convertView;
	}
	
	class ViewHolder {
		ImageView imageView;
	}

}
