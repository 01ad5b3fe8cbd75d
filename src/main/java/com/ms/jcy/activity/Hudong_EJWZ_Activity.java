/*
 * Link page where four image buttons open web pages inside ShowNewsActivity and a fifth opens
 * KHDAcitity. The four share one listener that maps the clicked view's id to a URL. That listener
 * then passes the URL to the private startActivity(String), which wraps it in an intent of type
 * SHOW_HUDONG.
 */
package com.ms.jcy.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.jcy.R;

public class Hudong_EJWZ_Activity extends BaseActivity {
	private ImageView iv_wangzhan,iv_weixin,iv_weibo,iv_kehuduan,iv_boke;
	
	private View.OnClickListener onClick=new View.OnClickListener() {
		
		// Kept as a field of the listener, so it keeps the last URL between clicks; a view id
		// outside the switch would reopen the previous page.
		String url = null;
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.iv_hudong_wangzhan:
				url = "http://m.portal.example";
				break;
			case R.id.iv_hudong_weixin:
				url = "http://microsite.example/weibo/weixin.htm";
				break;
			case R.id.iv_hudong_boke:
				url = "http://blog.example/u/1000000000";
				break;
			case R.id.iv_hudong_weibo:
				url="http://microsite.example/weibo/weibo.htm";	
				break;
			}
			startActivity(url);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_ejwz);
		initUi();
	}
	private void initUi() {
		
		findViewById(R.id.ib_back).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.iv_share).setVisibility(View.GONE);
		TextView tv = (TextView) findViewById(R.id.iv_logo);
		tv.setBackgroundColor(getResources().getColor(R.color.transparent));
		tv.setText(R.string.hudong_ejwz);
		
		iv_wangzhan=(ImageView)findViewById(R.id.iv_hudong_wangzhan);
		iv_weixin=(ImageView)findViewById(R.id.iv_hudong_weixin);
		iv_weibo=(ImageView)findViewById(R.id.iv_hudong_weibo);
		iv_kehuduan=(ImageView)findViewById(R.id.iv_hudong_kehuduan);
		// This button opens a screen of the app rather than a web address, so it has its own
		// listener.
		iv_kehuduan.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(Hudong_EJWZ_Activity.this, KHDAcitity.class);
				startActivity(intent);
			}
		});
		iv_boke=(ImageView)findViewById(R.id.iv_hudong_boke);
		iv_wangzhan.setOnClickListener(onClick);
		iv_weixin.setOnClickListener(onClick);
		iv_weibo.setOnClickListener(onClick);
		iv_boke.setOnClickListener(onClick);
	}
     /**
      * Overloads the framework startActivity with a String; the Intent call inside resolves to the
      * framework method, not back to this one.
      */
     private void startActivity(String url){
    	 Intent intent = new Intent(Hudong_EJWZ_Activity.this, ShowNewsActivity.class);
			intent.putExtra(ShowNewsActivity.NEWS_type,
					ShowNewsActivity.SHOW_HUDONG);
			intent.putExtra(ShowNewsActivity.NEWS_URL, url);
			startActivity(intent);
     }
}
