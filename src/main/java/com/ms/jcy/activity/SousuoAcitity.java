/*
 * Searches news by keyword and lists the matches. Tapping the search icon checks the input and
 * connectivity, shows a loading dialog, and runs the GET on a plain thread. That thread stores the
 * raw reply in contont and messages mHandler. On the main thread the handler closes the dialog,
 * parses contont into mNewsBeans and attaches a new SousuoAdapter. Tapping a row opens
 * ShowNewsActivity with that item's id, title and image URL. mNewsBeans is shared by the handler,
 * the adapter and the click listener, so rows and taps always reflect the last list the handler
 * installed.
 */
package com.ms.jcy.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.jcy.R;
import com.ms.jcy.bean.NewsBean;
import com.ms.jcy.net.CheckConnectNet;
import com.ms.jcy.net.ConnectNetAsyncTask;
import com.ms.jcy.net.HttpMethod;
import com.ms.jcy.net.PicLoaderImage;
import com.ms.jcy.net.PicLoaderListenerCompare;
import com.ms.jcy.tools.JcyStringUtils;
import com.ms.jcy.view.ShowDialog;
import com.ms.jcy.xml.JsonShoucangNews;
import com.ms.jcy.xml.JsonSousuoNews;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索新闻
 * 
 * @class SousuoAcitity.java
 */
public class SousuoAcitity extends BaseActivity {
	/**
	 * Null until a search reply is parsed; the adapter reports zero rows in that state.
	 */
	private List<NewsBean> mNewsBeans;
	private ListView mListView;
	private SousuoAdapter mSousuoAdapter;
	private PicLoaderListenerCompare mImageListener;
	private EditText mEditText;
	private ImageView mIvSearch;
	Context mContext = this;
	/**
	 * Written by the worker thread before it sends message 0, and read by mHandler after it; it
	 * holds whatever doGet returned, including null.
	 */
	String contont;
	/**
	 * A new loading dialog is created for each search and dismissed by mHandler.
	 */
	Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sousuonews);
		initUi();
	}

	private void initUi() {
		TextView mTextView = ((TextView) findViewById(R.id.iv_logo));
		mTextView.setBackgroundResource(R.color.transparent);
		mTextView.setText(R.string.menuright_sousuo);
		findViewById(R.id.iv_share).setVisibility(View.GONE);
		findViewById(R.id.ib_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mEditText = (EditText)findViewById(R.id.ed_text);
		mIvSearch = (ImageView)findViewById(R.id.iv_search);
		mIvSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String msg = mEditText.getText().toString();
				// Empty input only shows a prompt; no dialog or request is started.
				if(TextUtils.isEmpty(msg)){
					Toast.makeText(SousuoAcitity.this, "请输入搜索内容", 3000).show();
				}else{
					boolean  isNetwork = CheckConnectNet.isNetworkConnected(mContext);
					if(!isNetwork){
						Toast.makeText(mContext, R.string.checkNetwork, 3000).show();
					}else{
						dialog = ShowDialog.createLoadingDialog(mContext);
						dialog.show();
						// The network call runs off the main thread; results come back through
						// mHandler because views may only be touched on the main thread.
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								// Uri.encode percent-encodes the keyword so spaces and non-ASCII
								// text survive in the query string.
								contont = HttpMethod.doGet("http://news.example/webserver/serach.ashx?COMMAND=1&CONTENT="+Uri.encode(msg));
								System.out.println("+++content++++++"+contont);
								mHandler.obtainMessage(0).sendToTarget();
							}
						}).start();
					}
				}
			}
		});
		mListView = (ListView)findViewById(R.id.lv_dingyueContent);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes mNewsBeans directly, since the adapter maps rows
				// one-to-one and no header is added here.
				NewsBean mBean = mNewsBeans.get(position);
				startShowNewsActivity(mBean.getId(), mBean.getTitle(),
						mBean.getStrImgUrl());
				
			}
		});
	}
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// closed whether or not an answer came
				dialog.dismiss();
				dialog.cancel();
				// A null reply leaves the previous list in place; a non-null one is parsed with
				// JsonShoucangNews and replaces the adapter.
				if (contont != null) {
					mNewsBeans = JsonShoucangNews.parseJson(contont);
					mSousuoAdapter = new SousuoAdapter();
					mListView.setAdapter(mSousuoAdapter);
				}

				break;
			default:
				break;
			}
			return false;
		}
	});
	public void startShowNewsActivity(String id, String Title, String url) {
		Intent intent = new Intent(mContext, ShowNewsActivity.class);
		// SINGLE_TOP reuses ShowNewsActivity if it is already on top of the stack instead of
		// stacking another copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(ShowNewsActivity.NEWS_type, ShowNewsActivity.SHOW_NEWS);
		intent.putExtra(ShowNewsActivity.NEWS_ID, id);
		intent.putExtra(ShowNewsActivity.NEWS_title, Title);
		intent.putExtra(ShowNewsActivity.NEWS_imgUrl, url);
		startActivity(intent);
	}
	class SousuoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mNewsBeans == null ? 0 : mNewsBeans.size();
		}
		@Override
		public Object getItem(int position) {
			return mNewsBeans.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View item = convertView;
			if (item == null) {
				item = LayoutInflater.from(SousuoAcitity.this).inflate(
						R.layout.lv_news_item, parent, false);
			}
			NewsBean newsBean = mNewsBeans.get(position);
			TextView mTv_title = (TextView) item.findViewById(R.id.tv_title);
			TextView mTv_content = (TextView) item
					.findViewById(R.id.tv_content);
			ImageView imagePic = (ImageView) item
					.findViewById(R.id.image_newPic);
			// Every whitespace character is removed from titles, including inner spaces, so " Top
			// story\n" becomes "Topstory".
			mTv_title.setText(newsBean.getTitle()
					.replaceAll("\\s", "").replaceAll("\\n", ""));
			mTv_content.setText(replaceBlank(
					newsBean.getArticleContent()).trim());
			//设置新闻图片
			imagePic.setImageResource(R.drawable.icon);
			// The placeholder and visibility are reset on every bind so a recycled row never keeps
			// another item's picture or hidden state.
			if (!JcyStringUtils.isEmpty(newsBean.getStrImgUrl())) {
				imagePic.setVisibility(View.VISIBLE);
				imagePic.setTag(newsBean.getStrImgUrl());
				PicLoaderImage.loaderImage(newsBean.getStrImgUrl(), imagePic,
						mImageListener);
			}else {
				imagePic.setVisibility(View.GONE);
			}
			return item;
		}
	}
	/**
	 * The pattern's first alternative matches any run of whitespace, tabs and newlines included,
	 * so replaceAll deletes all of it; "a b\nc" becomes "abc", and null input returns an empty
	 * string.
	 */
	public String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}
	/**
	 * On a success result, parses the reply with JsonSousuoNews and swaps in a new adapter; other
	 * result codes leave the list unchanged.
	 */
	private class RequestSousuoNews extends ConnectNetAsyncTask{
		public RequestSousuoNews(Context context, String url,
				boolean isShowDialog) {
			super(context, url, isShowDialog);
		}

		@Override
		public void doResult(String result, int resultCode) {
			System.out.println("++++++++++++++++++"+result);
			if (resultCode == ConnectNetAsyncTask.success) {
				System.out.println("++++++++++++++++++"+result);
				mNewsBeans = JsonSousuoNews.parseJson(result);
				mSousuoAdapter = new SousuoAdapter();
				mListView.setAdapter(mSousuoAdapter);
			}
		}
	}
}
