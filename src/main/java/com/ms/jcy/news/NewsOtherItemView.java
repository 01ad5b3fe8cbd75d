/*
 * Shows a category's news as a plain pull-to-refresh list of article summaries, with no banner.
 * dataRequest installs a fresh NewsAdapter and asks for the first five articles.
 * RequestNewsContent replaces mNewsBeans on pull-down or appends to it on pull-up, keeping
 * newsitemNumber equal to the number of articles held. dataLodeMore pages from that count, and
 * tapping a row opens the article through startShowNewsActivity.
 */
package com.ms.jcy.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.jcy.R;
import com.ms.jcy.application.JcyApplication;
import com.ms.jcy.bean.NewsBean;
import com.ms.jcy.net.ConnectNetAsyncTask;
import com.ms.jcy.net.PicLoaderImage;
import com.ms.jcy.net.PicLoaderListenerCompare;
import com.ms.jcy.tools.JcyStringUtils;
import com.ms.jcy.xml.ParseXmlNewsContent;

import java.util.ArrayList;
import java.util.List;

public class NewsOtherItemView extends ShowNewsView implements AdapterView.OnItemClickListener{

	//每条item的高度
	public static final float ItemHeight=75*JcyApplication.SCREEN_DENSITY;
	
	
	 private LayoutInflater  mLayoutInflater;
	 private NewsAdapter mNewsAdapter;
	 private LinearLayout.LayoutParams layoutParams;

	 
	 /**
	  * Articles only, in display order from index 0; null after close().
	  */
	 private List<NewsBean> mNewsBeans;
	 private PicLoaderListenerCompare mImageListener;
	 

	/**
	 * For example, a 720 px wide screen gives 720 / 300 * 250 = 600.
	 */
	public float getBannerHeight(){
		float rate=JcyApplication.SCREEN_WIDTH/300f;
		return rate*250;
	}
	
	public NewsOtherItemView(Context context,String classId) {
		super(context);
		newsClassId=classId;
		float width=(JcyApplication.SCREEN_WIDTH)/2f-1;
		layoutParams=new LinearLayout.LayoutParams((int)width, (int)ItemHeight);
		
		mNewsBeans=new ArrayList<NewsBean>();
		mLayoutInflater=LayoutInflater.from(context);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void close() {
		super.close();
		if(mNewsBeans!=null){
			mNewsBeans.clear();
			mNewsBeans=null;
			layoutParams=null;
		}

	}

	@Override
	public boolean dataIsEnpty() {
		return super.dataIsEnpty();
	}

	@Override
	public void dataRequest() {
		// A new adapter is set on each pull-down over the same list.
		mNewsAdapter=(NewsAdapter) getAdapter();
		mListView.setAdapter(mNewsAdapter);
		new RequestNewsContent(mContext,"http://news.example/webserver/server.ashx/GetArticleBycid?code=YOUR_API_CODE&cid="+newsClassId+"&index="+0+"&count="+5,true,LIST_REFLASH).requestServer();
		

	}
	

	@Override
	public BaseAdapter getAdapter() {
		return new NewsAdapter();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// Maps the list position to the mNewsBeans index one lower.
			NewsBean mBean=mNewsBeans.get(position-1);
			startShowNewsActivity(mBean.getId(),mBean.getTitle(),mBean.getStrImgUrl());	
	}

	//新闻item适配器
	class NewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			
			return mNewsBeans==null?0:mNewsBeans.size();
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

			View item=convertView;
			
			
				// Every row uses the same layout, so any recycled view is reused as it is.
				if(item==null){
					item=mLayoutInflater.inflate(R.layout.lv_news_item, parent,false);
				}
					NewsBean newsBean=mNewsBeans.get(position);
					TextView  mTv_title=(TextView) item.findViewById(R.id.tv_title);
					TextView  mTv_content=(TextView) item.findViewById(R.id.tv_content);
					ImageView  imagePic=(ImageView) item.findViewById(R.id.image_newPic);
					mTv_title.setText(newsBean.getTitle());
					mTv_content.setText(JcyStringUtils.replaceAllBank(newsBean.getArticleContent()));
					// Resetting the picture first keeps a recycled row from showing the previous
					// picture; rows without an image URL hide it.
					imagePic.setImageResource(R.drawable.picturedefult_bg);
					if(!JcyStringUtils.isEmpty(newsBean.getStrImgUrl())){
						imagePic.setVisibility(View.VISIBLE);
						imagePic.setTag(newsBean.getStrImgUrl());
						PicLoaderImage.loaderImage(newsBean.getStrImgUrl(), imagePic,mImageListener);
					}else {
						imagePic.setVisibility(View.GONE);
					}
					
			
			return item;
		}
		

		 
		 
	
	}
	
	private class RequestNewsContent extends ConnectNetAsyncTask{
		
		/**
		 * Zero matches neither load type, so a response would change no data and only end the
		 * refresh.
		 */
		int requestLoadType=0;
		
		public RequestNewsContent(Context context, String url, boolean isShowDialog,int listloadType) {
			super(context, url, isShowDialog);
			requestLoadType=listloadType;

		}

		@Override
		public void doResult(String result, int resultCode) {
			// Ignored once close() has nulled the list.
			if(resultCode==success&&mNewsBeans!=null){
				// 下拉刷新数据
				if(requestLoadType==LIST_REFLASH){
					mNewsBeans.clear();
					mNewsBeans=null;
					mNewsBeans=ParseXmlNewsContent.parseXmlNewsContent(result);
					// An empty result also replaces the list, resets the count and notifies the
					// adapter.
					newsitemNumber=mNewsBeans.size();
					mNewsAdapter.notifyDataSetChanged();
					
				}//上拉加载数据
				else if(requestLoadType==LIST_LOADMORE) {
					
					List<NewsBean> mNewsBeansMore=ParseXmlNewsContent.parseXmlNewsContent(result);
					mNewsBeans.addAll(mNewsBeansMore);
					// newsitemNumber grows by the page size, e.g. 10 held plus 5 new gives 15.
					newsitemNumber=newsitemNumber+mNewsBeansMore.size();
					mNewsAdapter.notifyDataSetChanged();
				}
				
				mListView.onRefreshComplete();

 			}
		}

		@Override
		public void doFail() {
			mListView.onRefreshComplete();
		}
	}

	@Override
	public void dataLodeMore() {
		int lines=newsitemNumber+5;
		// Asks for five articles starting at newsitemNumber, the index right after the last one
		// held: with 10 loaded, index 10 and count 5.
		new RequestNewsContent(mContext,"http://news.example/webserver/server.ashx/GetArticleBycid?code=YOUR_API_CODE&cid="+newsClassId+"&index="+newsitemNumber+"&count="+5,false,LIST_LOADMORE).requestServer();
	}
	
	class ViewTag{
		public NewsBean newsBean;
	}

}
