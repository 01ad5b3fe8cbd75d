// Stand-in for the SlidingMenu library: a small working sliding menu, written from this app's calls.
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A menu view behind and a content view above. While the menu shows, the content is moved aside by
 * the width minus the behind offset and the menu fills the uncovered side (left for LEFT and
 * LEFT_RIGHT, right for RIGHT); while closed the menu is GONE and the content back at 0. There is
 * no animation: a horizontal swipe opens (touch mode FULLSCREEN) or closes it at once, and a tap on
 * the uncovered content closes it.
 */
public class SlidingMenu extends ViewGroup {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnClosedListener {
		void onClosed();
	}

	private View mMenu;
	private View mContent;
	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_FULLSCREEN;
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadow;
	private boolean mMenuShowing;
	private OnClosedListener mOnClosedListener;
	private float mDownX, mDownY;
	private final int mTouchSlop;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Puts the view above; used by SlidingFragmentActivity.setContentView. */
	public void setContent(View view) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = view;
		addView(view);
	}

	/** Puts the view behind; used by SlidingFragmentActivity.setBehindContentView. */
	public void setMenu(View view) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = view;
		view.setVisibility(mMenuShowing ? VISIBLE : GONE);
		addView(view, 0);
	}

	public void setMode(int mode) {
		mMode = mode;
		requestLayout();
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		// Nothing slides gradually here, so there is nothing to fade.
	}

	@SuppressWarnings("deprecation")
	public void setShadowDrawable(int resId) {
		mShadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setOnClosedListener(OnClosedListener listener) {
		mOnClosedListener = listener;
	}

	public void showMenu(boolean animate) {
		setMenuShowing(true);
	}

	public void toggle() {
		setMenuShowing(!mMenuShowing);
	}

	private void setMenuShowing(boolean showing) {
		if (mMenuShowing == showing) {
			return;
		}
		mMenuShowing = showing;
		if (mMenu != null) {
			mMenu.setVisibility(showing ? VISIBLE : GONE);
		}
		requestLayout();
		invalidate();
		if (!showing && mOnClosedListener != null) {
			mOnClosedListener.onClosed();
		}
	}

	private int getMenuWidth(int width) {
		return Math.max(0, width - mBehindOffset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (mContent != null) {
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		}
		if (mMenu != null) {
			mMenu.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(width), MeasureSpec.EXACTLY), heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int menuWidth = getMenuWidth(width);
		boolean right = mMode == RIGHT;
		if (mMenu != null) {
			int left = right ? width - menuWidth : 0;
			mMenu.layout(left, 0, left + menuWidth, height);
		}
		if (mContent != null) {
			int shift = mMenuShowing ? (right ? -menuWidth : menuWidth) : 0;
			mContent.layout(shift, 0, shift + width, height);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mMenuShowing && mShadow != null && mContent != null) {
			int edge = mMode == RIGHT ? mContent.getRight() : mContent.getLeft() - mShadowWidth;
			mShadow.setBounds(edge, 0, edge + mShadowWidth, getHeight());
			mShadow.draw(canvas);
		}
	}

	/** A horizontal move past the slop that closes the open menu, or opens it in FULLSCREEN mode. */
	private boolean isSwipe(float dx, float dy) {
		if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy)) {
			return false;
		}
		boolean opening = mMode == RIGHT ? dx < 0 : dx > 0;
		return mMenuShowing ? !opening : opening && mTouchModeAbove == TOUCHMODE_FULLSCREEN;
	}

	private boolean isOnContent(float x) {
		return mContent != null && x >= mContent.getLeft() && x < mContent.getRight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			// While the menu shows, touches on the uncovered content are ours (they close it).
			return mMenuShowing && isOnContent(ev.getX());
		case MotionEvent.ACTION_MOVE:
			return isSwipe(ev.getX() - mDownX, ev.getY() - mDownY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			if (isSwipe(dx, ev.getY() - mDownY)) {
				setMenuShowing(!mMenuShowing);
			} else if (mMenuShowing && Math.abs(dx) <= mTouchSlop && isOnContent(ev.getX())) {
				setMenuShowing(false);
			}
			break;
		}
		return true;
	}
}
