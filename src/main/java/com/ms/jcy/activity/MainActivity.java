/*
 * Hosts the main screen: the content area starts with a NewsContentFragment tagged "Welcome", and
 * a SlidingMenu offers a left MenuFragment and a right SecondMenuFragment, swapped in and out of
 * the single R.id.menu container. currenttMenu records which one is mounted so addLeftMenu and
 * addRightMenu skip redundant replaces. mCurrMenuLeft and mCurrTouchMode let the closed listener
 * restore the state last given to setSlidingState. On Wi-Fi it asks the server for an update, and
 * the static mHandler, mTextView and mFrameLayout let day or night background and title be changed
 * through static members.
 */
package com.ms.jcy.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.jcy.R;
import com.ms.jcy.application.JcyApplication;
import com.ms.jcy.bean.SucessMsg;
import com.ms.jcy.fragment.MenuFragment;
import com.ms.jcy.fragment.SecondMenuFragment;
import com.ms.jcy.net.CheckConnectNet;
import com.ms.jcy.net.ConnectNetAsyncTask;
import com.ms.jcy.news.NewsContentFragment;
import com.ms.jcy.tools.BaseTools;
import com.ms.jcy.tools.SharePerfrence;
import com.ms.jcy.tools.UpdateManager;
import com.ms.jcy.xml.JsonSucessMsg;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public class MainActivity extends SlidingFragmentActivity {
	private Fragment leftMenu;
	private Fragment rightMenu;
	private Fragment currenttMenu;
	public SlidingMenu sm;
	private boolean mCurrMenuLeft;
	private int mCurrTouchMode;
	/**
	 * Static, so these hold the views of the most recently created MainActivity; setTextView and
	 * setTextViewLogo throw a NullPointerException if called before initUi has run.
	 */
	static TextView mTextView;
	ImageView ib_leftMenu, ib_rightMenu;
	static FrameLayout mFrameLayout;

	public static final int day = 1;
	public static final int night = 2;

	/**
	 * what day paints the content frame white and night dark gray; returning false lets the
	 * Handler's own handleMessage run too. mFrameLayout must be set before a message is handled.
	 */
	public static Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case day:
				mFrameLayout.setBackgroundResource(R.color.white);
				break;
			case night:
				mFrameLayout.setBackgroundResource(R.color.black_gray);
				break;
		}
		return false;
		}
	});
	
	
	private Activity mContext = MainActivity.this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.main_activity);
		setBehindContentView(R.layout.frame_menu);
		rightMenu = new SecondMenuFragment();
		leftMenu = new MenuFragment(this);
		// Must run before addLeftMenu, because addLeftMenu uses sm and only setSlidingMenu assigns
		// it.
		setSlidingMenu();
		addLeftMenu(true);

		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.content,
				new NewsContentFragment("Welcome"), "Welcome");
		transaction.commit();

		initUi();
		// The update check is made only on Wi-Fi, and false is passed as isShowDialog.
		if (CheckConnectNet.isWifiConnect(this)) {
			System.out.println("++++++++++http://mobile.example/webserver/AndroidAPK.ashx?Version="
					+ JcyApplication.VERSION_CODE);
			new requestUpdate(this, "http://mobile.example/webserver/AndroidAPK.ashx?Version="
					+ JcyApplication.VERSION_CODE, false)
					.requestServer();
		}
		// Assigned before the day or night message is posted; the message is handled later on the
		// handler's looper, when the frame is already known.
		mFrameLayout = (FrameLayout) findViewById(R.id.content);
		if (SharePerfrence.getDayAndNight(mContext)) {
			mHandler.obtainMessage(day).sendToTarget();
		} else {
			mHandler.obtainMessage(night).sendToTarget();
		}
	}

	private class requestUpdate extends ConnectNetAsyncTask {

		public requestUpdate(Context context, String url, boolean isShowDialog) {
			super(context, url, isShowDialog);
		}

		@Override
		public void doResult(String result, int resultCode) {
			// An update dialog appears only when the request reports success and the parsed id is
			// "200"; the reply's msg is handed to UpdateManager.
			if (resultCode == success) {
				SucessMsg mSucessMsg = JsonSucessMsg.parseJson(result);
				if (mSucessMsg.getId().equals("200")) {
					UpdateManager updata = new UpdateManager(MainActivity.this,
							mSucessMsg.getMsg(), "");
					updata.showDownloadDialog();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a title background saved while this screen was hidden shows on
		// return.
		BaseTools.setTitleBg(SharePerfrence.getTitleBg(this), this);
	}

	private void initUi() {
		ib_leftMenu = (ImageView) findViewById(R.id.ib_leftmenu);
		ib_leftMenu.setOnClickListener(onclick);
		ib_rightMenu = (ImageView) findViewById(R.id.ib_rightmenu);
		ib_rightMenu.setOnClickListener(onclick);
		mTextView = (TextView) findViewById(R.id.tv_title);
	}

	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_leftmenu:
				showLeftAndRightMenu(true);
				break;
			case R.id.ib_rightmenu:
				showLeftAndRightMenu(false);
				break;
			}
		}
	};

	/**
	 * Both branches call showMenu; which side opens follows from the mode that addLeftMenu or
	 * addRightMenu set when it mounted its fragment.
	 */
	private void showLeftAndRightMenu(boolean isLeft) {
		if (isLeft) {
			addLeftMenu(true);
			getSlidingMenu().showMenu(true);
		} else {
			addRightMenu(true);
			getSlidingMenu().showMenu(true);
		}
	}

	private void setTouchMode(int position, boolean isLeft) {
		// Position 0 ends in LEFT mode with full-screen touch, since the later setMode overrides
		// LEFT_RIGHT. The last tab ends in RIGHT mode, e.g. position 4 when tabSize is 5. Any
		// middle tab turns off touch-opening and keeps the current mode. isLeft is not read.
		if (position == 0) {
			getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			getSlidingMenu().setMode(SlidingMenu.LEFT);

		} else if (position == NewsContentFragment.tabSize - 1) {
			getSlidingMenu().setMode(SlidingMenu.RIGHT);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}else {
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		}
	}

	private void setSlidingMenu() {
		sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// After each close, the side and touch mode last stored by setSlidingState are reapplied.
		// Before any such call they are false and 0, so a close mounts the right menu with touch
		// mode 0.
		sm.setOnClosedListener(new SlidingMenu.OnClosedListener() {

			@Override
			public void onClosed() {
				setSlidingState(mCurrMenuLeft, mCurrTouchMode);
			}
		});
	}

	public void setSlidingState(boolean isLeft, int state) {
		if (isLeft) {
			addLeftMenu(true);
		} else {
			addRightMenu(true);
		}
		sm.setTouchModeAbove(state);
		mCurrMenuLeft = isLeft;
		mCurrTouchMode = state;
	}

	private void addLeftMenu(boolean isSetMode) {
		// currenttMenu starts null, so the first call always mounts. Later calls do nothing while
		// leftMenu is already mounted, and that includes leaving the mode unchanged.
		if (!leftMenu.equals(currenttMenu)) {
			if (isSetMode) {
				sm.setMode(SlidingMenu.LEFT);
			}
			sm.setShadowDrawable(R.drawable.shadow);
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.menu, leftMenu);
			transaction.commit();
			currenttMenu = leftMenu;
		}
	}

	private void addRightMenu(boolean isSetMode) {
		if (!rightMenu.equals(currenttMenu)) {
			if (isSetMode) {
				sm.setMode(SlidingMenu.RIGHT);
			}
			sm.setShadowDrawable(R.drawable.shadow);
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.menu, rightMenu);
			transaction.commit();
			currenttMenu = rightMenu;
		}
	}

	/**
	 * Clears any logo background so the title text shows; setTextViewLogo does the reverse.
	 */
	public static void setTextView(int textId) {
		mTextView.setBackgroundResource(R.color.transparent);
		mTextView.setText(textId);
	}

	public static void setTextViewLogo() {
		mTextView.setText("");
		mTextView.setBackgroundResource(R.drawable.logo_title);
	}

}
