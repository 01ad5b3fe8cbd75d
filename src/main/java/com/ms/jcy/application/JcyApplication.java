/*
 * Runs once per process at startup. It records screen size, density and app version in static
 * fields, builds the image-loader disk-cache configuration, and starts ShareSDK and JPush. The
 * static fields are globals that other code reads later, so they hold zero or null until onCreate
 * has run. A single Volley request queue is created on first use and shared through a static
 * accessor.
 */
package com.ms.jcy.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用程序入口
 */
public class JcyApplication extends Application {

    public static int SCREEN_WIDTH = 0;
    public static int SCREEN_HEIGHT = 0;
    public static float SCREEN_DENSITY = 0;
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;

    public static int VERSION_CODE = 0;
    public static String VERSION_NAME;
    private static JcyApplication mContext;
    private static com.android.volley.RequestQueue mRequestQueue;

    public static ImageLoaderConfiguration mConfiguration;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before anything calls getRequestQueueInstance, because the queue is built
        // from this context.
        mContext = this;
        // 获取当前屏幕的宽高和像素密度
        getScreenSize();

        // The screen size must already be measured here. The disk cache stores images at full
        // screen width and 250 dp tall; for example, a density of 2.0 gives 250 × 2.0 = 500
        // pixels. Images are saved as PNG and the cache holds at most 50 files.
        mConfiguration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .discCacheExtraOptions(SCREEN_WIDTH, (int) (250 * SCREEN_DENSITY), Bitmap.CompressFormat.PNG, 100)//设置图片保存方式，宽 高 保存的图片格式、比例
                .discCacheFileCount(50).build();
        //ShareSDK 初始化
        ShareSDK.initSDK(this);

        //极光推送
        // false关闭调试模式
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        getVersionInfo();
    }

    public static RequestQueue getRequestQueueInstance() {
        // The queue is created on the first call and reused afterwards, so every later caller
        // shares the same queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext);
        }
        return mRequestQueue;
    }

    public static JcyApplication getInstance() {
        if (mContext == null)
            mContext = new JcyApplication();
        return mContext;
    }

    /**
     * 获取当前手机分辨率与像素密度
     */
    @SuppressWarnings("deprecation")
    private void getScreenSize() {
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // These values are read once at launch, so they are in pixels for the orientation the
        // device had at that moment.
        SCREEN_WIDTH = display.getWidth();
        SCREEN_HEIGHT = display.getHeight();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        SCREEN_DENSITY = dm.density;
    }

    private void getVersionInfo() {
        final PackageManager packageManager = getPackageManager();// 获取packagemanager
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            // If the package lookup throws, the exception is swallowed. VERSION_CODE then stays 0
            // and VERSION_NAME stays null.
            VERSION_CODE = packInfo.versionCode;
            VERSION_NAME = packInfo.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
        }
    }
}
