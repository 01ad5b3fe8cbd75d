/*
 * Draws a tab indicator: a colored bar one tab wide that slides horizontally inside this
 * RelativeLayout to the selected tab. Duration, tab count and colors come from SliderViewStyle
 * attributes during construction. init sizes and adds the bar once, and tabSel animates it after
 * that.
 */
package com.ms.jcy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ms.jcy.R;

public class SliderView extends RelativeLayout{
	//滑块颜色
	private int mTabBgColor;
	//控件背景色
	private int mViewBgColor;
	//滑动动画持续时间
	private int mSlideDuration;
	//tab的数量
	private int mTabSize;
	//每个tab的宽度
	private int mTabWidth;
	private View mSlider;
	
	public SliderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}
	public SliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}
	public SliderView(Context context) {
		super(context);
		init(context, null, 0);
	}
	
	private void init(Context context, AttributeSet attrs, int defStyle){
		// The code-only constructor passes no attributes, so these reads are skipped and every
		// field keeps its Java default of 0.
		if(attrs != null){
			TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.SliderViewStyle);
			mSlideDuration = typedArray.getInteger(R.styleable.SliderViewStyle_sliderDuration, 300);
			mTabSize = typedArray.getInteger(R.styleable.SliderViewStyle_sliderTabSize, 2);
			mViewBgColor=typedArray.getColor(R.styleable.SliderViewStyle_sliderBackground, 0);
			mTabBgColor = typedArray.getColor(R.styleable.SliderViewStyle_sliderColor, context.getResources().getColor(R.color.green_tjyj));
			typedArray.recycle();
		}
		// A color of 0 also means "not set", so a fully transparent background is never applied
		// explicitly.
		if(mViewBgColor !=0){
			setBackgroundColor(mViewBgColor);
		}
		addTabView(context,mTabSize);
	}

	private void addTabView(Context context,int tabSize){
		//按屏幕宽度平分每个tab的宽度
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		float screen_width = display.getWidth();
		// The width splits the whole screen, not this view, e.g. 1080 / 3 = 360 px per tab.
		mTabWidth = (int) (screen_width /tabSize);
		
		mSlider = new ImageView(context);
		mSlider.setLayoutParams(new LayoutParams(mTabWidth, LayoutParams.MATCH_PARENT));
		addView(mSlider);
		mSlider.setBackgroundColor(mTabBgColor);
	}
	//把滑块从当前tab移动到选中的tab
	public void tabSel(int currIndex,int position){
		// Cancels a slide still running, so the new one starts from currIndex rather than from
		// mid-flight.
		mSlider.clearAnimation();
		// Offsets are in pixels from the bar's laid-out left edge; with a width of 360, currIndex
		// 0 and position 2, the bar slides from 0 to 720.
		int l=position*mTabWidth;
		TranslateAnimation translateAnimation = new TranslateAnimation(mTabWidth * currIndex, l, 0, 0);
		translateAnimation.setDuration(mSlideDuration);
		translateAnimation.setFillEnabled(true);
		//动画结束后滑块停留在最后位置
		translateAnimation.setFillAfter(true);
		translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		// The bar's layout stays at x 0 and only the animation's kept end offset shows where it
		// is, so the next call must pass this call's position as currIndex.
		mSlider.startAnimation(translateAnimation);
	}

}
