/*
 * Builds the news screen from the shared column list. It cuts the list to the columns before
 * NEWS_CLASS_COUNT, makes one tab and one ShowNewsView page per column, and binds the pages to the
 * ViewPager. Tab taps, the two shade arrows and page swipes all end in
 * pageListener.onPageSelected. That moves the pager, highlights and centres the tab, sets the
 * sliding menu's touch mode, and asks the page to load only while it is empty. onCreateView must
 * run initUi before requeNewsClassData, because the latter uses the views and widths set there.
 */
package com.ms.jcy.news;

import android.app.Fragment;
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
import com.ms.jcy.tools.BaseTools;
import com.ms.jcy.view.BannerViewPage;
import com.ms.jcy.view.ColumnHorizontalScrollView;
import com.ms.jcy.view.TitleTextView;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻页面：一行栏目标签，下面每个新闻栏目一页。第一页带滚动新闻栏，其他页只有新闻列表。
 */
public class NewsContentFragment extends Fragment {
	String text = null;
	public NewsContentFragment(String text) {
		this.text = text;
	}

	public NewsContentFragment() {
		
	}

	// 图片栏目从16开始，新闻栏目是它前面的栏目
	private static final int NEWS_CLASS_COUNT = 16;

	 // 带有滚动块的栏目项
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	LinearLayout mRadioGroup_content;
	LinearLayout ll_more_columns;
	RelativeLayout rl_column;
	private BannerViewPage mViewPager;
	
	/**
	 * Replaced in requeNewsClassData by a subList view of ShareData.newsClassBeans, so it shares
	 * that list's contents.
	 */
	private List<NewsClassBean> newsClassBeans = new ArrayList<NewsClassBean>();

    private int columnSelectIndex = 0;// 当前选中的栏目
	private int mScreenWidth = 0;// 屏幕宽度
	private int mItemWidth = 0;// Item宽度

	 /**
	  * Static, so it is shared by every instance; it is set from the column count in initTabColumn
	  * and used for the pager count and the right-arrow bound.
	  */
	 public static int tabSize;// tab个数
	 /**
	  * Indexed like the tabs: entry i is the page for column i.
	  */
	 private ShowNewsView[] mShowNewsView;
	 public ImageView shade_left;
	public ImageView shade_right;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the fields across configuration changes, but onCreateView
		// still rebuilds the views.
		setRetainInstance(true);
		MainActivity.setTextViewLogo();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_fragment_layout, null);
		initUi(view);
		// Runs after initUi because it needs the views found there and mItemWidth.
		requeNewsClassData();
		return view;
	}

	private void requeNewsClassData() {
		// Math.min keeps subList in range when there are fewer columns: 10 columns give subList(0,
		// 10), and 20 columns give subList(0, 16).
		newsClassBeans = ShareData.newsClassBeans.subList(0,
				Math.min(NEWS_CLASS_COUNT, ShareData.newsClassBeans.size()));
		setChangelView();
		initViewPager();
	}

	/**
	 * ui初始化方法
	 * @param view
	 */
	private void initUi(View view) {
		mScreenWidth = BaseTools.getWindowsWidth(getActivity());
		// For example, a 1080 px screen gives 270 px tabs.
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
		// Both shades share clikListener, which tells them apart by view id.
		shade_left.setOnClickListener(clikListener);
		shade_right.setOnClickListener(clikListener);
	}
	private View.OnClickListener clikListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shade_left:
				// Clamped to 0 so the left arrow stops at the first tab; the right arrow is
				// clamped to tabSize - 1 in the same way.
				columnSelectIndex = Math.max(columnSelectIndex-1, 0);
				// Calls the page listener directly, so the pager, tab highlight and touch mode
				// follow the same path as a swipe.
				pageListener.onPageSelected(columnSelectIndex);
				break;
			case R.id.shade_right:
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
		
		// Cleared first so that a rebuild does not append a second row of tabs.
		mRadioGroup_content.removeAllViews();
		tabSize = newsClassBeans.size();

		// Called before the tabs are added, so the shades are first set from the empty row; they
		// are refreshed again on every layout.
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
			// The id is the column index, so ids start at 0; the click handler below compares
			// views, not ids.
			mTitleTextView.setId(i);
			mTitleTextView.setTitleText(newsClassBeans.get(i).getName());
			// Only the tab at columnSelectIndex starts selected; on the first build that is tab 0.
			if (columnSelectIndex == i) {
				mTitleTextView.setSelected(true);
			}
			
				mTitleTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The inner loop index matches each tab's position in the row, so
						// setCurrentItem(i) shows the page of the tapped tab.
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
			// Added at index i so that child order equals column order, which selectTab relies on
			// through getChildAt.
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
			// Centres the tab: a 270 px tab at left 810 on a 1080 px screen gives 135 + 810 - 540
			// = 405.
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
	 * 初始化NewsContentView：第一个栏目带滚动新闻栏
	 */
	private void initShowNewsContentView(){
		
		mShowNewsView = new ShowNewsView[tabSize];
		for (int i = 0; i < tabSize; i++) {
			// Only column 0 gets a NewsItemView; every other column gets a NewsOtherItemView, and
			// each is built with its column id.
			if (i == 0) {
				mShowNewsView[i] = new NewsItemView(getActivity(),
						newsClassBeans.get(i).getId());
			}else {
				mShowNewsView[i] = new NewsOtherItemView(getActivity(), newsClassBeans.get(i).getId());
			}
		}
	}
	
	private void initViewPager(){
		
		TabPagerAdapter mAdapetr = new TabPagerAdapter();
		mViewPager.setAdapter(mAdapetr);// 绑定adapter
		mViewPager.setOnPageChangeListener(pageListener);
		// Called by hand because setting an adapter does not fire onPageSelected for page 0, so
		// the first page would otherwise not load.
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
			// When a tab or shade moves the pager to a new page, the pager fires this listener
			// once more; in that second run the page is already current, so setCurrentItem does
			// not fire it again.
			mViewPager.setCurrentItem(position);
			selectTab(position);
			setTouchMode2(position);
			// Requests data only for pages that are still empty, so returning to a page does not
			// request it again.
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
		ShowNewsView showNewsView = mShowNewsView[position];
		if (showNewsView.dataIsEnpty()) {
			showNewsView.dataRequest();
		}
	}
	
	 /**
	  * Assumes the host is MainActivity; any other host fails the cast.
	  */
	 private SlidingMenu getSlidingMenu() {
			MainActivity activity = (MainActivity) getActivity();
			return activity.sm;
		}
	
	/**
	 * ViewPager适配器
	 * 
	 */

	class TabPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Uses the static tabSize, which equals mShowNewsView.length after
			// initShowNewsContentView.
			return tabSize;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page view comes from the column's ShowNewsView, and destroyItem removes the view
			// it returns for the same position.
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
			return view == object;
		}
	
	}
	
	private void setTouchMode2(int position){
		// Page 0 allows a full-screen swipe with true, the last page keeps full-screen touch with
		// false, and middle pages turn touch off. With only one column, position 0 is also the
		// last, and the first branch wins.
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
