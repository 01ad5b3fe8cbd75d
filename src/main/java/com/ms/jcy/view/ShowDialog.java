/*
 * A single static factory that builds a loading dialog in code: a horizontal row with a spinner
 * and the loading text, placed inside a plain Dialog.
 */
package com.ms.jcy.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ms.jcy.R;

/**
 * 加载中对话框
 */
public class ShowDialog {

	/**
	 * A title-less dialog with a spinner and a loading text; the caller shows and dismisses it.
	 */
	public static Dialog createLoadingDialog(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// These paddings are raw pixels, not dp, so they look smaller on dense screens.
		layout.setPadding(30, 30, 30, 30);

		ProgressBar progressBar = new ProgressBar(context);
		layout.addView(progressBar);

		TextView textView = new TextView(context);
		textView.setPadding(20, 0, 0, 0);
		textView.setText(R.string.loading_dialog_text);
		layout.addView(textView);

		Dialog dialog = new Dialog(context);
		// Must be called before setContentView, because the window rejects features requested
		// after the content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		// Touches outside do not close the dialog, but the Back key still can, since setCancelable
		// is left at its default.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
