/*
 * Horizontal scroll view for the tab row. It shows the left shade when the row is scrolled away
 * from its start, and the right shade when the row extends past the right edge. showShade
 * recomputes both on setParam, on every layout and on every scroll, and does nothing until
 * setParam has supplied the row.
 */
package com.ms.jcy.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 栏目标签的横向滚动条：标签行还能向哪一侧滚动，就显示哪一侧的阴影
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	// 标签行
	private View mContent;
	private ImageView mShadeLeft;
	private ImageView mShadeRight;

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only the tab row and the two shades are kept: whether the row can scroll is read from this
	 * view's own width, so the activity, screen width, more-columns and column views are not
	 * needed.
	 */
	public void setParam(Activity activity, int screenWidth, View content,
			ImageView shadeLeft, ImageView shadeRight, View moreColumns,
			View rlColumn) {
		mContent = content;
		mShadeLeft = shadeLeft;
		mShadeRight = shadeRight;
		showShade();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		showShade();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showShade();
	}

	private void showShade() {
		if (mContent == null) {
			return;
		}
		int scrollX = getScrollX();
		// INVISIBLE keeps the layout unchanged and a hidden shade takes no taps.
		mShadeLeft.setVisibility(scrollX > 0 ? View.VISIBLE : View.INVISIBLE);
		// For example, a 1080 px view scrolled to 405 over a 1600 px row gives 405 + 1080 = 1485 <
		// 1600, so the right shade shows; at a scroll of 520 it hides.
		mShadeRight.setVisibility(scrollX + getWidth() < mContent.getWidth() ? View.VISIBLE
				: View.INVISIBLE);
	}
}
