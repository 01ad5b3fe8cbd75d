/*
 * Portrait screen whose share button opens a ShareDialog with style R.style.dialog, a fixed
 * announcement message and empty strings for the remaining four arguments; the back button
 * finishes the screen.
 */
package com.ms.jcy.activity;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.jcy.R;
import com.ms.jcy.tools.ShareDialog;

public class KHDAcitity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Must come before setContentView, which follows, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_khd);
		initUi();
	}

	private void initUi() {
		TextView view = (TextView) findViewById(R.id.iv_logo);
		
		ImageView iv_share=(ImageView) findViewById(R.id.iv_share);
		iv_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String msg = "湖北检察手机客户端2.0版发布啦！强化原有功能，新增诸多互动与办事功能。下载地址http://mobile.example/Android/mobile.apk ";
				// A new dialog is created on each tap, so no dialog state carries over between
				// shares.
				Dialog mDialog = new ShareDialog(KHDAcitity.this, R.style.dialog,msg, "", "", "", "");
				mDialog.show();
			}
		});

		findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
