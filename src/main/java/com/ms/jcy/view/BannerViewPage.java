/*
 * A ViewPager that can leave a top strip of itself to its children. When enabled, touches above a
 * set height are neither intercepted nor handled, so swiping there does not turn pages.
 */
package com.ms.jcy.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BannerViewPage extends ViewPager {
	private boolean mIsControl = false;
	private float mControlHeight = 0;
	public BannerViewPage(Context context) {
	    super(context);
	}

	public BannerViewPage(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}
	public boolean ismIsControl() {
		return mIsControl;
	}
	public void setmIsControl(boolean mIsControl) {
		this.mIsControl = mIsControl;
	}
	public float getmControlHeight() {
		return mControlHeight;
	}
	public void setmControlHeight(float mControlHeight) {
		this.mControlHeight = mControlHeight;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
	    return isControl(event) ? false : super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    return isControl(event) ? false : super.onTouchEvent(event);
	}
	
	/**
	 * Compares the touch y, in this view's coordinates, with mControlHeight in pixels; with a
	 * height of 100, y 40 is ignored by the pager and y 150 pages normally, and when disabled
	 * every touch goes to ViewPager.
	 */
	private boolean isControl(MotionEvent event){
		boolean isControl = false;
		if(mIsControl){
			float touchY = event.getY();
			if(touchY < mControlHeight){
				isControl = true;
			}
		}
		return isControl;
	}
}
