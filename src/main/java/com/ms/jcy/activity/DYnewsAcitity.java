/*
 * Lists the news of one subscribed column, whose id and title arrive as intent extras. onCreate
 * builds the title bar and list, then starts a request for that column's news; when it succeeds
 * the JSON is parsed into mNewsBeans and an adapter over that list is installed. The adapter and
 * the row click handler both index the same mNewsBeans, so a tapped row opens ShowNewsActivity
 * with that item's id, title and image URL.
 */
package com.ms.jcy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.jcy.R;
import com.ms.jcy.bean.NewsBean;
import com.ms.jcy.net.ConnectNetAsyncTask;
import com.ms.jcy.net.PicLoaderImage;
import com.ms.jcy.net.PicLoaderListenerCompare;
import com.ms.jcy.tools.JcyStringUtils;
import com.ms.jcy.xml.JsonDingyueNews;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 定阅界面的新闻列表
public class DYnewsAcitity extends BaseActivity {

	private ListView mListView;

	private List<NewsBean> mNewsBeans;
	private DingyueAdapter mDingyueAdapter;
	private PicLoaderListenerCompare mImageListener;

	private String title;

	Context mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dynews);
		String cId = getIntent().getStringExtra("cid");
		title = getIntent().getStringExtra("title");
		initUi();
		new RequestDingyueNews(
				DYnewsAcitity.this,
				"http://3g.hbjc.gov.cn/webserver/subscribe.ashx?COMMAND=6&CID="
						+ cId, true).requestServer();
	}

	private void initUi() {
		TextView mTextView = (TextView) findViewById(R.id.iv_logo);
		mTextView.setBackgroundResource(R.color.transparent);
		mTextView.setText(title);
		findViewById(R.id.iv_share).setVisibility(View.GONE);
		findViewById(R.id.ib_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();

					}
				});

		// 初始化listview
		mListView = (ListView) findViewById(R.id.lv_dingyueContent);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position maps directly to mNewsBeans because the adapter reads rows from that
				// same list in order.
				NewsBean mBean = mNewsBeans.get(position);
				startShowNewsActivity(mBean.getId(), mBean.getTitle(),
						mBean.getStrImgUrl());
			}
		});
	}

	/**
	 * Passes the item's id, title and image URL as extras, with SHOW_NEWS as the type.
	 */
	public void startShowNewsActivity(String id, String Title, String url) {
		Intent intent = new Intent(mContext, ShowNewsActivity.class);
		// With SINGLE_TOP, if ShowNewsActivity is already on top of the task it receives the
		// intent in onNewIntent instead of a second instance being created.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(ShowNewsActivity.NEWS_ID, id);
		intent.putExtra(ShowNewsActivity.NEWS_type,
				ShowNewsActivity.SHOW_NEWS);
		intent.putExtra(ShowNewsActivity.NEWS_title, Title);
		intent.putExtra(ShowNewsActivity.NEWS_imgUrl, url);
		mContext.startActivity(intent);
	}

	/**
	 * 请求服务器更新新闻的结果
	 * 
	 */
	private class RequestDingyueNews extends ConnectNetAsyncTask {

		public RequestDingyueNews(Context context, String accessUrl,
				boolean enableDialog) {
			super(context, accessUrl, enableDialog);
		}

		/**
		 * Only a success code fills the list; any other code leaves no adapter set, so the list
		 * stays empty.
		 */
		@Override
		public void doResult(String result, int resultCode) {
			if (resultCode == ConnectNetAsyncTask.success) {
				System.out.println("++++++++++++++++++"+result);
				mNewsBeans = JsonDingyueNews.parseJson(result);
				mDingyueAdapter = new DingyueAdapter();
				mListView.setAdapter(mDingyueAdapter);
			}
		}
	}

	/**
	 * 订阅新闻listview的适配器
	 * 
	 *
	 */
	class DingyueAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Null-safe so a failed parse shows zero rows instead of throwing.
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
			// Inflates a row only when no recycled view is offered; otherwise the old row's views
			// are rebound below.
			if (convertView == null) {
				convertView = LayoutInflater.from(DYnewsAcitity.this).inflate(
						R.layout.lv_news_item, parent, false);
			}
			NewsBean newsBean = mNewsBeans.get(position);
			TextView mTv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			TextView mTv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			ImageView imagePic = (ImageView) convertView
					.findViewById(R.id.image_newPic);
			// Strips every whitespace character from the title, so "Daily  News\n" becomes
			// "DailyNews".
			mTv_title.setText(newsBean.getTitle().replaceAll("\\s", "")
					.replaceAll("\\n", ""));
			// replaceBlank returns an empty string for null content, so setText never receives
			// null here.
			mTv_content.setText(replaceBlank(newsBean.getArticleContent())
					.trim());
			if (!JcyStringUtils.isEmpty(newsBean.getStrImgUrl())) {
				// 复用的item可能之前被隐藏
				imagePic.setVisibility(View.VISIBLE);
				imagePic.setTag(newsBean.getStrImgUrl());
				PicLoaderImage.loaderImage(newsBean.getStrImgUrl(), imagePic, mImageListener);
			} else {
				// Rows without an image hide the picture so a recycled row does not show a
				// previous item's image.
				imagePic.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Removes all whitespace from str; null gives an empty string. The \s* alternative matches
	 * every run of whitespace, including zero-length matches that replace nothing, so "a b\tc\n"
	 * becomes "abc".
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
}
