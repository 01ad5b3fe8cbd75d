/*
 * Vertical, centred layout holding a spinner above the loading text; it is a plain view placed in
 * a layout, not a dialog window.
 */
package com.ms.jcy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ms.jcy.R;

/**
 * 页面加载中的进度视图，放在布局里，由页面显示或隐藏
 */
public class ProgrDialog extends LinearLayout {

	/**
	 * Only the two-argument constructor is defined, so the view can be inflated from XML but not
	 * built with new ProgrDialog(context).
	 */
	public ProgrDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);

		ProgressBar progressBar = new ProgressBar(context);
		addView(progressBar);

		TextView textView = new TextView(context);
		textView.setText(R.string.loading_dialog_text);
		addView(textView);
	}
}
