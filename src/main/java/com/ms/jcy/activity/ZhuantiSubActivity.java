/*
 * Shows a topic screen: a header image from the "url_logo" intent extra and an expandable list of
 * sub-topics for the "id" extra. onCreate fires RequestNewsContent, whose parsed sub-topics each
 * become a list group, and that task then loads group 0's articles without a dialog. Expanding a
 * collapsed group fires RequestSubZhuantiList with that group's sid and index; its result fills
 * that group's articles, refreshes the adapter and expands the group. Clicking an article opens
 * ShowNewsActivity with a content URL built from the article id. zhuantiTitleBeans and
 * mZhuantiSubListBeans share indices, so group i in one is group i in the other.
 */
package com.ms.jcy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.ms.jcy.R;
import com.ms.jcy.adapter.ZhuantiSubAdapter;
import com.ms.jcy.application.JcyApplication;
import com.ms.jcy.bean.NewsBean;
import com.ms.jcy.bean.ZhuantiSubListBean;
import com.ms.jcy.bean.Zhuanti_subBean;
import com.ms.jcy.net.ConnectNetAsyncTask;
import com.ms.jcy.net.PicLoaderImage;
import com.ms.jcy.net.PicLoaderListenerCompare;
import com.ms.jcy.tools.JcyStringUtils;
import com.ms.jcy.xml.ParseXmlNewsContent;
import com.ms.jcy.xml.PullXml_Zhuanti_Sub;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ZhuantiSubActivity extends BaseActivity {
	private Context mContext = this;
	private ExpandableListView mExpandableListView;
	/**
	 * Groups behind the adapter; entry i pairs with zhuantiTitleBeans entry i. Groups are added
	 * once in RequestNewsContent, and their articles are set later by RequestSubZhuantiList.
	 */
	private List<ZhuantiSubListBean> mZhuantiSubListBeans = new ArrayList<ZhuantiSubListBean>();
	private ZhuantiSubAdapter adapter;
	String url;
	String id;
	/**
	 * Null until the first request succeeds and parses.
	 */
	List<Zhuanti_subBean> zhuantiTitleBeans;
	List<NewsBean> newsBeans;
	private ImageView mImageViewLogo;
	private PicLoaderListenerCompare mImageListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Android requires requestWindowFeature before setContentView, so this order must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhuantisub);
		// Either extra may be absent; with no url the header image is not loaded at all.
		url = getIntent().getStringExtra("url_logo");
		id = getIntent().getStringExtra("id");
		initUi();
		new RequestNewsContent(mContext, "http://news.example/webserver/server.ashx/GetsubColumn?"
				+ "code=" + "API_CODE_PLACEHOLDER" + "&sid=" + id, true).requestServer();
	}

	private void initUi() {
		mExpandableListView = (ExpandableListView) findViewById(R.id.lv_SubZhuanti);
		mExpandableListView.setOnGroupClickListener(mGroupClickListener);
		mExpandableListView.setOnChildClickListener(mChildClickListener);
		mExpandableListView.setGroupIndicator(null);
		mImageViewLogo = (ImageView) findViewById(R.id.iv_subLogo);
		if (!JcyStringUtils.isEmpty(url)) {
			// The image box is width by width / 1.5, so 1080 px wide gives 720 px high, a 3:2 box.
			int imageHeight = (int) (JcyApplication.SCREEN_WIDTH / 1.5);
			PicLoaderImage.loaderSizeImage(url, JcyApplication.SCREEN_WIDTH, imageHeight, mImageViewLogo,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {

						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {

						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap loadedImage) {
							// The bitmap becomes the view's background, which Android stretches to
							// the view's bounds.
							BitmapDrawable bd = new BitmapDrawable(loadedImage);
							mImageViewLogo.setBackgroundDrawable(bd);

						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {

						}
					});

		}
		findViewById(R.id.iv_share).setVisibility(View.GONE);
		findViewById(R.id.ib_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private ExpandableListView.OnGroupClickListener mGroupClickListener = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			boolean isGroupExpanded = parent.isGroupExpanded(groupPosition);
			boolean resultVal = true;
			// A collapsed group starts a fetch and returns true, which consumes the click so the
			// list does not expand on its own; RequestSubZhuantiList expands it once the articles
			// arrive. An expanded group returns false so the default handling collapses it. Each
			// new expansion fetches the articles again.
			if (!isGroupExpanded) {
				// 判断该组是否已收缩，如果收缩，则需要查询请求数据。
				new RequestSubZhuantiList(
						mContext,
						"http://news.example/webserver/server.ashx/GetsubArticleList?" + "code="
								+ "API_CODE_PLACEHOLDER" + "&sid="
								+ zhuantiTitleBeans.get(groupPosition).getSid(),
						true, groupPosition).requestServer();
			} else {
				resultVal = false;
			}
			return resultVal;
		}
	};

	private ExpandableListView.OnChildClickListener mChildClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {

			// A child exists only after its group's articles have loaded, so both indices map
			// straight into the stored beans.
			String news_ID = mZhuantiSubListBeans.get(groupPosition)
					.getmNewsBeans().get(childPosition).getId();

			Intent intent = new Intent(ZhuantiSubActivity.this,
					ShowNewsActivity.class);
			intent.putExtra(ShowNewsActivity.NEWS_type,
					ShowNewsActivity.SHOW_ZHUANTINEWS);
			String news_url = "http://news.example/webserver/SubarticleContent.aspx?id="
					+ news_ID;
			intent.putExtra(ShowNewsActivity.NEWS_URL, news_url);
			startActivity(intent);
			// Returning false leaves the click to the list's default handling after the new screen
			// has been started.
			return false;
		}
	};

	private class RequestNewsContent extends ConnectNetAsyncTask {

		public RequestNewsContent(Context context, String url, boolean isShowDialog) {
			super(context, url, isShowDialog);
		}

		@Override
		public void doResult(String result, int resultCode) {
			if (resultCode == success) {
				zhuantiTitleBeans = PullXml_Zhuanti_Sub
						.pullZhuantiSub(result);
				// A null or empty parse result creates no groups and sets no adapter, so the list
				// stays empty.
				if (zhuantiTitleBeans != null && zhuantiTitleBeans.size() != 0) {
					for (int i = 0; i < zhuantiTitleBeans.size(); i++) {
						ZhuantiSubListBean mZhuantiSubListBean = new ZhuantiSubListBean();
						mZhuantiSubListBean
								.setmZhuanti_subBean(zhuantiTitleBeans.get(i));
						// Groups are appended in the order parsed, which keeps index i matching
						// zhuantiTitleBeans.
						mZhuantiSubListBeans.add(mZhuantiSubListBean);
					}
					adapter = new ZhuantiSubAdapter(mContext, mZhuantiSubListBeans);
					mExpandableListView.setAdapter(adapter);
					// 默认加载第一组
					new RequestSubZhuantiList(
							mContext,
							"http://news.example/webserver/server.ashx/GetsubArticleList?" + "code="
									+ "API_CODE_PLACEHOLDER" + "&sid="
									+ zhuantiTitleBeans.get(0).getSid(), false,
							0).requestServer();

				}
			}

		}
	}

	/**
	 * Description: 请求子专题新闻列表信息
	 * 
	 */
	private class RequestSubZhuantiList extends ConnectNetAsyncTask {
		/** 子专题 */
		int postion;

		/**
		 * 请求子专题新闻列表信息
		 * 
		 * @param context
		 * @param url
		 * @param isShowDialog
		 * @param zhuantiSubPosition
		 */
		public RequestSubZhuantiList(Context context, String url,
				boolean isShowDialog, int zhuantiSubPosition) {
			super(context, url, isShowDialog);

			// Group index whose articles this request fills and which it expands when done.
			postion = zhuantiSubPosition;

		}

		@Override
		public void doResult(String result, int resultCode) {
			// The null check requires the group list to have been built before any group is
			// filled.
			if (resultCode == success && zhuantiTitleBeans != null) {
				List<NewsBean> mNewsBeans = ParseXmlNewsContent.parseXmlNewsContent(result);
				// An empty article list leaves the group collapsed and keeps any articles it
				// already had.
				if (mNewsBeans != null && mNewsBeans.size() != 0) {

					mZhuantiSubListBeans.get(postion).setmNewsBeans(mNewsBeans);

					// The adapter is told of the change before expanding, so the group opens with
					// its new rows.
					adapter.notifyDataSetChanged();

					mExpandableListView.expandGroup(postion);
				}
			}
		}
	}
}
