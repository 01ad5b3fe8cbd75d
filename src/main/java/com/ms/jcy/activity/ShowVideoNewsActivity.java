/*
 * Shows one article in a WebView, with the mode chosen by the intent extras. With an id extra,
 * RequestHTML fetches the article page's source into newsHtml, and TextTask renders that markup.
 * Without an id, TextTask loads the url extra directly, and the share button and comment bar are
 * hidden. TextTask does no background work: it configures the WebView in onPostExecute on the main
 * thread, so in id mode it must start only after newsHtml is set. Comments are posted through
 * RequestGentie once a stored account is found, and image picks for page upload fields come back
 * through mUploadMessage and onActivityResult.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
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
import com.ms.jcy.bean.SucessMsg;
import com.ms.jcy.net.ConnectNetAsyncTask;
import com.ms.jcy.tools.ShareDialog;
import com.ms.jcy.tools.SharePerfrence;
import com.ms.jcy.view.ProgrDialog;
import com.ms.jcy.xml.JsonSucessMsg;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShowVideoNewsActivity extends BaseActivity {

	private ImageView bt_share;
	private ImageButton ibCommit;
	private EditText mEditText;

	// 标题 新闻链接 新闻图片链接
	public static String NEWS_URL = "url";
	public static String NEWS_title = "title";
	public static String NEWS_imgUrl = "imgUrl";
	public static String NEWS_type = "type";

	/**
	 * Key of the id extra; whether it is present decides between fetched-HTML mode and direct-URL
	 * mode everywhere below.
	 */
	public static String NEWS_ID = "id";

	private String imageUrl;
	private String title;

	/**
	 * Null when the activity starts without an id extra; initUI, the share handler and TextTask
	 * all branch on this.
	 */
	private String id;

	private ProgrDialog mProgrDialog;

	/**
	 * Created on the main thread, so Runnables posted to it from the JavaScript bridge run where
	 * WebView calls are allowed.
	 */
	private Handler mHandler = new Handler();

	private WebView mWebView;

	/**
	 * 网页地址
	 */
	private String newUrl;

	/**
	 * 网页HTML页面
	 */
	public String newsHtml;

	/**
	 * 文字颜色
	 */
	public static final String CSS_STYLE = "<style>* {color:#FFFFFF;} </style>";

	/**
	 * 文字大小颜色
	 */
	public static final String WEB_STYLE = "<style>* {font-size:16px;line-height:20px;} p {color:#333;} a {color:#3E62A6;} img {max-width:310px;}"
			+ "pre {font-size:9pt;line-height:12pt;font-family:Courier New,Arial;border:1px solid #ddd;border-left:5px solid #6CE26C;background:#f6f6f6;padding:5px;}"
			+ "</style>";
	/**
	 * Comment input bar; hidden together with the share button when there is no id.
	 */
	private LinearLayout mLinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shownews_activity);
		initUI();
	}

	private void initUI() {
		RelativeLayout mNewsRl = (RelativeLayout) findViewById(R.id.rl_newLayout);
		mProgrDialog = (ProgrDialog) findViewById(R.id.newsDetailProgrDialog);
		mWebView = (WebView) findViewById(R.id.newsDetailbody);
		mLinearLayout = (LinearLayout) findViewById(R.id.linear_gentie);
		bt_share = (ImageView) findViewById(R.id.iv_share);

		// Precondition: the intent carries extras, since getExtras() is dereferenced directly here
		// and below.
		id = getIntent().getExtras().getString(NEWS_ID);
		if (id == null) {
			bt_share.setVisibility(View.GONE);
			mLinearLayout.setVisibility(View.GONE);
		}
		if (id != null) {
			// When getDayAndNight returns false the container turns dark and the WebView goes
			// transparent so that background shows through; TextTask adds CSS_STYLE for the same
			// case.
			if (!SharePerfrence.getDayAndNight(this)) {
				mNewsRl.setBackgroundResource(R.color.black_gray);
				mWebView.setBackgroundColor(Color.TRANSPARENT);
			}
		}

		newUrl = getIntent().getExtras().getString(NEWS_URL);
		title = getIntent().getExtras().getString(NEWS_title);
		imageUrl = getIntent().getExtras().getString(NEWS_imgUrl);

		findViewById(R.id.ib_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bt_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In id mode newUrl was already set at the end of initUI; this rebuilds the
				// article link from id only if newUrl is still null.
				if (newUrl == null) {
					newUrl = "http://news.example/webserver/articleContent.aspx?id="
							+ id;
				}
				// The share text is the title followed directly by the link, with no separator
				// between them.
				String msg = title + newUrl + " 分享自新闻客户端";

				Dialog mDialog = new ShareDialog(
						ShowVideoNewsActivity.this, R.style.dialog, msg,
						newUrl, imageUrl, id, "1");
				mDialog.show();
			}

		});

		mEditText = (EditText) findViewById(R.id.et_content);
		ibCommit = (ImageButton) findViewById(R.id.ib_commit);
		ibCommit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断登录

				String sinaWeiBoId = null;
				String tencentId = null;
				String userName = null;
				String userID = null;

				// The first stored account with a non-null user id is used, in the order shown; if
				// neither has one, the login screen opens and nothing is posted.
				sinaWeiBoId = SharePerfrence.getUserInfo(
						ShowVideoNewsActivity.this, "sinaweibo")
						.getUserID();
				tencentId = SharePerfrence.getUserInfo(
						ShowVideoNewsActivity.this, "tencentwibo")
						.getUserID();

				if (sinaWeiBoId != null) {
					userID = sinaWeiBoId;
					userName = SharePerfrence.getUserInfo(
							ShowVideoNewsActivity.this,
							"sinaweibo").getUserName();
				} else if (tencentId != null) {
					userID = tencentId;
					userName = SharePerfrence.getUserInfo(
							ShowVideoNewsActivity.this, "tencentwibo")
							.getUserName();
				} else {
					login();
					return;
				}
				String msg = mEditText.getText().toString();
				if (TextUtils.isEmpty(msg)) {
					showToast(getString(R.string.pleasewrite));
				} else {
					try {
						// 网络连接
						msg = URLEncoder.encode(msg, "UTF-8");
						String url = "http://news.example/webserver/comment.ashx?COMMAND=1&CONTENT="
								+ msg + "&USERNAME=" + URLEncoder.encode(String.valueOf(userName), "UTF-8") + "&USERID="
								+ userID + "&ID=" + id + "&TYPE=0";

						// Shows a progress dialog; the reply is handled in RequestGentie.doResult.
						new RequestGentie(ShowVideoNewsActivity.this, url, true)
								.requestServer();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

			}
		});

		// Fetched-HTML mode: the page source is requested without a dialog, and rendering waits
		// until RequestHTML has stored it.
		if (id != null) {// 推送，ID不为空，，加载网页源码
			newUrl = "http://news.example/webserver/articleContent.aspx?id="
					+ id;
			new RequestHTML(this, newUrl, false).requestServer();
		} else {
			System.out.println("+++++++++++++++++" + newUrl);
			// Direct-URL mode: TextTask loads newUrl exactly as given in the extra.
			new TextTask().execute();
		}
	}

	private void login() {
		Intent intent = new Intent(this, LoginAcitity.class);
		startActivity(intent);
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Handles the comment-post reply for success result codes only. A parsed id equal to
	 * REQUESSUCCESS clears the input; any other id, or a body that fails to parse, is shown raw as
	 * a toast.
	 */
	private class RequestGentie extends ConnectNetAsyncTask {

		public RequestGentie(Context context, String url, boolean isShowDialog) {
			super(context, url, isShowDialog);
		}

		@Override
		public void doResult(String result, int resultCode) {
			if (resultCode == ConnectNetAsyncTask.success) {
				SucessMsg msg = JsonSucessMsg.parseJson(result);
				if (msg != null) {
					if (msg.getId().equals(REQUESSUCCESS)) {
						mEditText.setText("");
						showToast("提交成功");
					} else {
						showToast(result);
					}
				} else {
					showToast(result);
				}
			}

		}
	}

	/**
	 * 123话选文件
	 */
	private static final int UPLOADDATA = 123;
	/**
	 * Holds the page's pending file-chooser callback between openFileChooser and onActivityResult;
	 * it is cleared after one delivery so each callback receives a single value.
	 */
	private ValueCallback<Uri> mUploadMessage;

	/**
	 * 将选中的文件返回给网页
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results arriving with no pending callback are dropped; a cancelled pick or missing data
		// delivers null, which tells the page no file was chosen.
		if (requestCode == UPLOADDATA) {
			if (null == mUploadMessage)
				return;
			Uri result = data == null || resultCode != RESULT_OK ? null : data
					.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	/**
	 * 渲染后的HTML页面
	 */
	class TextTask extends AsyncTask<Void, Integer, Void> {
		String str_html;

		/**
		 * Nothing runs in the background, so execute() only defers the WebView setup to
		 * onPostExecute on the main thread.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		/** {@inheritDoc} */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			WebSettings webSettings = mWebView.getSettings();
			webSettings.setSavePassword(false);
			webSettings.setSaveFormData(false);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBlockNetworkImage(false);
			// The stored size maps 13, 15, 18 and 20 to SMALLER, NORMAL, LARGER and LARGEST; for
			// example 18 gives LARGER, and any other value keeps the WebView default.
			int size = SharePerfrence.getTextSize(ShowVideoNewsActivity.this);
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
			// Each openFileChooser overload stores the page's callback in mUploadMessage and opens
			// a chooser limited to images; the pick returns through onActivityResult with
			// UPLOADDATA.
			mWebView.setWebChromeClient(new WebChromeClient() {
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
					startActivityForResult(
							Intent.createChooser(i, "File Browser"),
							UPLOADDATA);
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
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				mWebView.addJavascriptInterface(new DemoJavaScriptInterface(), "");
			}
			// Without id the extra URL is loaded; with id the fetched markup is rendered from
			// memory with a null base URL, so relative links in it have nothing to resolve
			// against.
			if (id == null) {
				mWebView.loadUrl(newUrl);
			} else {
				if (id != null) {
					if (!SharePerfrence.getDayAndNight(ShowVideoNewsActivity.this)) {
						mWebView.setBackgroundColor(Color.TRANSPARENT);
						// CSS_STYLE is prepended to the fetched markup to turn all text white on
						// the dark background.
						newsHtml = CSS_STYLE + newsHtml;
					} 
				}
				mWebView.loadDataWithBaseURL(null, newsHtml, "text/html",
						"utf-8", null);
			}
		}
	}

	// 以下是相应的事件响应代码
	final class DemoJavaScriptInterface {
		@JavascriptInterface
		public void clickOnAndroid() {
			// JavaScript bridge methods are invoked off the main thread, so the loadUrl call is
			// posted to mHandler.
			mHandler.post(new Runnable() {
				public void run() {
					mWebView.loadUrl("javascript:wave()");
				}
			});
		}
	}

	/**
	 * Any SSL error cancels the load, and the start and finish callbacks show and hide
	 * mProgrDialog around each page.
	 */
	final class MyWebViewClient extends WebViewClient {

		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel();
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mProgrDialog.setVisibility(View.GONE);
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			mProgrDialog.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stores the page source in newsHtml before starting TextTask, which reads it; a null body
	 * shows a retry toast instead, and non-success result codes do nothing.
	 */
	private class RequestHTML extends ConnectNetAsyncTask {
		public RequestHTML(Context context, String url, boolean isShowDialog) {
			super(context, url, isShowDialog);
		}

		@Override
		public void doResult(String result, int resultCode) {
			if (resultCode == ConnectNetAsyncTask.success) {
				newsHtml = result;
				if (newsHtml != null) {
					new TextTask().execute();
				}else{
					Toast.makeText(ShowVideoNewsActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * 返回按键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history; only when there is no earlier page is the WebView
		// destroyed and the activity finished.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) { // 表示按返回键时的操作
			mWebView.goBack(); // 后退
			return true; // 已处理
		} else if (keyCode == KeyEvent.KEYCODE_BACK && !mWebView.canGoBack()) {
			// 释放WebView并关闭页面
			mWebView.destroy();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
