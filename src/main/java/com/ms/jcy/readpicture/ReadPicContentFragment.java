/*
 * Builds a picture-reading screen: a horizontal strip of column tabs above a swipeable pager, with
 * one page per column taken from a fixed slice of the shared column list. onCreateView looks up
 * the views, builds the tabs, creates one page view per column and then attaches the pager
 * adapter, in that order because each step reads what the previous one set. Swipes and arrow taps
 * go through pageListener.onPageSelected, which moves the pager, highlights and centres the tab,
 * sets the side menu's swipe state and loads the page's data on its first visit. The first three
 * columns get news-item pages and the rest get video-item pages, and the same index split is used
 * again when loading.
 */
package com.ms.jcy.readpicture;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ms.jcy.R;
import com.ms.jcy.activity.MainActivity;
import com.ms.jcy.application.ShareData;
import com.ms.jcy.bean.NewsClassBean;
import com.ms.jcy.net.ConnectNetAsyncTask;
import com.ms.jcy.news.ShowNewsView;
import com.ms.jcy.tools.BaseTools;
import com.ms.jcy.view.BannerViewPage;
import com.ms.jcy.view.ColumnHorizontalScrollView;
import com.ms.jcy.view.TitleTextView;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

public class ReadPicContentFragment extends Fragment {
	String text = null;
	public ReadPicContentFragment(String text) {
		this.text = text;
	}
	public ReadPicContentFragment() {
		
	}

	 // 带有滚动块的栏目项
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	LinearLayout mRadioGroup_content;
	LinearLayout ll_more_columns;
	RelativeLayout rl_column;
	private BannerViewPage mViewPager;
	
	/**
	 * Replaced in requeNewsClassData by a subList view backed by the shared list rather than a
	 * copy, so this empty list is only seen before onCreateView runs.
	 */
	private List<NewsClassBean> newsClassBeans = new ArrayList<NewsClassBean>();

	public static int tabPosition = 0;// 当前点击的tab位置
    /**
     * Index of the highlighted tab; it is read when tabs are built and by the arrow buttons, and
     * selectTab updates it on every page change.
     */
    private int columnSelectIndex = 0;// 当前选中的栏目
	private int mScreenWidth = 0;// 屏幕宽度
	private int mItemWidth = 0;// Item宽度

	 /**
	  * Static, so it is shared by every instance; set in initTabColumn and read by the adapter's
	  * getCount and by the right-arrow clamp.
	  */
	 public static int tabSize;// tab个数
	 private ShowNewsView[] mShowNewsView;
	 protected SlidingMenu side_drawer;
	 public ImageView shade_left;
	public ImageView shade_right;
	
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance across configuration changes, so fields such as columnSelectIndex
		// survive while onCreateView rebuilds the views.
		setRetainInstance(true);
		MainActivity.setTextView(R.string.icon_dutu); 
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_fragment_layout, null);
		initUi(view);
		// initUi must run first, because building the tabs and pages needs the looked-up views and
		// mItemWidth.
		requeNewsClassData();
		return view;
	}

	private void requeNewsClassData() {
		// Takes six entries, indices 16 through 21; the shared list must hold at least 22 entries
		// or subList throws IndexOutOfBoundsException.
		newsClassBeans = ShareData.newsClassBeans.subList(16, 22);
		// Must come before initViewPager, since the adapter reads tabSize and mShowNewsView, which
		// this step sets.
		setChangelView();
		initViewPager();
	}

	/**
	 * ui初始化方法
	 * @param view
	 */
	private void initUi(View view) {
		mScreenWidth = BaseTools.getWindowsWidth(getActivity());
		// For example, a 1080-pixel-wide screen gives 270-pixel tabs, so four fill the width and
		// the six tabs scroll.
		mItemWidth = mScreenWidth / 4;// 一个Item宽度为屏幕的1/4
			
		initView(view);
	}
	
	/**
	 * 初始化view控件
	 */
	private void initView(View view){
		mColumnHorizontalScrollView=(ColumnHorizontalScrollView)view.findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content=(LinearLayout)view.findViewById(R.id.mRadioGroup_content);
		ll_more_columns=(LinearLayout)view.findViewById(R.id.ll_more_columns);
		rl_column=(RelativeLayout)view.findViewById(R.id.rl_column);
		mViewPager=(BannerViewPage)view.findViewById(R.id.mViewPager);
		shade_left=(ImageView)view.findViewById(R.id.shade_left);
		shade_right=(ImageView)view.findViewById(R.id.shade_right);
		shade_left.setOnClickListener(clikListener);
		shade_right.setOnClickListener(clikListener);
	}
	private View.OnClickListener clikListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shade_left:
				// The arrows move the selection by one, staying within the tabs, and reuse the
				// swipe path, so the tab highlight, pager and data loading stay in step.
				columnSelectIndex = Math.max(columnSelectIndex-1, 0);
				pageListener.onPageSelected(columnSelectIndex);
				break;
			case R.id.shade_right:
				// With six tabs and index 5 selected, a right-arrow tap keeps the index at 5.
				columnSelectIndex = Math.min(columnSelectIndex+1, tabSize-1);
				pageListener.onPageSelected(columnSelectIndex);
				break;

			default:
				break;
			}
		}
	};
	
	private void setChangelView() {
		initTabColumn();
		initShowNewsContentView();
	}

	
	
	
	
	
	/**
	 * 初始化Column栏目项
	 */
	private void initTabColumn() {
		
		// Clears tabs from an earlier build so a rebuilt view does not show duplicates.
		mRadioGroup_content.removeAllViews();
		tabSize = newsClassBeans.size();

		mColumnHorizontalScrollView.setParam(getActivity(),
				mScreenWidth, mRadioGroup_content, shade_left, shade_right,
				ll_more_columns, rl_column);

		for (int i = 0; i < tabSize; i++) {
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			TitleTextView mTitleTextView = new TitleTextView(getActivity());
			mTitleTextView.setPadding(5, 0, 5, 0);
			mTitleTextView.setId(i);
			mTitleTextView.setTitleText(newsClassBeans.get(i).getName());
			// Only the tab at columnSelectIndex starts highlighted; selectTab later sets the state
			// of every tab.
			if (columnSelectIndex == i) {
				mTitleTextView.setSelected(true);
			}
			
				// The handler finds the tapped tab by identity among the container's children,
				// highlights only that one and moves the pager to its position.
				mTitleTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						for (int i = 0; i < mRadioGroup_content
								.getChildCount(); i++) {
							TitleTextView mTitleTextView = (TitleTextView) mRadioGroup_content
									.getChildAt(i);
							if (mTitleTextView != v) {
								mTitleTextView.setSelect(false);
							} else {
								mTitleTextView.setSelect(true);
								mViewPager.setCurrentItem(i);
								
						}
					}
				}
			});
			// Inserted at position i so child position equals tab index, which both click handling
			// and selectTab rely on.
			mRadioGroup_content.addView(mTitleTextView, i, params);
			
		}
	}

	/**
	 * 当栏目项发生变化时候调用
	 * 
	 * @param tab_postion
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex= tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			TitleTextView mTitleTextView = (TitleTextView) mRadioGroup_content
					.getChildAt(tab_postion);
			int tabWidth = mTitleTextView.getMeasuredWidth();
			int tabLeft = mTitleTextView.getLeft();
			// Scrolls so the tab's centre lines up with the screen centre: a 270-wide tab at left
			// 540 on a 1080 screen gives 135 + 540 - 540 = 135. Before the first layout pass,
			// width and left are both 0, which gives a negative target.
			int scrollX = tabWidth / 2 + tabLeft - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
		}
		// 判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			TitleTextView mTitleTextView = (TitleTextView) mRadioGroup_content
					.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			mTitleTextView.setSelect(ischeck);
		}
	}
	/**
	 * 初始化NewsContentView
	 */
	private void initShowNewsContentView(){
		
		// Sized from tabSize, so initTabColumn must have run first.
		mShowNewsView = new ShowNewsView[tabSize];
		for (int i = 0; i < tabSize; i++) {
			// Indices below 3 get news-item pages and the rest video-item pages; newsContentSelect
			// casts on the same split, so changing one without the other causes a
			// ClassCastException.
			if (i < 3) {
				mShowNewsView[i] = new PictrueNewsItemView(getActivity(),
						newsClassBeans.get(i).getId());
				
			}else {
				mShowNewsView[i] = new PictrueVideoItemView(getActivity(), newsClassBeans.get(i).getId());
			}
		}
	}
	
	private void initViewPager(){
		
		TabPagerAdapter mAdapetr = new TabPagerAdapter();
		mViewPager.setAdapter(mAdapetr);// 绑定adapter
		mViewPager.setOnPageChangeListener(pageListener);
		// ViewPager does not report its initial page, so page 0 is selected by hand to load its
		// data and set the menu state.
		pageListener.onPageSelected(0);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		getSlidingMenu().setMode(SlidingMenu.LEFT);
		
	}

	/**
	 * ViewPager切换界面监听
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// When a swipe triggered this call the pager is already at this position; the call
			// matters for the arrow path.
			mViewPager.setCurrentItem(position);
			selectTab(position);
			// Page 0 passes true with full-screen touch, the last page passes false with
			// full-screen touch, and middle pages pass false with no touch.
			setTouchMode2(position);
			newsContentSelect(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		
		}
	};
	
	/**
	 * 当菜单切换后判断加载那个页面
	 */
	private void newsContentSelect(int position){
		// Data is requested only while the page reports it is empty, so returning to a page does
		// not fetch again.
		if (position < 3) {
			PictrueNewsItemView showNewsView = (PictrueNewsItemView) mShowNewsView[position];
			if (showNewsView.dataIsEnpty()) {
				showNewsView.dataRequest();
			}
		} else {
			PictrueVideoItemView showOtherNewsView = (PictrueVideoItemView) mShowNewsView[position];
			if (showOtherNewsView.dataIsEnpty()) {
				showOtherNewsView.dataRequest();
			}
			// Only video pages call setmIsControl(false); news pages leave the pager setting as it
			// is.
			mViewPager.setmIsControl(false);
		}
	}
	
	 private SlidingMenu getSlidingMenu() {
			// Requires the host to be MainActivity; any other host throws ClassCastException here.
			MainActivity activity = (MainActivity) getActivity();
			return activity.sm;
		}
	 
	 private class requestNewsClass extends ConnectNetAsyncTask{

			public requestNewsClass(Context context, String url, boolean isShowDialog) {
				super(context, url, isShowDialog);
			}

			@Override
			public void doResult(String result, int resultCode) {
				if (resultCode == success) {
					
				}
			}

		}
	 
	
	/**
	 * ViewPager适配器
	 * 
	 */

	class TabPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return tabSize;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are the prebuilt views held in mShowNewsView, so a page removed offscreen
			// keeps its loaded content when it is added back.
			View pageView = mShowNewsView[position].getView();
			container.addView(pageView);
			return pageView;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mShowNewsView[position].getView());
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// is enough.
			return view == object;
		}
	
	}
	/**
	 * 动态设置滑动模式
	 * @param position
	 */
	private void setTouchMode(int position) {
		tabPosition = position;
		if (position == 0) {
			getSlidingMenu().setMode(SlidingMenu.LEFT);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else if (position == mShowNewsView.length - 1) {
			getSlidingMenu().setMode(SlidingMenu.RIGHT);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else {
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
	}
	
	private void setTouchMode2(int position){
		if(position == 0){
			getMainActivity().setSlidingState(true,SlidingMenu.TOUCHMODE_FULLSCREEN);
			
		} else if(position == mShowNewsView.length -1){
			getMainActivity().setSlidingState(false,SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else {
			getMainActivity().setSlidingState(false,SlidingMenu.TOUCHMODE_NONE);
		}
	}
	
	private MainActivity getMainActivity() {
		MainActivity activity = (MainActivity) getActivity();
		return activity;
	}
}
