/*
 * Portrait login screen offering two weibo sign-ins. One shared click listener tells the two image
 * buttons apart by view id and hands the matching ShareSDK platform name to ShareToOthers.login.
 * The header's share button is removed and back finishes the screen.
 */
package com.ms.jcy.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.ms.jcy.R;
import com.ms.jcy.tools.ShareToOthers;

public class LoginAcitity extends BaseActivity {
	private ImageView iv_tencent, iv_sinaweibo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		initUi();
	}

	private void initUi() {
		TextView mTextView = (TextView) findViewById(R.id.iv_logo);
		mTextView.setBackgroundResource(R.color.transparent);
		mTextView.setText(R.string.loginTitle);
		// GONE takes the shared header's share button out of the layout, not just out of sight, so
		// it occupies no space.
		findViewById(R.id.iv_share).setVisibility(View.GONE);
		findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_tencent = (ImageView) findViewById(R.id.iv_tencentLogin);
		iv_sinaweibo = (ImageView) findViewById(R.id.iv_sinaLogin);
		iv_sinaweibo.setOnClickListener(onclick);
		iv_tencent.setOnClickListener(onclick);
	}

	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A fresh ShareToOthers is made per tap; views with any other id fall through the
			// switch and do nothing.
			ShareToOthers mShareToOthers=new ShareToOthers();
			switch (v.getId()) {
			case R.id.iv_sinaLogin:
				mShareToOthers.login(LoginAcitity.this, SinaWeibo.NAME, true);
				break;
			case R.id.iv_tencentLogin:
				mShareToOthers.login(LoginAcitity.this, TencentWeibo.NAME, true);
				break;
			}
		}
	};

}
