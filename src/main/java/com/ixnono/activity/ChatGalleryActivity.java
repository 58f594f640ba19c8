/*
 * Shows a full-screen, swipeable set of images. When the intent carries no "imgs" array, it wraps
 * the bitmaps held in Bimp.tempSelectBitmap; otherwise it loads each array entry as a server path
 * through the Universal Image Loader singleton. Every image becomes its own PhotoView in
 * listViews, which BigImagePagerAdapter pages through, opening at index ID. The send button
 * doubles as an "n/total" counter kept current on page changes, and both buttons simply close the
 * screen.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.custom.BigImagePagerAdapter;
import com.king.photo.util.Bimp;
import com.king.photo.zoom.PhotoView;
import com.king.photo.zoom.ViewPagerFixed;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ChatGalleryActivity extends Activity {

	private Button back_bt;
	private Button send_bt;
	private Intent intent;

	private ViewPagerFixed pager;
	private BigImagePagerAdapter adapter;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Zero-based index of the page last selected, updated in onPageSelected.
	 */
	private int location = 0;
	private int position; // 传过来的Item
	private int ID;// 哪张图片

	private ArrayList<View> listViews = null;
	private String[] imgs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_gallery);
		getData();
		initView();
		isShowOkBt(); // 判断图片张数
	}

	private void getData() {
		intent = getIntent();
		// The "position" extra must be a string of digits; if it is missing or non-numeric,
		// parseInt throws and onCreate fails.
		position = Integer.parseInt(intent.getStringExtra("position")); // 从哪个条目进入
		// Defaults to 0, so the viewer opens on the first image.
		ID = intent.getIntExtra("ID", 0); // 条目的哪张图片
		imgs = intent.getStringArrayExtra("imgs");
	}

	private void initView() {
		back_bt = (Button) findViewById(R.id.gallery_back);
		send_bt = (Button) findViewById(R.id.send_button);
		back_bt.setOnClickListener(new BackListener());
		send_bt.setOnClickListener(new GallerySendListener());

		pager = (ViewPagerFixed) findViewById(R.id.gallery01);
		pager.setOnPageChangeListener(pageChangeListener);
		pager.setPageMargin((int) getResources().getDimension(R.dimen.ui_10_dip));

		// The list must be filled before the adapter is built from it, and setCurrentItem comes
		// after setAdapter so the pager has pages to select.
		initData();
		initAdapter();
		pager.setCurrentItem(ID);
	}

	private void initData() {

		if (imgs == null) {

			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				LocationListViews(Bimp.tempSelectBitmap.get(i).getBitmap());
			}
		} else {
			// Must come first because InternetListViews uses the imageLoader and options assigned
			// there.
			initImageLoader();
			InternetListViews();
		}
	}

	/**
	 * 初始化网络图片
	 */
	private void InternetListViews() {
		if (listViews == null)
			listViews = new ArrayList<View>();

		for (int i = 0; i < imgs.length; i++) {
			PhotoView img = new PhotoView(this);
			// Opaque black (alpha 0xff) behind each image, so letterboxed areas look uniform.
			img.setBackgroundColor(0xff000000);
			// Each array entry is appended to a fixed server base path, so entries are relative
			// paths.
			imageLoader.displayImage("http://images.example/HealthServer/"
			+ imgs[i], img, options);
			img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			listViews.add(img);
		}
	}

	/**
	 * 初始化加载网络图片
	 */
	private void initImageLoader() {

		// Caps cached bitmaps at 480x800 and uses 2 loader threads, a 2 MB memory cache, and a 50
		// MB / 100-file disk cache in the app cache directory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.memoryCacheExtraOptions(480, 800)
				// max width, max height，即保存的每个缓存文件的最大长宽
				.threadPoolSize(2)
				// 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100) // 缓存的文件数量
				.discCache(new UnlimitedDiscCache(StorageUtils
						.getCacheDirectory(this)))
				.defaultDisplayImageOptions(options)
				.writeDebugLogs()
				.build();

		imageLoader = ImageLoader.getInstance();
		// The loader is a process-wide singleton, so only the first init takes effect; later
		// launches reuse that first configuration.
		if (!imageLoader.isInited()) {
			imageLoader.init(config);
		}
		// Images are cached in memory and on disk; a corner radius of 0 draws them with square
		// corners.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	private void initAdapter() {
		adapter = new BigImagePagerAdapter(this, listViews);

		pager.setAdapter(adapter);
	}

	/**
	 * Wraps one local bitmap in a PhotoView, creating the list on first use.
	 */
	private void LocationListViews(Bitmap bm) {
		if (listViews == null)
			listViews = new ArrayList<View>();

		PhotoView img = new PhotoView(this);
		img.setBackgroundColor(0xff000000);
		img.setImageBitmap(bm);
		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		listViews.add(img);
	}

	// 返回按钮添加的监听器
	private class BackListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
	}

	// 完成按钮的监听
	private class GallerySendListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	/**
	 * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
	 * 
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		// arg0 is zero-based, so selecting the third of five images shows "3/5"; the total comes
		// from whichever source initData used.
		public void onPageSelected(int arg0) {
			location = arg0;
			if (imgs == null) {
				send_bt.setText((arg0 + 1) + "/" + Bimp.tempSelectBitmap.size());
			} else {
				send_bt.setText((arg0 + 1) + "/" + imgs.length);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * Sets the counter for the opening page, since onPageSelected may not fire for it; for
	 * example, ID 1 with 4 images shows "2/4". With local bitmaps the text is left unchanged when
	 * the list is empty.
	 */
	public void isShowOkBt() {
		if (imgs == null) {
			if (Bimp.tempSelectBitmap.size() > 0) {
				send_bt.setText((ID + 1) + "/" + Bimp.tempSelectBitmap.size());
			}
		} else {
			send_bt.setText((ID + 1) + "/" + imgs.length);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session for this screen; it must stay paired with the onPause call
		// below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
