/*
 * Runs the right sliding menu: Weibo login and logout, comments, day/night switching, favorites,
 * settings and search. Login state comes from SharePerfrence under the keys "sinaweibo" and
 * "tencentwibo", and a non-null user id means logged in. Login code elsewhere can post the change
 * message to the static mhHandler to refresh the Sina label and avatar. That works only after
 * onCreateView has run once, because it fills the static tv_sina and iv_sinaWeibo. Day/night
 * switching saves the preference and notifies MainActivity.mHandler.
 */
package com.ms.jcy.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.ms.jcy.R;
import com.ms.jcy.activity.GentieAcitity;
import com.ms.jcy.activity.MainActivity;
import com.ms.jcy.activity.SettingAcitity;
import com.ms.jcy.activity.ShoucangAcitity;
import com.ms.jcy.activity.SousuoAcitity;
import com.ms.jcy.application.JcyApplication;
import com.ms.jcy.net.PicLoaderImage;
import com.ms.jcy.net.PicLoaderListenerCompare;
import com.ms.jcy.tools.SharePerfrence;
import com.ms.jcy.tools.ShareToOthers;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * 右侧的slidMenu
 */
public class SecondMenuFragment extends Fragment {
	/**
	 * Value of msg.what that mhHandler treats as a completed Sina login.
	 */
	public static final int change = 1;
	/**
	 * Static so the static changeLoginMsg can reach it; it holds the view from the most recent
	 * initUi call.
	 */
	private static ImageView iv_sinaWeibo;
	private ImageView iv_tencentWeibo, iv_gentie;
	private ImageView iv_light, iv_shoucang, iv_shezhi, iv_sousuo;
	private static TextView tv_sina;
	private TextView tv_tencent;
	private TextView tv_Day;
	private PicLoaderListenerCompare mImageListener;
	// 全局Handler
	public static Handler mhHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case change:
				changeLoginMsg();
				Toast.makeText(JcyApplication.getInstance(), "登录成功", Toast.LENGTH_LONG)
						.show();
				break;

			default:
				break;
			}
			// Returning false lets Handler fall back to its own handleMessage.
			return false;
		}
	});

	// constructor
	public SecondMenuFragment() {

	}

	/**
	 * The text argument is ignored; this builds the same fragment as the no-argument constructor.
	 */
	public SecondMenuFragment(String text) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance across configuration changes, so the fields survive while the views
		// are recreated.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("SecondMenu", "onCreateView:second");
		View view = inflater.inflate(R.layout.secondmenu_layout, null);
		initUi(view);
		return view;
	}

	private void initUi(View view) {
		tv_sina = (TextView) view.findViewById(R.id.tv_sinaweibo);
		tv_tencent = (TextView) view.findViewById(R.id.tv_tencent);
		iv_sinaWeibo = (ImageView) view.findViewById(R.id.iv_sinaWeibo);
		iv_tencentWeibo = (ImageView) view.findViewById(R.id.iv_TencenWeibo);
		iv_gentie = (ImageView) view.findViewById(R.id.iv_gentie);
		iv_light = (ImageView) view.findViewById(R.id.iv_light);
		iv_shoucang = (ImageView) view.findViewById(R.id.iv_shoucang);
		iv_shezhi = (ImageView) view.findViewById(R.id.iv_shezhi);
		iv_sousuo = (ImageView) view.findViewById(R.id.iv_sousuo);
		iv_sinaWeibo.setOnClickListener(onClick);
		iv_tencentWeibo.setOnClickListener(onClick);
		iv_gentie.setOnClickListener(onClick);
		iv_light.setOnClickListener(onClick);
		iv_shoucang.setOnClickListener(onClick);
		iv_shezhi.setOnClickListener(onClick);
		iv_sousuo.setOnClickListener(onClick);
		// At startup a stored Sina login loads the avatar; a Tencent login only changes the label
		// and background.
		if (SharePerfrence.getUserInfo(getActivity(), "sinaweibo")
				.getUserID() != null) {
			changeLoginMsg();
		}
		if (SharePerfrence.getUserInfo(getActivity(), "tencentwibo")
				.getUserID() != null) {
			tv_tencent.setText(R.string.hadLogin);
			iv_tencentWeibo
					.setBackgroundResource(R.drawable.tencentweibo_down);
		}
		tv_Day = (TextView) view.findViewById(R.id.tv_day);
		// Must run after tv_Day and iv_light are assigned, since it writes to both.
		changeImageDayAndNight();
	}

	// 如果返回到主界面，则，进行新的登入判断
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("++++++++++++++++++++++");
		
		// Refreshes on return from other screens such as login. It only moves to the logged-in
		// look and never resets to logged out; for Sina it sets a background instead of loading
		// the avatar.
		if (SharePerfrence.getUserInfo(getActivity(), "sinaweibo")
				.getUserID() != null) {
			tv_sina.setText(R.string.hadLogin);
			iv_sinaWeibo.setBackgroundResource(R.drawable.sinaweibo_bg);
		} 
		if (SharePerfrence.getUserInfo(getActivity(), "tencentwibo")
				.getUserID() != null) {
			tv_tencent.setText(R.string.hadLogin);
			iv_tencentWeibo
					.setBackgroundResource(R.drawable.tencentweibo_down);
		}
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_sinaWeibo:
				// A tap while logged in logs out: the label and image are reset, then the stored
				// user info is deleted. Otherwise a Sina login starts through ShareToOthers.
				if (SharePerfrence.getUserInfo(getActivity(), "sinaweibo").getUserID() != null) {
					tv_sina.setText(R.string.menuright_sinaweibo);
					iv_sinaWeibo.setImageResource(R.drawable.sinaweibo_up);
					SharePerfrence.deleteSharePareUserInfo(getActivity(), "sinaweibo");
				} else {
					ShareToOthers mShareToOthersSina = new ShareToOthers();
					mShareToOthersSina.login(getActivity(), SinaWeibo.NAME,
							false);
				}
				break;
			case R.id.iv_TencenWeibo:
				Toast.makeText(getActivity(), "等待腾讯客服审核中", Toast.LENGTH_LONG).show();
				break;
			case R.id.iv_gentie:
				Intent inten_gt = new Intent(getActivity(), GentieAcitity.class);
				startActivity(inten_gt);
				break;
			case R.id.iv_light:
				// A preference value of true means day mode. If it is day, false is saved and
				// MainActivity is told night; otherwise MainActivity is told day and true is
				// saved. The icon then reflects the new value.
				if (SharePerfrence.getDayAndNight(getActivity())) {
					SharePerfrence.saveDayAndNight(getActivity(), false);
					MainActivity.mHandler.obtainMessage(MainActivity.night).sendToTarget();
				} else {
					MainActivity.mHandler.obtainMessage(MainActivity.day).sendToTarget();
					SharePerfrence.saveDayAndNight(getActivity(), true);
				}

				changeImageDayAndNight();
				break;
			case R.id.iv_shoucang:
				Intent inten_sc = new Intent(getActivity(),
						ShoucangAcitity.class);
				startActivity(inten_sc);
				break;
			case R.id.iv_shezhi:
				Intent inten_st = new Intent(getActivity(), SettingAcitity.class);
				startActivity(inten_st);
				break;
			case R.id.iv_sousuo:
				Intent inten_ss = new Intent(getActivity(), SousuoAcitity.class);
				startActivity(inten_ss);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Reads the saved preference: true shows the day label and light icon, false the night label
	 * and icon.
	 */
	private void changeImageDayAndNight() {
		if (SharePerfrence.getDayAndNight(getActivity())) {
			tv_Day.setText(R.string.menuright_rijianmoshi);
			iv_light.setBackgroundResource(R.drawable.light);
		} else {
			tv_Day.setText(R.string.menuright_night);
			iv_light.setBackgroundResource(R.drawable.night_bg);
		}
	}

	/**
	 * Static so mhHandler can call it without a fragment instance, which is why it reads user info
	 * through the application context. It loads the stored icon URL into iv_sinaWeibo.
	 */
	private static void changeLoginMsg() {
		tv_sina.setText(R.string.hadLogin);
		
		PicLoaderImage.loaderImage(SharePerfrence.getUserInfo(JcyApplication.getInstance(), "sinaweibo").getUserIcon(), 
				iv_sinaWeibo, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// A completed load with no bitmap falls back to the Sina background.
				if(loadedImage==null){
					iv_sinaWeibo.setBackgroundResource(R.drawable.sinaweibo_bg);
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
}
