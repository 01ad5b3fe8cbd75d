/*
 * Two static helpers for activities: one colours the title bar by a flag, and one reads the screen
 * width.
 */
package com.ms.jcy.tools;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.ms.jcy.R;

/**
 * @ClassName: BaseTools 界面工具类
 */
public class BaseTools {

	/**
	 * Colours the screen's title bar (newsTitle_layout): true gives blue, false red, as saved in
	 * SharePerfrence.
	 */
	public static void setTitleBg(boolean titleBg, Activity activity) {
		if (titleBg) {
			// Both branches look up newsTitle_layout in the activity, so the current layout must
			// contain it.
			activity.findViewById(R.id.newsTitle_layout).setBackgroundResource(R.color.blue);
		} else {
			activity.findViewById(R.id.newsTitle_layout).setBackgroundResource(R.color.red);
		}
	}

	/**
	 * Width of the screen in pixels.
	 */
	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// getMetrics fills dm in place, and widthPixels follows the current orientation.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
