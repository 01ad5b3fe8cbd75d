/*
 * Shows a pull-to-refresh list of videos for one class id, fetched page by page from a web service
 * and parsed from XML into mNewsBeans of VideoBean. dataRequest installs a fresh NewsAdapter and
 * asks for the first 10 items. dataLodeMore asks for 5 more from newsitemNumber.
 * RequestNewsContent.doResult replaces or extends the list and notifies mNewsAdapter, so
 * dataRequest must run before a load-more reply arrives. Each row shows a title, a time and one
 * thumbnail, and a tap opens ShowNewsActivity in video mode with the row's video URL.
 */
package com.ms.jcy.readpicture;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.jcy.R;
import com.ms.jcy.activity.ShowNewsActivity;
import com.ms.jcy.application.JcyApplication;
import com.ms.jcy.bean.NewsBean;
import com.ms.jcy.bean.VideoBean;
import com.ms.jcy.net.ConnectNetAsyncTask;
import com.ms.jcy.net.PicLoaderImage;
import com.ms.jcy.net.PicLoaderListenerCompare;
import com.ms.jcy.news.ShowNewsView;
import com.ms.jcy.tools.JcyStringUtils;
import com.ms.jcy.xml.ParseXmlVideoNews;

import java.util.ArrayList;
import java.util.List;

public class PictrueVideoItemView extends ShowNewsView implements
		AdapterView.OnItemClickListener {
	/**
	 * 75 density-independent pixels in pixels; density 3.0 gives 225.
	 */
	static public final float ItemHeight = 75 * JcyApplication.SCREEN_DENSITY;
	private NewsAdapter mNewsAdapter;
	private LinearLayout.LayoutParams layoutParams;
	private PicLoaderListenerCompare mImageListener;

	private List<VideoBean> mNewsBeans;
	private LayoutInflater mLayoutInflater;

	public PictrueVideoItemView(Context context, String classId) {
		super(context);
		this.newsClassId = classId;
		int dividerWidth = 1;
		// Half the screen width minus a 1-pixel divider, e.g. 720 / 2 - 1 = 359.
		float width = (JcyApplication.SCREEN_WIDTH / 2.0F) - dividerWidth;
		layoutParams = new LinearLayout.LayoutParams((int) (width),
				(int) ItemHeight);
		mNewsBeans = new ArrayList<VideoBean>();
		mLayoutInflater = LayoutInflater.from(context);
		this.mListView.setOnItemClickListener(this);
	}

	/**
	 * Clears and nulls the list once; later calls find it null and do nothing, and getCount then
	 * reports 0.
	 */
	public void close() {
		super.close();
		if (mNewsBeans != null) {
			mNewsBeans.clear();
			mNewsBeans = null;
			layoutParams = null;
		}
	}

	@Override
	public boolean dataIsEnpty() {
		return super.dataIsEnpty();
	}

	@Override
	public void dataRequest() {
		// doResult notifies the adapter stored here, so it is set before the request starts.
		this.mNewsAdapter = (NewsAdapter) getAdapter();
		this.mListView.setAdapter(mNewsAdapter);
		// Echoes the first-page URL to standard output; the request below is built from the same
		// parts.
		System.out.println("++++++++++http://news.example/webserver/server.ashx/GetVideoList?code=YOUR_API_CODE"
				+ "&id=" + newsClassId + "&index=0&count="
				+ 10);
		// First page: index 0, count 10, with the progress dialog shown.
		new RequestNewsContent(mContext,
				"http://news.example/webserver/server.ashx/GetVideoList?code=YOUR_API_CODE"
				+ "&id=" + newsClassId + "&index=0&count="
				+ 10, true, LIST_REFLASH).requestServer();
	}

	@Override
	public BaseAdapter getAdapter() {
		return new NewsAdapter();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out
				.println("++++++++++++++++"+mNewsBeans.get(position - 1).getVideoUrl());
		// Position p opens bean p - 1; the intent carries the video type flag and that bean's
		// video URL for ShowNewsActivity.
		Intent intent2 = new Intent(mContext,
				ShowNewsActivity.class);
		intent2.putExtra(ShowNewsActivity.NEWS_type,
				ShowNewsActivity.SHOW_VIDEONEWS);
		intent2.putExtra(ShowNewsActivity.NEWS_URL,
				mNewsBeans.get(position - 1).getVideoUrl());
		mContext.startActivity(intent2);
	}

	@Override
	public void dataLodeMore() {
		// Continues at the current offset with 5 items and no dialog; this service takes the class
		// as id, not cid.
		new RequestNewsContent(mContext,
				"http://news.example/webserver/server.ashx/GetVideoList?code=YOUR_API_CODE"
				+ "&id=" + newsClassId
				+ "&index=" + newsitemNumber + "&count=5", false, LIST_LOADMORE)
				.requestServer();
	}

	class NewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 once close() has nulled the list.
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
			View view = convertView;
			if (view == null) {
				// Inflated only when no recycled row is passed in; reused rows have all fields
				// reset below.
				view = mLayoutInflater.inflate(R.layout.lv_pictruevideo_item,
						parent, false);
			}
			VideoBean videoBean = mNewsBeans.get(position);
			TextView mTv_title = (TextView) view.findViewById(R.id.tv_VideoTitle);
			TextView mTv_time = (TextView) view.findViewById(R.id.tv_time);
			ImageView imagePic1 = (ImageView) view
					.findViewById(R.id.image_video);
			mTv_title.setText(videoBean.getArticleTitle());
			// Every 'T' in the time becomes a space, so a value shaped like yyyy-MM-ddTHH:mm:ss
			// shows as yyyy-MM-dd HH:mm:ss.
			mTv_time.setText(videoBean.getArticleTime().replace("T", " "));
			// Placeholder first, so a recycled row does not keep the previous video's thumbnail
			// while the new one loads.
			imagePic1.setImageResource(R.drawable.picturedefult_bg);// 设置默认图片
			if (!JcyStringUtils.isEmpty(videoBean.getVideoImgUrl())) {
				imagePic1.setVisibility(View.VISIBLE);
				PicLoaderImage.loaderImage(videoBean.getVideoImgUrl(), imagePic1,
						mImageListener);
			} else {
				// Rows without a thumbnail URL hide the image entirely instead of showing the
				// placeholder.
				imagePic1.setVisibility(View.GONE);
			}

			return view;
		}

	}

	class ViewTag {
		public NewsBean newsBean;
	}

	private class RequestNewsContent extends ConnectNetAsyncTask {
		/**
		 * LIST_REFLASH or LIST_LOADMORE, fixed at construction.
		 */
		int requestLoadType = 0;

		public RequestNewsContent(Context context, String url,
				boolean requestShowDialog, int listloadType) {
			super(context, url, requestShowDialog);
			requestLoadType = listloadType;
		}

		@Override
		public void doResult(String result, int resultCode) {
			// Ignored once close() has nulled the list.
			if (resultCode == ConnectNetAsyncTask.success && mNewsBeans != null) {
				// LIST_REFLASH replaces the list and resets the offset to its size, also when it
				// is empty. LIST_LOADMORE appends and grows the offset by the new count.
				if (requestLoadType == LIST_REFLASH) {
					mNewsBeans.clear();
					mNewsBeans = null;
					// The parsed list replaces the old one as the adapter's data source.
					mNewsBeans = ParseXmlVideoNews.parseXmlVideoNews(result);
					PictrueVideoItemView.this.newsitemNumber = mNewsBeans
							.size();
					mNewsAdapter.notifyDataSetChanged();
				} else if (requestLoadType == LIST_LOADMORE) {
					List<VideoBean> mNewsBeansMore = ParseXmlVideoNews
							.parseXmlVideoNews(result);
					mNewsBeans.addAll(mNewsBeansMore);
					// Keeps the offset equal to the number of items held, e.g. 10 + 5 = 15, which
					// is the index the next load-more asks from.
					newsitemNumber += mNewsBeansMore.size();
					mNewsAdapter.notifyDataSetChanged();
				}
				mListView.onRefreshComplete();
			}
		}

		@Override
		public void doFail() {
			// Stops the refresh indicator on failure without touching the list or the offset.
			mListView.onRefreshComplete();
		}
	}
}
