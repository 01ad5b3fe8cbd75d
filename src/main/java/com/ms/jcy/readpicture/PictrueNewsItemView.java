/*
 * Shows a pull-to-refresh list of picture articles for one article class, fetched page by page
 * from a web service and parsed from XML into mNewsBeans. dataRequest installs a fresh NewsAdapter
 * and asks for the first 10 items. dataLodeMore asks for 5 more, starting at newsitemNumber, which
 * is the count held so far. Both go through RequestNewsContent, whose doResult updates mNewsBeans
 * and notifies mNewsAdapter, so dataRequest must run before any load-more reply arrives. Tapping a
 * row opens ShowPictureNewsActivity with that article's id and title.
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
import com.ms.jcy.activity.ShowPictureNewsActivity;
import com.ms.jcy.application.JcyApplication;
import com.ms.jcy.bean.NewsBean;
import com.ms.jcy.bean.PictrueNewsItem;
import com.ms.jcy.net.ConnectNetAsyncTask;
import com.ms.jcy.net.PicLoaderImage;
import com.ms.jcy.net.PicLoaderListenerCompare;
import com.ms.jcy.news.ShowNewsView;
import com.ms.jcy.tools.JcyStringUtils;
import com.ms.jcy.xml.ParseXmlPictureNews;

import java.util.ArrayList;
import java.util.List;

public class PictrueNewsItemView extends ShowNewsView implements
		AdapterView.OnItemClickListener {
	/**
	 * Height of 75 density-independent pixels converted to pixels; at SCREEN_DENSITY 2.0 it is
	 * 150.
	 */
	static public final float ItemHeight = 75 * JcyApplication.SCREEN_DENSITY;
	private NewsAdapter mNewsAdapter;
	private LinearLayout.LayoutParams layoutParams;
	private PicLoaderListenerCompare mImageListener;

	private List<PictrueNewsItem> mNewsBeans;
	private LayoutInflater mLayoutInflater;

	public PictrueNewsItemView(Context context, String classId) {
		super(context);
		this.newsClassId = classId;
		int dividerWidth = 1;
		// Half the screen width minus a 1-pixel divider: on a 1080-pixel screen, 540 - 1 = 539,
		// truncated to int below.
		float width = (JcyApplication.SCREEN_WIDTH / 2.0F) - dividerWidth;
		layoutParams = new LinearLayout.LayoutParams((int) (width),
				(int) ItemHeight);
		mNewsBeans = new ArrayList<PictrueNewsItem>();
		mLayoutInflater = LayoutInflater.from(context);
		// Registers this view so that row taps reach onItemClick.
		this.mListView.setOnItemClickListener(this);
	}

	/**
	 * The list is cleared and nulled only once; later calls, and answers that arrive afterwards,
	 * find it null and skip.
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
		// A new adapter is made on every full request, and doResult notifies whichever adapter is
		// stored here.
		this.mNewsAdapter = (NewsAdapter) getAdapter();
		this.mListView.setAdapter(mNewsAdapter);
		// First page: index 0, count 10, with the progress dialog shown (true).
		new RequestNewsContent(
				mContext,
				"http://news.example/webserver/server.ashx/GetImagArticleList?code=YOUR_API_CODE"
						+ "&cid=" + newsClassId + "&index=0&count=" + 10, true,
				LIST_REFLASH).requestServer();
	}

	@Override
	public BaseAdapter getAdapter() {
		return new NewsAdapter();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext, ShowPictureNewsActivity.class);
		// List positions are one ahead of bean indexes: position 1 opens mNewsBeans.get(0).
		intent.putExtra("id", mNewsBeans.get(position - 1).getId());
		intent.putExtra("title", mNewsBeans.get(position - 1).getArticleTitle());
		mContext.startActivity(intent);
	}

	@Override
	public void dataLodeMore() {
		// Continues from the current offset without a dialog; after a first page of 10 this asks
		// for index 10, count 5.
		new RequestNewsContent(mContext,
				"http://news.example/webserver/server.ashx/GetImagArticleList?code=YOUR_API_CODE"
				+ "&cid=" + newsClassId + "&index=" + newsitemNumber + "&count=5", false,
				LIST_LOADMORE).requestServer();
	}

	class NewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// After close() nulls the list this reports 0 rows, so the list draws empty instead of
			// reading a null list.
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
				// Inflates only when there is no recycled row; every field of a reused row is
				// overwritten below.
				view = mLayoutInflater.inflate(R.layout.lv_pictruenews_item,
						parent, false);
			}
			PictrueNewsItem newsBean = mNewsBeans.get(position);
			TextView mTv_title = (TextView) view.findViewById(R.id.tv_pictitle);
			TextView mTv_count = (TextView) view.findViewById(R.id.tv_Piccount);
			ImageView imagePic1 = (ImageView) view
					.findViewById(R.id.image_newPic1);
			ImageView imagePic2 = (ImageView) view
					.findViewById(R.id.image_newPic2);
			mTv_title.setText(newsBean.getArticleTitle());
			mTv_count.setText(newsBean.getImgCount());
			// Resetting to the placeholder keeps a recycled row from showing the previous item's
			// picture while the new one loads.
			imagePic1.setImageResource(R.drawable.picturedefult_bg);// 设置默认图片
			if (!JcyStringUtils.isEmpty(newsBean.getImgUrl1())) {
				// Set back to VISIBLE because a recycled row may have been hidden for an item
				// without this URL.
				imagePic1.setVisibility(View.VISIBLE);
				PicLoaderImage.loaderImage(newsBean.getImgUrl1(), imagePic1,
						mImageListener);
			} else {
				imagePic1.setVisibility(View.GONE);
			}

			imagePic2.setImageResource(R.drawable.picturedefult_bg);// 设置默认图片
			if (!JcyStringUtils.isEmpty(newsBean.getImgUrl2())) {
				imagePic2.setVisibility(View.VISIBLE);
				PicLoaderImage.loaderImage(newsBean.getImgUrl2(), imagePic2,
						mImageListener);
			} else {
				imagePic2.setVisibility(View.GONE);
			}
			return view;
		}

	}

	class ViewTag {
		public NewsBean newsBean;
	}

	private class RequestNewsContent extends ConnectNetAsyncTask {
		/**
		 * Set from the constructor; decides whether doResult replaces the list or appends to it.
		 */
		int requestLoadType = 0;

		public RequestNewsContent(Context context, String url,
				boolean requestShowDialog, int listloadType) {
			super(context, url, requestShowDialog);
			requestLoadType = listloadType;
		}

		@Override
		public void doResult(String result, int resultCode) {
			if (resultCode == ConnectNetAsyncTask.success && mNewsBeans != null) {
				// LIST_REFLASH replaces the whole list and restarts the paging offset at its size,
				// also when it is empty. LIST_LOADMORE appends and advances the offset by the number
				// of new items.
				if (requestLoadType == LIST_REFLASH) {
					mNewsBeans.clear();
					mNewsBeans = null;
					// The parsed list itself becomes mNewsBeans, so getCount and getView read the
					// new items directly.
					mNewsBeans = ParseXmlPictureNews.parseXmlPictureNews(result);
					PictrueNewsItemView.this.newsitemNumber = mNewsBeans
							.size();
					mNewsAdapter.notifyDataSetChanged();
				} else if (requestLoadType == LIST_LOADMORE) {
					List<PictrueNewsItem> mNewsBeansMore = ParseXmlPictureNews
							.parseXmlPictureNews(result);
					mNewsBeans.addAll(mNewsBeansMore);
					newsitemNumber += mNewsBeansMore.size();
					mNewsAdapter.notifyDataSetChanged();
				}
				// Reached only when the result code is success and the page is open.
				mListView.onRefreshComplete();
			}
		}

		@Override
		public void doFail() {
			// Only ends the refresh indicator; the list and newsitemNumber stay as they were, so
			// the next load-more asks for the same index again.
			mListView.onRefreshComplete();
		}
	}
}
