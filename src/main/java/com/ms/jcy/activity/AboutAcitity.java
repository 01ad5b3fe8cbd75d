/*
 * Shows a portrait about screen without a window title, reusing the shared title bar: the title
 * shows the about text, share is hidden and back closes the screen.
 */
package com.ms.jcy.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ms.jcy.R;

public class AboutAcitity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Must be requested before setContentView, or Android throws when the feature is added
		// after content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gy);
		initUi();
	}

	private void initUi() {
		TextView mTextView = (TextView) findViewById(R.id.iv_logo);
		mTextView.setBackgroundResource(R.color.transparent);
		mTextView.setText(R.string.guanyu);
		findViewById(R.id.iv_share).setVisibility(View.GONE);
		findViewById(R.id.ib_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();

					}
				});
	}
}
