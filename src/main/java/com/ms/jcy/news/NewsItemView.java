/*
 * Shows a category's news as a pull-to-refresh list whose first row is a swipeable image banner
 * and whose other rows are article summaries. dataRequest installs a fresh NewsAdapter and fetches
 * the banner entries. Only when that fetch succeeds does RequestNewsBanner chain the first page of
 * articles, so mBannerNewsBeans is set before row 0 is built. RequestNewsContent replaces or
 * extends mNewsBeans, keeps an empty NewsBean at index 0 for the banner row, and updates
 * newsitemNumber, which dataLodeMore uses to page. Banner pictures and article rows open the
 * article through startShowNewsActivity.
 */
package com.ms.jcy.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.jcy.R;
import com.ms.jcy.application.JcyApplication;
import com.ms.jcy.bean.BannerNewsBean;
import com.ms.jcy.bean.NewsBean;
import com.ms.jcy.net.ConnectNetAsyncTask;
import com.ms.jcy.net.PicLoaderImage;
import com.ms.jcy.net.PicLoaderListenerCompare;
import com.ms.jcy.tools.JcyStringUtils;
import com.ms.jcy.xml.ParseXmlBannerNews;
import com.ms.jcy.xml.ParseXmlNewsContent;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class NewsItemView extends ShowNewsView implements AdapterView.OnItemClickListener{

	//每条item的高度
	public static final float ItemHeight=75*JcyApplication.SCREEN_DENSITY;
	private LayoutInflater  mLayoutInflater;
	

     /**
      * mNewsAdapter is replaced on each dataRequest, while mBannerAdapter is created once and
      * shared by every banner row that getViewFlow builds.
      */
     private NewsAdapter mNewsAdapter;
     private BannerAdapter mBannerAdapter;
	 /**
	  * Half the screen width minus one pixel by ItemHeight, e.g. 359 x 150 for a 720 px wide
	  * screen at density 2.
	  */
	 private LinearLayout.LayoutParams layoutParams;

	 
	 /**
	  * Index 0 holds an empty NewsBean that occupies the banner row, and articles start at index
	  * 1; null after close().
	  */
	 private List<NewsBean> mNewsBeans;
	 /**
	  * Null until the first banner response is parsed; BannerAdapter and getViewFlow both read it.
	  */
	 private List<BannerNewsBean> mBannerNewsBeans;

	 /**
	  * Points to the ViewFlow inside the most recently built banner row.
	  */
	 private ViewFlow mViewFlow;

	
	
	 private PicLoaderListenerCompare mImageListener;
	 

	/**
	 * Scales 250 by the screen width over 300, e.g. 720 px wide gives 2.4 * 250 = 600.
	 */
	public float getBannerHeight(){
		float rate=JcyApplication.SCREEN_WIDTH/300f;
		return rate*250;
	}
	
	/**
	 * newsClassId selects the category in every article request; the click listener is attached
	 * here, but the adapter is only set by dataRequest.
	 */
	public NewsItemView(Context context,String strClassId) {
		super(context);
		newsClassId=strClassId;
		float width=(JcyApplication.SCREEN_WIDTH)/2f-1;
		layoutParams=new LinearLayout.LayoutParams((int)width, (int)ItemHeight);
		
		mNewsBeans=new ArrayList<NewsBean>();
		mBannerAdapter=new BannerAdapter(mContext);
		mLayoutInflater=LayoutInflater.from(context);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void close() {
		// After this the list reference is null, so getCount reports 0, and answers that arrive
		// afterwards are ignored.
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
		// Each call, including every pull-down, installs a new adapter over the same mNewsBeans
		// list.
		mNewsAdapter=(NewsAdapter) getAdapter();
		mListView.setAdapter(mNewsAdapter);
		//获得新闻滚动栏的数据
		new RequestNewsBanner(mContext,"http://news.example/webserver/server.ashx/GetRotateArticle?code=YOUR_API_CODE",false).requestServer();
		

	}
	
	
	
	/**
	 * Loads the banner entries, then chains the first page of articles. Row 0 reads
	 * mBannerNewsBeans, so the banner list must exist before the article list is shown.
	 */
	private class RequestNewsBanner extends ConnectNetAsyncTask{

		public RequestNewsBanner(Context context, String url, boolean isShowDialog) {
			super(context, url, isShowDialog);
		}

		@Override
		public void doResult(String result, int resultCode) {
			// Without a successful banner response, or once the view is closed, no article request
			// is sent. A failed request ends the pull in doFail.
			if(resultCode==success&&mNewsBeans!=null){
				// The banner list is replaced before the article request goes out, so the banner
				// row built after the refresh sees the new entries.
				mBannerNewsBeans=ParseXmlBannerNews.parseXmlBannerNews(result);
				//获得新闻滚动栏下的新闻list
				new RequestNewsContent(mContext,"http://news.example/webserver/server.ashx/GetArticleBycid?code=YOUR_API_CODE&cid="+newsClassId+"&index="+0+"&count="+5,true,LIST_REFLASH).requestServer();;
				
			}
		}

		@Override
		public void doFail() {
			mListView.onRefreshComplete();
		}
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
	
	/**
	 * Feeds the ViewFlow in the banner row, reading and writing the outer mBannerNewsBeans rather
	 * than keeping its own list.
	 */
	public class BannerAdapter extends BaseAdapter{
		private LayoutInflater mInflater;

		public List<BannerNewsBean> getmBannerNewsBeans() {
			return mBannerNewsBeans;
		}

		public void setNewsBeans(List<BannerNewsBean>bannerNewsBean){
			mBannerNewsBeans=bannerNewsBean;
		}

		public BannerAdapter(Context context){
			this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Reports one page while no banner data has arrived so a default picture can be shown;
			// an empty parsed list gives 0.
			return mBannerNewsBeans==null?1:mBannerNewsBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null){
				convertView=mInflater.inflate(R.layout.lv_news_banneritem, null);	
			}
			final ImageView  image=(ImageView) convertView.findViewById(R.id.banneritem);

			// With no data the count is 1, so position 0 is the only page and shows the default
			// picture.
			if(position==0&&mBannerNewsBeans==null){
				image.setImageResource(R.drawable.picturedefult_bg);
			}else{

				final BannerNewsBean bannerNewsBean=mBannerNewsBeans.get(position);

				// Once loading completes, the bitmap is set as the image's background; failure and
				// cancellation leave the view unchanged.
				PicLoaderImage.loaderSizeImage(bannerNewsBean.getImageUrl(),JcyApplication.SCREEN_WIDTH,250, image, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						BitmapDrawable bd = new BitmapDrawable(loadedImage);
						image.setBackgroundDrawable(bd);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

				// Each binding attaches a listener that captures its own entry, so a recycled view
				// opens the entry it currently shows.
				image.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
							startShowNewsActivity(bannerNewsBean.getId(),bannerNewsBean.getTitle(),bannerNewsBean.getImageUrl());
												
						
					}
				});

				}

			return convertView;
		}

	}

	//新闻item适配器
	class NewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			
			// Includes the banner placeholder, so 5 articles give a count of 6; 0 after close().
			return mNewsBeans==null?0:mNewsBeans.size();
		}
		
		@Override
		public Object getItem(int position) {
			return mNewsBeans.get(position-1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View item=convertView;

			// Row 0 is always the banner; any other row binds mNewsBeans at the same index, which
			// skips the placeholder.
			if(position!=0){
				// A recycled banner row has no article fields, so an article row is inflated in
				// its place.
				if(item==null||isViewFlow(item)){
					item=mLayoutInflater.inflate(R.layout.lv_news_item, parent,false);

				}
					NewsBean newsBean=mNewsBeans.get(position);
					TextView  mTv_title=(TextView) item.findViewById(R.id.tv_title);
					TextView  mTv_content=(TextView) item.findViewById(R.id.tv_content);
					ImageView  imagePic=(ImageView) item.findViewById(R.id.image_newPic);
					// Strips every whitespace character, so spaces and line breaks inside the
					// title vanish.
					mTv_title.setText(newsBean.getTitle().replaceAll("\\s", "").replaceAll("\\n", ""));
					// Removes all whitespace, including between words, e.g. "a b\n&nbsp;c" becomes
					// "abc".
					mTv_content.setText(newsBean.getArticleContent().trim().replaceAll("\\s+", "").replaceAll("\n","").replaceAll("&nbsp;", "")
							.replaceAll("\r", "").replaceAll("\t",""));
					// Resetting the picture first keeps a recycled row from showing the previous
					// article's image; rows without an image URL hide the picture.
					imagePic.setImageResource(R.drawable.picturedefult_bg);
					if(!JcyStringUtils.isEmpty(newsBean.getStrImgUrl())){
						imagePic.setVisibility(View.VISIBLE);
						imagePic.setTag(newsBean.getStrImgUrl());
						PicLoaderImage.loaderImage(newsBean.getStrImgUrl(), imagePic,mImageListener);
					}else {
						imagePic.setVisibility(View.GONE);
					}
			}else if(item==null||!isViewFlow(item)){
					item=getViewFlow(parent);
					// The row itself takes no focus or clicks; taps are handled by the banner
					// pictures.
					item.setFocusable(false);
					item.setFocusableInTouchMode(false);
					item.setClickable(false);
					item.setTag("viewflow");
			}

			return item;
		}
		

		 
		 private ViewTag getViewTag(View itemColumn){
			 Object viewTagObj=itemColumn.getTag();
			 ViewTag viewTag=null;
			if (viewTagObj==null){
				 viewTag=new ViewTag();
			 } else {
				 viewTag=(ViewTag)viewTagObj;
			 }
			 return viewTag;
		 }
		 
		 /**
		  * True only for a view whose tag is the string "viewflow"; null views and untagged views
		  * give false.
		  */
		 private boolean isViewFlow(View item){
			 boolean isViewFlow=false;
			 if(item!=null){
				 Object tag=item.getTag();
				 if(tag!=null){
					 String tagStr=(String)tag;
					 if("viewflow".equals(tagStr)){
						 isViewFlow=true;
					 }
				 }
			 }
			 return isViewFlow;
		 }
		
		public String replaceBlank(String str) {  
	        String dest = "";  
	        for(int i=0;i<5;i++) {  
	        if (str != null) {  
	            Pattern p = Pattern.compile("\\s*|\t|\n|\r");  
	            dest = p.matcher(str).replaceAll("").trim();  
	            str = dest;
	        	}  
	        }
	        return dest;  
	    }
		
		/**
		 * The banner row is half the screen width high (e.g. 360 for 720 px), holds a ViewFlow
		 * over the shared BannerAdapter and a page indicator, and shows a title that follows the
		 * current page.
		 */
		private ViewGroup  getViewFlow(ViewGroup parent){
					
					AbsListView.LayoutParams  bannerParams=new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, JcyApplication.SCREEN_WIDTH/2);
					
					RelativeLayout banner=(RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.lv_news_banner, parent,false);
					banner.setLayoutParams(bannerParams);
					
					mViewFlow=(ViewFlow) banner.findViewById(R.id.banner_viewflow);
					
					mViewFlow.setAdapter(mBannerAdapter);
					
					final TextView  tvTitle=(TextView) banner.findViewById(R.id.tv_newsTitle);
					// mBannerNewsBeans is non-null here because articles, and so row 0, are only
					// requested after a successful banner response.
					if(mBannerNewsBeans.size()>0){
						tvTitle.setText(mBannerNewsBeans.get(0).getTitle());
					}
					
					CircleFlowIndicator  indicator=(CircleFlowIndicator) banner.findViewById(R.id.banner_viewflowindic);
					
					mViewFlow.setFlowIndicator(indicator);
					//观察当前滑动到的item
					mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
						
						@Override
						public void onSwitched(View view, int position) {
							// Reads the title at the switched-to position in the current banner
							// list.
							tvTitle.setText(mBannerNewsBeans.get(position).getTitle());
						}
					});
					//禁止父布局滑动
					mViewFlow.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// While a finger moves or lifts on the banner, the list parent is told
							// not to intercept, so horizontal swipes reach the ViewFlow; a cancel
							// hands control back. Returning false lets the ViewFlow handle the
							// event too.
							switch (event.getAction()) {   
							case MotionEvent.ACTION_UP:   
								v.getParent().requestDisallowInterceptTouchEvent(true);   
								break;   
							case MotionEvent.ACTION_MOVE:   
								v.getParent().requestDisallowInterceptTouchEvent(true);   
								break;   
							case MotionEvent.ACTION_CANCEL:   
								v.getParent().requestDisallowInterceptTouchEvent(false);   
								break;   
							}  
							return false;
						}
					});
					
					
					return banner;	
		}

		
 
	}
	
	private class RequestNewsContent extends ConnectNetAsyncTask{
		
		/**
		 * Zero matches neither LIST_REFLASH nor LIST_LOADMORE.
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
					// On pull-down, the parsed page replaces the whole list.
					mNewsBeans.clear();
					mNewsBeans=null;
					// An empty NewsBean is then put at index 0 for the banner row, so the size
					// check always passes and newsitemNumber counts it: 5 articles give 6.
					mNewsBeans=ParseXmlNewsContent.parseXmlNewsContent(result);
					//给banner滚动栏占坑
					mNewsBeans.add(0, new NewsBean());
					if(mNewsBeans.size()>0){
						newsitemNumber=mNewsBeans.size();
						mNewsAdapter.notifyDataSetChanged();
					}
					
				}//上拉加载数据
				else if(requestLoadType==LIST_LOADMORE) {
					
					// On pull-up, the new page is appended after the current rows and its size is
					// added to newsitemNumber.
					List<NewsBean> mNewsBeansMore=ParseXmlNewsContent.parseXmlNewsContent(result);
					mNewsBeans.addAll(mNewsBeansMore);
					newsitemNumber=newsitemNumber+mNewsBeansMore.size();
					mNewsAdapter.notifyDataSetChanged();
				}
				
				// Ends the pull animation after a successful response; a failed request ends it in
				// doFail.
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
		// newsitemNumber counts the banner placeholder, so the next page starts at newsitemNumber - 1
		// (right after the last article) with count newsitemNumber + 5, e.g. 6 gives index 5 and count 11.
		int lines=newsitemNumber+5;
		new RequestNewsContent(mContext,"http://news.example/webserver/server.ashx/GetArticleBycid?code=YOUR_API_CODE&cid="+newsClassId+"&index="+(newsitemNumber-1)+"&count="+lines,false,LIST_LOADMORE).requestServer();
	}
	
	/**
	 * Holds one NewsBean; getViewTag returns the instance stored as a view's tag, or a new one
	 * when the tag is null.
	 */
	class ViewTag{
		public NewsBean newsBean;
	}

}
