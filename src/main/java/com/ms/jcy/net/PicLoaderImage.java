package com.ms.jcy.net;

import android.widget.ImageView;

import com.ms.jcy.R;
import com.ms.jcy.application.JcyApplication;
import com.ms.jcy.tools.SharePerfrence;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * @ClassName: PicLoaderImage 图片加载工具类
 */
public class PicLoaderImage {

	/**
	 * One static loader is shared by all callers. Every load method initializes it first, because
	 * the library rejects display calls on an uninitialized loader.
	 */
	private static ImageLoader mImageLoader = ImageLoader.getInstance();

	/**
	 * The same default drawable stands in while loading, for an empty URL and on failure. Images
	 * are cached in memory and on disk, and a corner radius of 0 leaves the corners square.
	 */
	private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.picturedefult_bg)
			.showImageForEmptyUri(R.drawable.picturedefult_bg)
			.showImageOnFail(R.drawable.picturedefult_bg)
			.cacheInMemory()
			.cacheOnDisc()
			.displayer(new RoundedBitmapDisplayer(0)).build();


	/**
	 * @Title: loaderImage 首页详情可设置加载与否
	 * @param url 图片地址
	 * @param image 显示图片的控件
	 * @param listener 加载监听
	 */
	public static void loaderImage(final String url, final ImageView image,final ImageLoadingListener listener) {

		if (!mImageLoader.isInited()) {
			mImageLoader.init(JcyApplication.mConfiguration);
		}
		
			// When getWifi returns true, images load only while Wi-Fi is connected. Otherwise
			// nothing is displayed and the listener gets no callback.
			if (SharePerfrence.getWifi(JcyApplication.getInstance())) {
				if (CheckConnectNet.isWifiConnect(JcyApplication.getInstance())) {
					mImageLoader.displayImage(url, image, mOptions, listener);
				}
			} 
			else {
				mImageLoader.displayImage(url, image, mOptions, listener);
			}

	}
	
	/**
	 * @Title: loaderZtImage 专题图片
	 * @param url 图片地址
	 * @param image 显示图片的控件
	 * @param listener 加载监听
	 */
	public static void loaderZtImage(final String url, final ImageView image,final ImageLoadingListener listener){
		if (!mImageLoader.isInited()) {
			mImageLoader.init(JcyApplication.mConfiguration);
		}
		// This method always loads, whatever the getWifi setting is.
		mImageLoader.displayImage(url, image, mOptions, listener);
	}
	
	/** 
	 * @Title: loaderSizeImage 按指定尺寸加载图片，结果通过监听返回
	 * @param url 图片地址
	 * @param width 宽度
	 * @param height 高度
	 * @param image 未使用
	 * @param listener 加载监听
	 */ 
	public static void loaderSizeImage(final String url,final int width,final int height,
			final ImageView image,final ImageLoadingListener listener){
		if (!mImageLoader.isInited()) {
			mImageLoader.init(JcyApplication.mConfiguration);
		}
		ImageSize mImageSize = new ImageSize(width, height);
		mImageLoader.loadImage(url, mImageSize, mOptions, listener);
	}

	/**
	 * @Title: clearMemoryCache 清理图片缓存
	 */
	public static void clearMemoryCache() {
		// Only the memory cache is cleared here. The disk cache stays until clearDiscCache is
		// called.
		mImageLoader.clearMemoryCache();
	}
	
	/** 
	 * @Title: clearDiscCache 清理图片磁盘缓存
	 */ 
	public static void clearDiscCache() {
		mImageLoader.clearDiscCache();
	}
}
