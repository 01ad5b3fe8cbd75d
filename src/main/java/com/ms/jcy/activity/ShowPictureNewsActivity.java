/*
 * Shows the images of a picture article in a swipeable ViewFlow with a caption and an n/total
 * counter. onCreate reads id and title and builds the UI. RequestNewsPicture then fetches the XML,
 * parses it into mPictrueContentBeans, attaches BannerAdapter and shows the first caption. Swipes
 * report positions through onSwitched and the arrow buttons step currPosition, and both feed
 * setPicTitle. The list is shared by the adapter, the arrows and the captions, and stays null
 * until the fetch succeeds.
 */
package com.ms.jcy.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.jcy.R;
import com.ms.jcy.bean.PictrueContentBean;
import com.ms.jcy.net.ConnectNetAsyncTask;
import com.ms.jcy.net.PicLoaderImage;
import com.ms.jcy.net.PicLoaderListenerCompare;
import com.ms.jcy.tools.ShareDialog;
import com.ms.jcy.xml.ParseXmlPictureNewsContent;

import java.util.List;

import org.taptwo.android.widget.ViewFlow;
import org.taptwo.android.widget.ViewFlow.ViewSwitchListener;

import uk.co.senab.photoview.PhotoView;

public class ShowPictureNewsActivity extends BaseActivity {

	private List<PictrueContentBean> mPictrueContentBeans;
	private BannerAdapter mBannerAdapter;
	private ViewFlow mViewFlow;
	private ImageView iv_left, iv_right;
	/**
	 * Index of the image whose caption is shown; kept in step by setPicTitle and the arrow
	 * buttons.
	 */
	private int currPosition;
	String id,title;
	private TextView tv_title,tv_content,tv_number;
	private PicLoaderListenerCompare mImageListener;
	private LinearLayout.LayoutParams layoutParams;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_showpicturenews);
		// Both extras must be present, since get(...).toString() fails on a missing key.
		id = getIntent().getExtras().get("id").toString();
		title = getIntent().getExtras().get("title").toString();
		initUI();
		// Images arrive asynchronously; no adapter is set on the ViewFlow until this request
		// succeeds.
		new RequestNewsPicture(this, "http://m.news.example/webserver/server.ashx/GetImagArticleByIdT?code=YOUR_API_CODE&id="+id, true).requestServer();
	}

	@SuppressWarnings("deprecation")
	private void initUI() {
		mViewFlow = (ViewFlow) findViewById(R.id.pic_viewflow);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(ivOnclick);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setOnClickListener(ivOnclick);
		tv_title = (TextView) findViewById(R.id.tv_picNewsTitle);
		tv_title.setText(title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_number = (TextView) findViewById(R.id.tv_number);
		
		
		findViewById(R.id.ib_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mViewFlow.setOnViewSwitchListener(new ViewSwitchListener() {
			
			@Override
			public void onSwitched(View view, int position) {
				setPicTitle(position);
				
			}
		});
		
		// Shares the article's server URL along with the title; the image, id and type arguments
		// are passed empty.
		findViewById(R.id.iv_share).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String msg = title + "http://m.news.example/webserver/server.ashx/GetImagArticleByIdT?code=YOUR_API_CODE&id="+id+" 分享自新闻客户端";
				Dialog mDialog = new ShareDialog(
						ShowPictureNewsActivity.this, R.style.dialog, msg,
						"http://m.news.example/webserver/server.ashx/GetImagArticleByIdT?code=YOUR_API_CODE&id="+id, "", "", "");
				mDialog.show();
			}
		});
		
		
	}

	private OnClickListener ivOnclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_left:
				// Left steps back only above index 0; right steps forward only when the list is
				// loaded and the current image is not the last. With 4 images and currPosition 3,
				// right does nothing.
				if (currPosition > 0) {
					mViewFlow.setSelection(--currPosition);
				}
				break;
			case R.id.iv_right:
				if (mPictrueContentBeans != null && currPosition < mPictrueContentBeans.size() - 1) {
					mViewFlow.setSelection(++currPosition);
				}
				break;
			}
		}
	};

	public class BannerAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		/**
		 * The adapter reads and writes the activity's list directly and keeps no list of its own.
		 */
		public List<PictrueContentBean> getmPictrueContentBeanns() {
			return mPictrueContentBeans;
		}

		public void setNewsBeans(List<PictrueContentBean> contentBeans) {
			mPictrueContentBeans = contentBeans;
		}

		public BannerAdapter(Context context) {
			this.mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Zero items until the list is loaded.
			return mPictrueContentBeans == null ? 0 : mPictrueContentBeans
					.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the bean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given; otherwise inflates a new one.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.lv_news_pictureitem,
						null);
			}
			PhotoView image = (PhotoView) convertView.findViewById(R.id.banneritem);
			// The placeholder image shows only while no list exists; otherwise the bean's picture
			// URL is loaded into the PhotoView through PicLoaderImage with mImageListener.
			if (position == 0 && mPictrueContentBeans == null) {
				image.setImageResource(R.drawable.picturedefult_bg);
			} else {
				PictrueContentBean contentBean = mPictrueContentBeans
						.get(position);
				PicLoaderImage.loaderImage(contentBean.getPicUrl(), image, mImageListener);
				image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});

			}
			return convertView;
		}

	}
	
	/**
	 * Expects a loaded list with an element at position. For position 2 of 5 images, the counter
	 * reads 3/5 and the caption is that bean's trimmed picture title.
	 */
	private void setPicTitle(int position){
		currPosition = position;
		System.out.println("mPictrueContentBeans" + mPictrueContentBeans.get(position).getPicTitle());
		tv_content.setText(mPictrueContentBeans.get(position).getPicTitle().trim());
		tv_number.setText((position+1) + "/" + mPictrueContentBeans.size());
	}

	/**
	 * 获取图片文章的异步任务；
	 */
	private class RequestNewsPicture extends ConnectNetAsyncTask {
		public RequestNewsPicture(Context context, String url, boolean isShowDialog) {
			super(context, url, isShowDialog);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void doResult(String result, int resultCode) {
			new PhotoView(ShowPictureNewsActivity.this);
			// Only on success is the list replaced and a fresh adapter attached; other result
			// codes leave the screen as it was.
			if (resultCode == ConnectNetAsyncTask.success) {
				mPictrueContentBeans = ParseXmlPictureNewsContent
						.parseXmlPictureNewsContent(result);
				mBannerAdapter = new BannerAdapter(
						ShowPictureNewsActivity.this);
				mViewFlow.setAdapter(mBannerAdapter);
				// Shows the first caption and resets currPosition to 0 to match the new adapter.
				setPicTitle(0);
			} 
		}
	}
}
