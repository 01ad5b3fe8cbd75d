/*
 * Serves as the base for a news page. The constructor inflates the list layout and switches the
 * pull-to-refresh list to both directions. A pull down goes to dataRequest and a pull up goes to
 * dataLodeMore, each after stamping the loading label with the current date and time. Subclasses
 * supply the adapter and the requests, and share newsitemNumber and the LIST_ constants with their
 * request tasks.
 */
package com.ms.jcy.news;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ms.jcy.R;
import com.ms.jcy.activity.ShowNewsActivity;
import com.ms.jcy.net.ConnectNetAsyncTask;

public abstract class ShowNewsView {

	public String newsClassId;
	
	
	public View mMain;
	
	public PullToRefreshListView mListView;


	boolean isRefresh=true;
	
	//当前加载页面的条目数量
	public int newsitemNumber;

	public boolean isRequest;
	
	/**
	 * Passed to request tasks: LIST_LOADMORE appends the returned page, and LIST_REFLASH replaces
	 * the list.
	 */
	public static final int 	LIST_LOADMORE=1;
	public static final int 	LIST_REFLASH=2;
	
	public Context mContext;
	
	
	public ShowNewsView(Context context){
		this.mContext=context;
		mMain=LayoutInflater.from(mContext).inflate(R.layout.fragment_newscontent_list,null);
		mListView=(PullToRefreshListView) mMain.findViewById(R.id.pull_refresh_list);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Do work to refresh the list here.
				String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the pull label
				refreshView.getLoadingLayoutProxy().setPullLabel(label);
				// Do Refresh
				dataRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Do work to refresh the list here.
				String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				//加载数据
				dataLodeMore();
			}
		});
	
	}

	public View getView(){
		

		return mMain;
	}
	
	//判断该页面是否请求数据
	public boolean dataIsEnpty(){

		// Reports empty until isRequest is set to true.
		return !isRequest;
	}
	
	/**
	 * Drops the context, which startShowNewsActivity uses to launch the article screen.
	 */
	public void close(){
		mContext=null;

	}
	//数据请求
	public abstract void  dataRequest();
	//获得适配器
	public abstract BaseAdapter getAdapter();
	
	public abstract void dataLodeMore();
	
	public void startShowNewsActivity(String id,String Title,String url){
		Intent intent=new Intent(mContext,ShowNewsActivity.class);
		// SINGLE_TOP reuses a ShowNewsActivity that is already at the top of the stack instead of
		// stacking another one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The type extra is always SHOW_NEWS, while the id, title and image URL come from the
		// caller.
		intent.putExtra(ShowNewsActivity.NEWS_ID, id);
		intent.putExtra(ShowNewsActivity.NEWS_type, ShowNewsActivity.SHOW_NEWS);
		intent.putExtra(ShowNewsActivity.NEWS_title, Title);
		intent.putExtra(ShowNewsActivity.NEWS_imgUrl, url);
		mContext.startActivity(intent);
	}
	
	public void request(String url){
		new ConnectNetAsyncTask(mContext, url,true){
	
			@Override
			public void doResult(String result, int resultCode) {
	
			}
	
		};
	}

}
