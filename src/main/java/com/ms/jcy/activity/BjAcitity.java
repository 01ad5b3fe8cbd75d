/*
 * Lets the user pick the title bar color, red or blue, storing the choice as a boolean preference
 * where true means blue. onCreate builds the views, paints the bar from the stored value and
 * checks the matching marker; each row click saves the new value, swaps the markers and repaints
 * the bar at once.
 */
package com.ms.jcy.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.jcy.R;
import com.ms.jcy.tools.SharePerfrence;

public class BjAcitity extends Activity {
	/**
	 * Check marks shown beside the selected color; after onCreate and after each click exactly one
	 * of them is visible.
	 */
	ImageView iv_red;
	ImageView iv_blue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bj);
		// initUi has to run first, since it assigns iv_red and iv_blue that the branch below uses.
		initUi();
		setTitleBg(SharePerfrence.getTitleBg(this));
		if(SharePerfrence.getTitleBg(this)){
			iv_red.setVisibility(View.GONE);
			iv_blue.setVisibility(View.VISIBLE);
		}else{
			iv_red.setVisibility(View.VISIBLE);
			iv_blue.setVisibility(View.GONE);
		}
	}


	private void initUi() {
		TextView mTextView = (TextView) findViewById(R.id.iv_logo);
		mTextView.setBackgroundResource(R.color.transparent);
		mTextView.setText(R.string.zt_setting);
		findViewById(R.id.iv_share).setVisibility(View.GONE);
		findViewById(R.id.ib_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();

					}
				});


		findViewById(R.id.rl_blue).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharePerfrence.saveTitleBg(BjAcitity.this, true);
						iv_red.setVisibility(View.GONE);
						iv_blue.setVisibility(View.VISIBLE);
						setTitleBg(true);
					}
				});

		findViewById(R.id.rl_red).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharePerfrence.saveTitleBg(BjAcitity.this, false);
						iv_red.setVisibility(View.VISIBLE);
						iv_blue.setVisibility(View.GONE);
						setTitleBg(false);
					}
				});

		// Assigned after the listeners are set, which works because the listeners only read these
		// fields when clicked.
		iv_red=(ImageView)findViewById(R.id.iv_red);
		iv_blue=(ImageView)findViewById(R.id.iv_blue);
	}

	/**
	 * Paints only this screen's bar; screens extending BaseActivity pick up the saved value in
	 * onResume.
	 */
	private void setTitleBg(boolean titleBg){
		RelativeLayout mRelativeLayout=(RelativeLayout)findViewById(R.id.newsTitle_layout);
		if(titleBg){
			mRelativeLayout.setBackgroundResource(R.color.blue);
		}else{
			mRelativeLayout.setBackgroundResource(R.color.red);
		}
	}
}
