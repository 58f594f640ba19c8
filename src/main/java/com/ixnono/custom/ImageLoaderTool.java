/*
 * Wraps the shared Universal Image Loader with caller-chosen placeholder drawables and corner
 * radius. initImageLoader has to run before displayImage: it configures and initialises the
 * singleton and builds the options that displayImage then passes with each request. Exceptions
 * from displayImage are printed, not rethrown.
 */
package com.ixnono.custom;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class ImageLoaderTool {
    /**
     * Null until initImageLoader assigns it.
     */
    public DisplayImageOptions options;
    public AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
    public ImageLoader imageLoader;

    /**
     * Depends on initImageLoader having set imageLoader and options; any exception is printed and
     * the call returns normally.
     */
    public void displayImage(String url, ImageView imageView) {
        try {
            imageLoader.displayImage(url, imageView, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * StubImage, EmptyUri and ImageOnFail are drawable resource ids shown while loading, for an
     * empty URI and on failure; roundedRadius goes to RoundedBitmapDisplayer.
     */
    public void initImageLoader(Context context, int StubImage,
                                int EmptyUri, int ImageOnFail, int roundedRadius) {
        // Priority 3 equals Thread.NORM_PRIORITY - 2 (5 - 2); two threads, a 2 MB memory cache,
        // and 50 MB and 100 files on disc.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(2)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileCount(100)
                .discCache(new UnlimitedDiscCache(StorageUtils.getCacheDirectory(context)))
                .defaultDisplayImageOptions(options)
                .writeDebugLogs() // Remove for release app
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        options = new DisplayImageOptions.Builder()
                .showStubImage(StubImage)
                        // 设置图片下载期间显示的图片
                .showImageForEmptyUri(EmptyUri)
                        // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(ImageOnFail)
                        // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)
                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)
                        // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(roundedRadius))
                        // 设置成圆角图片
                .build();
    }
}
