/*
 * Shows the welcome layout, requests the news column list and, once the request succeeds, parses
 * it into ShareData.newsClassBeans and moves on to MainActivity, which reads that shared list.
 */
package com.ms.jcy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.ms.jcy.R;
import com.ms.jcy.application.ShareData;
import com.ms.jcy.net.ConnectNetAsyncTask;
import com.ms.jcy.xml.ParseXmlNewsClass;

/**
 * 启动页：取得新闻栏目列表后进入主界面
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome_activity);
		new RequestNewsClass(this, ShareData.NEWSCLASS_ADDRESS, false)
				.requestServer();
	}

	private class RequestNewsClass extends ConnectNetAsyncTask {

		public RequestNewsClass(Context context, String url, boolean isShowDialog) {
			super(context, url, isShowDialog);
		}

		@Override
		public void doResult(String result, int resultCode) {
			// On any other result code nothing happens, so the welcome screen stays up.
			if (resultCode == success) {
				ShareData.newsClassBeans = ParseXmlNewsClass.parseXmlNewsClass(result);
				startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
				// Finishing removes the welcome screen from the back stack, so Back from the main
				// screen does not return here.
				finish();
			}
		}
	}
}
