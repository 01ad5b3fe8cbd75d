/*
 * Builds a two-page feedback screen: a row of two tabs above a ViewPager whose pages are inflated
 * from two layouts. The first page takes typed text and, when it is not empty, sends it
 * URL-encoded in a query string through a SendEmail network task, whose doResult parses the reply
 * and shows a toast. The second page is a WebView showing a bundled HTML asset. Tab clicks and
 * page swipes both go through setCurrTab, which keeps mTabCurrSel, the slider and the pager in
 * step. onCreate must run initViewPager before initViewsContent, because the content setup reads
 * pages out of the views list that initViewPager fills.
 */
package com.ms.jcy.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.jcy.R;
import com.ms.jcy.adapter.SplashAdapter;
import com.ms.jcy.application.JcyApplication;
import com.ms.jcy.bean.SucessMsg;
import com.ms.jcy.net.ConnectNetAsyncTask;
import com.ms.jcy.view.SliderView;
import com.ms.jcy.xml.JsonSucessMsg;

import java.util.ArrayList;
import java.util.List;

public class ZQYJActivity extends BaseActivity {

	/**
	 * Number of tabs and pages; the loops in initViewPager and initTabLayout index sharelayout and
	 * the mTabGroup children up to this bound, so all three must agree.
	 */
	private static final int TabSize = 2;

	LayoutInflater mInflater;

	private SplashAdapter mViewShareAdapter;
	private ViewPager mViewPager;
	private SliderView mSliderView;
	private ViewGroup mTabGroup;
	/**
	 * Index of the selected tab; starts at 0 to match the pager's first page.
	 */
	private int mTabCurrSel = 0;

	/**
	 * Order sets page order: index 0 must hold the feedback form and index 1 the web view, since
	 * initContent1 and initContent2 read views by those indices.
	 */
	private int[] sharelayout = { R.layout.vp_tjyj, R.layout.vp_tjyj_information};
	
	private List<View> views;
	Dialog dialog;
	private Context mContext = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tjyj);
		// Must run first, because it fills views, which initViewsContent reads by index.
		initViewPager();
		initViewsContent();
	}

	private void initViewsContent() {
		initContent1();
		initContent2();

	}

	private void initContent1() {
		final EditText mEditText= (EditText) views.get(0).findViewById(R.id.ed_yijian);
		ImageButton ib = (ImageButton) views.get(0).findViewById(R.id.ib_commitYijian);
		ib.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String msg = mEditText.getText().toString();
				
			// Only a truly empty text is rejected; text made only of spaces is not empty and is
			// still sent.
			if(TextUtils.isEmpty(msg)){
				Toast.makeText(ZQYJActivity.this, R.string.please_enter_msg, 3000).show();
			}else{
				// Uri.encode escapes the message so spaces or an ampersand cannot split the query;
				// for example "a b&c" becomes "a%20b%26c".
				new SendEmail(ZQYJActivity.this, "http://news.example/webserver/emailServer.ashx/PostYijian?&code="+
										 "API_CODE_PLACEHOLDER"+"&CONTENT="+Uri.encode(msg), true).requestServer();
			}
			}
		});
	}
	/**
	 * For what 0 the toast text is msg.obj, so a sender must supply a non-null obj; what 1 shows
	 * the fixed success string, and any other code shows nothing.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showToast(msg.obj.toString());
				break;
			case 1:
				showToast(getResources().getString(R.string.postSuccess));
				break;
			}
			super.handleMessage(msg);
		}
	};
	class SendEmail extends ConnectNetAsyncTask{

		public SendEmail(Context context, String url, boolean isShowDialog) {
			super(context, url, isShowDialog);
		}
		@Override
		public void doResult(String result, int resultCode) {
			SucessMsg mSucessMsg = JsonSucessMsg.parseJson(result);
			// A reply id of "200" counts as success; any other id shows the message text the
			// server returned.
			if(mSucessMsg.getId().equals("200")){
				Toast.makeText(ZQYJActivity.this, "提交成功", 3000).show();
			}else{
				Toast.makeText(ZQYJActivity.this, mSucessMsg.getMsg(), 3000).show();
			}
		}
		
	}
	private void showToast(String msg) {
		  Toast.makeText(this, msg, 3000).show();
	}

	private void initViewPager() {
		mSliderView = (SliderView) findViewById(R.id.share_slider);
		mTabGroup = (ViewGroup) findViewById(R.id.share_tabgroup);
		// 设置控件宽度，对Tab进行布局
		final int tabWidth = (int) (JcyApplication.SCREEN_WIDTH / 2f);
		initTabLayout(tabWidth);

		mInflater = LayoutInflater.from(mContext);
		views = new ArrayList<View>();
		for (int i = 0; i < TabSize; i++) {
			View view = mInflater.inflate(sharelayout[i], null);
			views.add(view);
		}
		mViewShareAdapter = new SplashAdapter(views, mContext);
		mViewPager = (ViewPager) findViewById(R.id.vp_yijian);
		mViewPager.setAdapter(mViewShareAdapter);
		// Swipes go through this listener so the tab highlight follows the page.
		mViewPager.setOnPageChangeListener(mViewpagerChangeListener);
		findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.iv_share).setVisibility(View.GONE);
		TextView tv_logo = (TextView) findViewById(R.id.iv_logo);
		tv_logo.setBackgroundResource(R.color.transparent);
		tv_logo.setText(R.string.zhengqiuyijian);

	}

	private void initContent2() {
		WebView wv_info = (WebView) views.get(1).findViewById(R.id.wv_yijianInfo);
		WebSettings wSet = wv_info.getSettings();
		wSet.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes the WebView load without using its cache each time.
		wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv_info .setScrollbarFadingEnabled(false);
		wv_info.loadUrl("file:///android_asset/yijianinfo.html");
	}

	/***
	 * Description: tab布局
	 * 
	 * @param tabWidth
	 */
	private void initTabLayout(int tabWidth) {
		TabOnClick tabOnClick = new TabOnClick();
		// LayoutParams sizes are raw pixels, so 40 here is pixels, not dp.
		int height = 40;
		LinearLayout.LayoutParams tabParam = new LinearLayout.LayoutParams(
				tabWidth, height);
		View view;
		for (int i = 0; i < TabSize; i++) {
			view = mTabGroup.getChildAt(i);
			view.setLayoutParams(tabParam);
			view.setOnClickListener(tabOnClick);
			// The tag holds the tab index as an Integer; setCurrTab casts it back, so it must stay
			// an Integer.
			view.setTag(i);
		}
	}

	class TabOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			setCurrTab((TextView) v, true);
		}
	}

	/**
	 * Does nothing when the tab is already selected; otherwise it moves the slider from the old
	 * index to the new one and, if asked, the pager. mTabCurrSel is updated last because tabSel
	 * needs the old index.
	 */
	private void setCurrTab(TextView tv, boolean isSetPager) {
		int selIndex = (Integer) tv.getTag();
		if (selIndex != mTabCurrSel) {
			mSliderView.tabSel(mTabCurrSel, selIndex);
			if (isSetPager) {
				mViewPager.setCurrentItem(selIndex);
			}
			mTabCurrSel = selIndex;
		}

	}

	private ViewPager.OnPageChangeListener mViewpagerChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// The tab child at this position is cast to TextView, so every tab must be a TextView.
			// Since the pager is already on this page, setCurrentItem then targets the current
			// page.
			TextView tv = (TextView) mTabGroup.getChildAt(position);
			setCurrTab(tv, true);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	};

}
