/*
 * Displays one article in a WebView, choosing how to load it from the type extra in the launching
 * Intent, and lets the reader share it or post a comment. For the interaction and video types the
 * given URL is loaded directly. For the news type the URL is built from the id, and for news and
 * topic types the HTML is fetched by RequestHTML, kept in newsHtml and then rendered. Every path
 * ends in TextTask.onPostExecute, which configures the WebView on the UI thread before loading.
 * The page's file-chooser callback waits in mUploadMessage until onActivityResult answers it, and
 * the comment button posts through RequestGentie.
 */
package com.ms.jcy.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ms.jcy.R;
import com.ms.jcy.application.JcyApplication;
import com.ms.jcy.bean.SucessMsg;
import com.ms.jcy.net.ConnectNetAsyncTask;
import com.ms.jcy.tools.ShareDialog;
import com.ms.jcy.tools.SharePerfrence;
import com.ms.jcy.view.ProgrDialog;
import com.ms.jcy.xml.JsonSucessMsg;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShowNewsActivity extends BaseActivity {

	private WebView mWebView; // 显示页面的
	private ProgrDialog mProgrDialog; // Loading.
	private ImageView bt_share;// 分享按钮；
	private LinearLayout mLinearLayout;

	private String id;
	private String title;
	private String newUrl;// 文章的网络地址；
	private String imageUrl; // 文章的相关图片
	/**
	 * -1 matches none of the SHOW_* constants; if the extra is absent, getInt returns 0, which
	 * matches none either, so no load branch runs.
	 */
	private int showType = -1;

	public static String SHOW_TYPE_TAG = "tag";
	public static String NEWS_ID = "id";
	public static String NEWS_URL = "url";
	public static String NEWS_title = "title";
	public static String NEWS_imgUrl = "imgUrl";
	public static String NEWS_type = "type";
	public static int SHOW_NEWS = 1; // 显示图片与文本的类型；
	public static int SHOW_VIDEONEWS = 2; // 显示视屏的类型
	public static int SHOW_ZHUANTINEWS = 3;// 显示新闻专题的类型；
	public static int SHOW_HUDONG = 4;// 显示廉政互动的类型；

	/**
	 * Raw article HTML set by RequestHTML.doResult; TextTask may prefix it with CSS_STYLE before
	 * loading it.
	 */
	public String newsHtml;
	private static final int UPLOADDATA = 123;
	/**
	 * Pending file-chooser callback from the page, set in openFileChooser and answered and cleared
	 * in onActivityResult.
	 */
	private ValueCallback<Uri> mUploadMessage;

	/**
	 * Created while the activity is constructed on the UI thread, so runnables posted to it run
	 * there.
	 */
	private Handler mHandler = new Handler();

	EditText mEditText;
	private ImageButton ibCommit;
	Dialog dialog;
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shownews_activity);
		initUI();
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		RelativeLayout mNewsRl = (RelativeLayout) findViewById(R.id.rl_newLayout);
		mProgrDialog = (ProgrDialog) findViewById(R.id.newsDetailProgrDialog);
		mWebView = (WebView) findViewById(R.id.newsDetailbody);
		mLinearLayout = (LinearLayout) findViewById(R.id.linear_gentie);
		bt_share = (ImageView) findViewById(R.id.iv_share);

		// getExtras() must be non-null. The url extra may be absent for the news type, since that
		// URL is rebuilt from id below.
		id = getIntent().getExtras().getString(NEWS_ID);
		newUrl = getIntent().getExtras().getString(NEWS_URL);
		title = getIntent().getExtras().getString(NEWS_title);
		imageUrl = getIntent().getExtras().getString(NEWS_imgUrl);
		showType = getIntent().getExtras().getInt(NEWS_type);
		System.out.println("++++++++++" + showType);

		// When the stored day/night flag is false, the layout gets a dark background and the
		// WebView goes transparent so it shows through; TextTask later adds white-text CSS to
		// fetched HTML.
		if(!SharePerfrence.getDayAndNight(this)){
			mNewsRl.setBackgroundResource(R.color.black_gray);
			mWebView.setBackgroundColor(Color.TRANSPARENT);
		}
		// Interaction and video types load newUrl straight from the extras with no fetch; the
		// interaction type also hides sharing and the comment bar.
		if (showType == SHOW_HUDONG) {
			bt_share.setVisibility(View.GONE);
			mLinearLayout.setVisibility(View.GONE);

			new TextTask().execute();
		}

		if (showType == SHOW_VIDEONEWS) {
			// 播放视频的链接
			new TextTask().execute();
		}
		if (showType == SHOW_NEWS) {
			newUrl = "http://m.news.example/webserver/articleContent.aspx?id="
					+ id;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// A negative top margin of 88 density units pulls the WebView upward; with a density
			// of 2.0 that is -176 pixels.
			lp.setMargins(0, (int) (-JcyApplication.SCREEN_DENSITY * 88), 0, 0);
			mWebView.setLayoutParams(lp);
			// Loading continues in RequestHTML.doResult once the HTML arrives.
			new RequestHTML(this, newUrl, false).requestServer();
		}

		if (showType == SHOW_ZHUANTINEWS) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, (int) (-JcyApplication.SCREEN_DENSITY * 88), 0, 0);
			mWebView.setLayoutParams(lp);
			new RequestHTML(this, newUrl, false).requestServer();
		}

		findViewById(R.id.ib_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bt_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// newUrl is null when the extra was missing, so the article URL is rebuilt from
				// id.
				if (newUrl == null) {
					newUrl = "http://m.news.example/webserver/articleContent.aspx?id="
							+ id;
				}
				String msg = title + newUrl + " 分享自新闻客户端";
				Dialog mDialog = new ShareDialog(ShowNewsActivity.this,
						R.style.dialog, msg, newUrl, imageUrl, id, "1");
				mDialog.show();
			}
		});
		
		mEditText = (EditText) findViewById(R.id.et_content);
		ibCommit = (ImageButton) findViewById(R.id.ib_commit);
		ibCommit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String conment = "";
				String userName ="";
				// The Sina account wins when both accounts are logged in; with neither, the login
				// screen opens and nothing is sent.
				String sinaUserId = SharePerfrence.getUserInfo(ShowNewsActivity.this, "sinaweibo").getUserID();
				String tencentUserId = SharePerfrence.getUserInfo(ShowNewsActivity.this, "tencentwibo").getUserID();
				
				String userId;
				
				if(sinaUserId != null){
					userId  = sinaUserId;
					userName = SharePerfrence.getUserInfo(ShowNewsActivity.this, "sinaweibo").getUserName();
				}else if(tencentUserId != null){
					userId = tencentUserId;
					userName = SharePerfrence.getUserInfo(ShowNewsActivity.this, "tencentwibo").getUserName();
				}else{
					login();
					return;
				}
				conment = mEditText.getText().toString();
				if(TextUtils.isEmpty(conment)){
					Toast.makeText(ShowNewsActivity.this, R.string.pleasewrite, Toast.LENGTH_LONG).show();
				}else{
					try {
						// Content and user name are URL-encoded as UTF-8 before going into the
						// query; userId and id are appended as they are.
						conment = URLEncoder.encode(conment, "UTF-8");
						String encodedUserName = URLEncoder.encode(String.valueOf(userName), "UTF-8");
						new RequestGentie(ShowNewsActivity.this, "http://m.news.example/webserver/"
								+"comment.ashx?COMMAND=1&CONTENT="+conment +"&USERNAME="+encodedUserName +"&USERID="+userId +"&ID="+id+"&TYPE=0" , true).requestServer();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
				}
			}
		});
	}
	
	private void login(){
		Intent intent = new Intent(this, LoginAcitity.class);
		startActivity(intent);
	}

	/**
	 * 
	 * 加载文本；
	 */
	class TextTask extends AsyncTask<Void, Integer, Void> {
		String str_html;

		@Override
		protected Void doInBackground(Void... arg0) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			WebSettings webSettings = mWebView.getSettings();
			webSettings.setSavePassword(false);
			webSettings.setSaveFormData(false);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBlockNetworkImage(false);
			// Only the stored sizes 13, 15, 18 and 20 map to a WebView text size; any other value
			// keeps the current setting.
			int size = SharePerfrence.getTextSize(ShowNewsActivity.this);
			if (size == 13) {
				webSettings.setTextSize(WebSettings.TextSize.SMALLER);
			} else if (size == 15) {
				webSettings.setTextSize(WebSettings.TextSize.NORMAL);
			} else if (size == 18) {
				webSettings.setTextSize(WebSettings.TextSize.LARGER);
			} else if (size == 20) {
				webSettings.setTextSize(WebSettings.TextSize.LARGEST);
			}
			webSettings.setSupportZoom(true);
			mWebView.setWebViewClient(new MyWebViewClient());
			// 网页中的文件选择：打开图片选择器
			mWebView.setWebChromeClient(new WebChromeClient() {
				// The three overloads cover the signatures the WebView may call. Each one stores
				// the callback and opens an image picker under request code UPLOADDATA, which
				// onActivityResult answers.
				public void openFileChooser(ValueCallback<Uri> uploadMsg) {
					mUploadMessage = uploadMsg;
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);
					i.addCategory(Intent.CATEGORY_OPENABLE);
					i.setType("image/*");
					startActivityForResult(
							Intent.createChooser(i, "File Chooser"),
							UPLOADDATA);
				}

				public void openFileChooser(ValueCallback uploadMsg,
						String acceptType) {
					mUploadMessage = uploadMsg;
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);
					i.addCategory(Intent.CATEGORY_OPENABLE);
					i.setType("image/*");
					startActivityForResult(Intent.createChooser(i,
							"File Browser"), UPLOADDATA);
				}

				public void openFileChooser(ValueCallback<Uri> uploadMsg,
						String acceptType, String capture) {
					mUploadMessage = uploadMsg;
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);
					i.addCategory(Intent.CATEGORY_OPENABLE);
					i.setType("image/*");
					startActivityForResult(
							Intent.createChooser(i, "File Chooser"),
							UPLOADDATA);
				}

			});

			mWebView.addJavascriptInterface(new DemoJavaScriptInterface(), "");
			// Interaction and video pages load from their URL; the other types render the fetched
			// newsHtml as UTF-8 HTML.
			if (showType == SHOW_HUDONG || showType == SHOW_VIDEONEWS) {
				mWebView.loadUrl(newUrl);
			} else {
				// In night mode (flag false), news and topic HTML gets CSS_STYLE prepended, which
				// turns all text white against the dark background.
				if ((showType == SHOW_NEWS) && (!SharePerfrence.getDayAndNight(ShowNewsActivity.this))) {
					newsHtml = CSS_STYLE + newsHtml;
				}
				if ((showType == SHOW_ZHUANTINEWS) && (!SharePerfrence.getDayAndNight(ShowNewsActivity.this))) {
					newsHtml = CSS_STYLE + newsHtml;
				}
				mWebView.loadDataWithBaseURL(null, newsHtml,
						"text/html", "utf-8", null);

			}
		}
	}

	/**
	 * 获取文章详情的异步任务；
	 */
	private class RequestHTML extends ConnectNetAsyncTask {
		public RequestHTML(Context context, String url, boolean isShowDialog) {
			super(context, url, isShowDialog);
		}

		@Override
		public void doResult(String result, int resultCode) {
			// Only a success code is handled; any other code leaves the page unloaded with no
			// message. A success with a null body shows a retry toast.
			if (resultCode == ConnectNetAsyncTask.success) {
				newsHtml = result;
				System.out.println("+++++++++" + result);
				if (newsHtml != null) {
					new TextTask().execute();
				} else {
					Toast.makeText(
							ShowNewsActivity.this,
							"网络请求失败，请稍后重试",
							Toast.LENGTH_LONG).show();
				}
			} 
		}
	}
	
	private class RequestGentie extends ConnectNetAsyncTask {
		public RequestGentie(Context context, String url, boolean isShowDialog) {
			super(context, url, isShowDialog);
		}

		@Override
		public void doResult(String result, int resultCode) {
			if (resultCode == ConnectNetAsyncTask.success) {
				// The reply is parsed as JSON. Only when its id equals REQUESSUCCESS is the input
				// cleared; otherwise the raw response text is shown.
				SucessMsg sucessMsg = JsonSucessMsg.parseJson(result);
				if (sucessMsg != null) {
					if (sucessMsg.getId().equals(REQUESSUCCESS)) {
						mEditText.setText("");
						showToast("提交成功");
					}else{
						showToast(result);
					}
				}else{
					showToast(result);
				}
			} 
		}
	}

	private void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_LONG)
		.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == UPLOADDATA) {
			if (mUploadMessage == null)
				return;
			// A cancelled pick or missing data still answers the callback, with null. The field is
			// then cleared so the next chooser request starts fresh.
			Uri result = data == null || resultCode != RESULT_OK ? null
					: data.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	/**
	 * 方便控制 webView 中的内容；
	 * 
	 */
	final class DemoJavaScriptInterface {
		public void clickOnAndroid() {
			// Calls from page script arrive off the UI thread, so the wave() call is posted
			// through mHandler.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("javascript:wave()");
				}
			});
		}
	}
	
	/**
	 * Prepended to fetched HTML in night mode.
	 */
	public static final String CSS_STYLE = "<style>* {color:#FFFFFF;} </style>";

	public static final String WEB_STYLE = "<style>* {font-size:16px;line-height:20px;} p {color:#333;} a {color:#3E62A6;} img {max-width:310px;}pre {font-size:9pt;line-height:12pt;font-family:Courier New,Arial;border:1px solid #ddd;border-left:5px solid #6CE26C;background:#f6f6f6;padding:5px;}</style>";
	final class MyWebViewClient extends WebViewClient {

		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			// Cancels any page load that reports a certificate error.
			handler.cancel();
		};

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			// loaded above, so the WebView does not load it once more
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// onPageStarted and onPageFinished toggle the loading indicator around each page,
			// including links followed inside the view.
			super.onPageFinished(view, url);
			// 隐藏该进度动画
			mProgrDialog.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// 显示该进度动画
				mProgrDialog.setVisibility(View.VISIBLE);
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history. At its start, it destroys the WebView and closes
		// the activity; other keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_BACK) && !mWebView.canGoBack()) {
			mWebView.destroy();
			ShowNewsActivity.this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
