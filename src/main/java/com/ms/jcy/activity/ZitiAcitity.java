/*
 * Font size settings screen with four rows, each tied to one size (13, 15, 18 or 20) that is
 * stored through SharePerfrence. The row index chooses which of the four marks in markIds is
 * visible. initUi reads the stored size and marks the matching row; any other stored value leaves
 * the marks as the layout set them. Clicking a row calls onVis, which saves that row's size and
 * shows only its mark.
 */
package com.ms.jcy.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.jcy.R;
import com.ms.jcy.tools.SharePerfrence;

public class ZitiAcitity extends BaseActivity {
	private RelativeLayout rl_samll;
	private RelativeLayout rl_middle;
	private RelativeLayout rl_big;
	private RelativeLayout rl_bigger;
	/**
	 * Order matches the row indices 0 to 3 that onVis receives, smallest to biggest.
	 */
	private int[] markIds = { R.id.ziti_s, R.id.ziti_m, R.id.ziti_big,
			R.id.ziti_bigger };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ziti);
		initUi();
	}

	private void initUi() {
		TextView mTextView = (TextView) findViewById(R.id.iv_logo);
		mTextView.setBackgroundResource(R.color.transparent);
		mTextView.setText(R.string.setting);
		findViewById(R.id.iv_share).setVisibility(View.GONE);
		findViewById(R.id.ib_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		rl_samll = (RelativeLayout) findViewById(R.id.rl_samll);
		rl_middle = (RelativeLayout) findViewById(R.id.rl_middle);
		rl_big = (RelativeLayout) findViewById(R.id.rl_big);
		rl_bigger = (RelativeLayout) findViewById(R.id.rl_bigger);
		rl_samll.setOnClickListener(onclick);
		rl_middle.setOnClickListener(onclick);
		rl_big.setOnClickListener(onclick);
		rl_bigger.setOnClickListener(onclick);

		int size = SharePerfrence.getTextSize(this);
		System.out.println("size========="+size);
		// Each match goes through onVis, which saves the same size again as it sets the mark.
		if(size==13){
			onVis(0,13);
		}else if(size==15){
			onVis(1,15);
		}else if(size==18){
			onVis(2,18);
		}else if(size ==20){
			onVis(3,20);
		}
		
	}

	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Each row id maps to a fixed index and size pair; these pairs must match the ones in
			// initUi, or the stored size will not mark the right row.
			switch (v.getId()) {
			case R.id.rl_samll:
				onVis(0, 13);
				break;
			case R.id.rl_middle:
				onVis(1, 15);
				break;
			case R.id.rl_big:
				onVis(2, 18);
				break;
			case R.id.rl_bigger:
				onVis(3, 20);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The size is saved before the marks change. The loop bound 4 must equal the length of markIds,
	 * and index must be 0 to 3.
	 */
	private void onVis(int index,int textSize) {
		
		SharePerfrence.saveTextSize(this, textSize);
		// For example, index 2 shows ziti_big and hides ziti_s, ziti_m and ziti_bigger.
		for (int i = 0; i < 4; i++) {
			if (index == i) {
				findViewById(markIds[index]).setVisibility(View.VISIBLE);
			} else {
				findViewById(markIds[i]).setVisibility(View.GONE);
			}
		}
	}

}
