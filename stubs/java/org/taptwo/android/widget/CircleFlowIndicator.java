// Stand-in for the ViewFlow library's indicator: one circle per item, the current one filled.
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Told the item count and current position by the ViewFlow it is set on; draws the circles in a
 * centred row, the current one filled and the others as rings.
 */
public class CircleFlowIndicator extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private int mCount;
	private int mCurrent;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 4 * getResources().getDisplayMetrics().density;
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(mRadius / 3);
	}

	void update(int count, int current) {
		if (count != mCount) {
			mCount = count;
			requestLayout();
		}
		mCurrent = current;
		invalidate();
	}

	/** Circles of diameter 2r with gaps of 2r between them. */
	private float getRowWidth() {
		return mCount == 0 ? 0 : mCount * 4 * mRadius - 2 * mRadius;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight() + (int) Math.ceil(getRowWidth());
		int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * mRadius);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		float x = getPaddingLeft() + (innerWidth - getRowWidth()) / 2 + mRadius;
		float y = getPaddingTop() + innerHeight / 2f;
		for (int i = 0; i < mCount; i++) {
			boolean current = i == mCurrent;
			mPaint.setStyle(current ? Paint.Style.FILL : Paint.Style.STROKE);
			// A ring's stroke is centred on its radius, so it is drawn smaller to keep within 2r.
			canvas.drawCircle(x, y, current ? mRadius : mRadius - mPaint.getStrokeWidth() / 2, mPaint);
			x += 4 * mRadius;
		}
	}
}
