// Stand-in for the ViewFlow library: shows one adapter view at a time, switched by setSelection or a horizontal swipe.
package org.taptwo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Holds the adapter's view for the current position as its only child, reused as convertView for
 * the next. A switch (setSelection, or a swipe left for the next and right for the previous item)
 * tells the listener and the indicator; setAdapter shows item 0 and tells only the indicator.
 * Positions outside the adapter are ignored.
 */
public class ViewFlow extends FrameLayout {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter mAdapter;
	private View mCurrentView;
	private int mCurrent;
	private ViewSwitchListener mSwitchListener;
	private CircleFlowIndicator mIndicator;
	private float mDownX, mDownY;
	private final int mTouchSlop;

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		mCurrentView = null;
		removeAllViews();
		show(0);
	}

	public void setSelection(int position) {
		if (show(position) && mSwitchListener != null) {
			mSwitchListener.onSwitched(mCurrentView, position);
		}
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		mSwitchListener = listener;
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		updateIndicator();
	}

	private boolean show(int position) {
		if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
			return false;
		}
		View view = mAdapter.getView(position, mCurrentView, this);
		if (view != mCurrentView) {
			removeAllViews();
			addView(view);
			mCurrentView = view;
		}
		mCurrent = position;
		updateIndicator();
		return true;
	}

	private void updateIndicator() {
		if (mIndicator != null) {
			mIndicator.update(mAdapter == null ? 0 : mAdapter.getCount(), mCurrent);
		}
	}

	private boolean isSwipe(float dx, float dy) {
		return Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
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
				setSelection(dx < 0 ? mCurrent + 1 : mCurrent - 1);
			}
			break;
		}
		return true;
	}
}
