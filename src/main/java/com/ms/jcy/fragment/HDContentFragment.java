/*
 * Builds the interaction screen, a grid of image buttons. It sizes each button from the screen
 * width and opens a screen for each tap. Four buttons start their own activities directly. The
 * rest share ivClick, which picks a URL for the tapped view and hands it to ShowNewsActivity
 * through the private startActivity(String) overload. The community button first needs a stored
 * Sina or Tencent Weibo user ID, otherwise it opens the login screen. setIvLayout must run after
 * every ImageView has been looked up in onCreateView, since it sets layout params on all of them.
 */
package com.ms.jcy.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ms.jcy.R;
import com.ms.jcy.activity.Hudong_EJWZ_Activity;
import com.ms.jcy.activity.Hudong_fwrxActivity;
import com.ms.jcy.activity.JCXXActivity;
import com.ms.jcy.activity.LoginAcitity;
import com.ms.jcy.activity.MainActivity;
import com.ms.jcy.activity.ShowNewsActivity;
import com.ms.jcy.activity.ZQYJActivity;
import com.ms.jcy.application.JcyApplication;
import com.ms.jcy.tools.SharePerfrence;

public class HDContentFragment extends Fragment {
	/**
	 * Screen density and the usable width of the large-icon area, both written by setIvLayout
	 * before any params are built from them.
	 */
	float density ;
	float width;
	String text = null;

	/**
	 * Android re-creates fragments through the no-argument constructor, so it is kept beside the
	 * one that takes text.
	 */
	public HDContentFragment() {
	};

	public HDContentFragment(String text) {
		super();
		this.text = text;

	}

	private ImageView iv_xinxinag, iv_weishequ, iv_yuyue, iv_anjian,
			iv_zhengqiu, iv_rexian,iv_jubao,iv_kongao,iv_shenshu,iv_toushu,iv_shenqing,
			iv_chaxun,iv_yujian,iv_zixun,iv_wangzhen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment instance survives configuration changes, so onCreate and this title update
		// are not repeated on rotation.
		setRetainInstance(true);
		MainActivity.setTextView(R.string.icon_hudong);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so the views keep the explicit LayoutParams that setIvLayout
		// assigns later.
		View view = inflater.inflate(R.layout.fragment_hudong, null);

		iv_xinxinag = (ImageView) view.findViewById(R.id.iv_email);
		iv_weishequ = (ImageView) view.findViewById(R.id.iv_weishequ);
		iv_yuyue = (ImageView) view.findViewById(R.id.iv_yuyue);
		iv_anjian = (ImageView) view.findViewById(R.id.iv_anjian);
		iv_zhengqiu = (ImageView) view.findViewById(R.id.iv_yijian);
		iv_rexian = (ImageView) view.findViewById(R.id.iv_dianhua);
		iv_jubao = (ImageView) view.findViewById(R.id.iv_jubao);
		iv_kongao = (ImageView) view.findViewById(R.id.iv_konggao);
		iv_shenshu = (ImageView) view.findViewById(R.id.iv_shenshu);
		iv_toushu = (ImageView) view.findViewById(R.id.iv_toushu);
		iv_shenqing = (ImageView) view.findViewById(R.id.iv_shenqing);
		iv_chaxun = (ImageView) view.findViewById(R.id.iv_jieguo);
		iv_yujian = (ImageView) view.findViewById(R.id.iv_jianchaguan);
		iv_zixun = (ImageView) view.findViewById(R.id.iv_zixun);
		iv_wangzhen = (ImageView) view.findViewById(R.id.iv_wangzhen);
		
		iv_xinxinag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), JCXXActivity.class);
				startActivity(intent);

			}
		});
		// These buttons share ivClick, which tells them apart by view id, so each one's id must
		// have a case there.
		iv_weishequ.setOnClickListener(ivClick);
		iv_yuyue.setOnClickListener(ivClick);
		iv_anjian.setOnClickListener(ivClick);

		// 正求意见
		iv_zhengqiu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(), ZQYJActivity.class);
				startActivity(intent);
			}
		});
		// 热线电话
		iv_rexian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						Hudong_fwrxActivity.class);
				startActivity(intent);
			}
		});
		iv_jubao.setOnClickListener(ivClick);
		iv_kongao.setOnClickListener(ivClick);
		iv_shenshu.setOnClickListener(ivClick);
		iv_shenqing.setOnClickListener(ivClick);
		iv_chaxun.setOnClickListener(ivClick);
		iv_yujian.setOnClickListener(ivClick);
		iv_zixun.setOnClickListener(ivClick);
		iv_toushu.setOnClickListener(ivClick);
		iv_wangzhen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						Hudong_EJWZ_Activity.class);
				startActivity(intent);
			}
		});

		setIvLayout();

		return view;
	}

	
	
	/**
	 * Worked example with SCREEN_WIDTH 1080, density 3 and a corner_radius of 5 px. width is 1080
	 * - 5*3*3 = 1035, so the two large icons are 517 px square.
	 */
	private void setIvLayout(){
		density = JcyApplication.SCREEN_DENSITY;
		width = JcyApplication.SCREEN_WIDTH
				- getResources().getDimensionPixelSize(R.dimen.corner_radius) * 3 * density;
		
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				(int) (width / 2), (int) (width / 2));
		// Each small icon is half of a large icon's width minus one scaled corner gap. In the
		// example this is (517.5 - 15) / 2 = 251.25, so 251 px square.
		float smallWidth = (float) ((width/2 - getResources().getDimensionPixelSize(R.dimen.corner_radius)*density)/2.0);
		LinearLayout.LayoutParams smallIconParams_left = new LinearLayout.LayoutParams(
				(int)smallWidth,(int)smallWidth);
		LinearLayout.LayoutParams smallIconParams_right = new LinearLayout.LayoutParams(
				(int)smallWidth,(int)smallWidth);
		
		iv_anjian.setLayoutParams(iconParams);
		// a copy, so that the margin below is iv_yuyue's alone
		iconParams = new LinearLayout.LayoutParams(iconParams);
		iconParams.topMargin = (int) (5 * density);
		iv_yuyue.setLayoutParams(iconParams);
		
		iv_xinxinag.setLayoutParams(smallIconParams_left);
		smallIconParams_left = new LinearLayout.LayoutParams(smallIconParams_left);
		smallIconParams_left.topMargin = (int) (5 * density);
		iv_zhengqiu.setLayoutParams(smallIconParams_left);
		// iv_rexian and iv_weishequ share this one params object, so any margin set on it applies
		// to both.
		smallIconParams_right.leftMargin = (int) (8 * density);
		smallIconParams_right.topMargin = (int) (5 * density);
		iv_rexian.setLayoutParams(smallIconParams_right);
		iv_weishequ.setLayoutParams(smallIconParams_right);
		
		
		// The six complaint-style buttons span the width minus two scaled corner gaps, three per
		// row. In the example each is 1050 / 3 = 350 px wide.
		float width_jubao = JcyApplication.SCREEN_WIDTH -
				 getResources().getDimensionPixelSize(R.dimen.corner_radius)*2*density;
		// The height keeps a 199:147 width-to-height ratio: 350 / 199 * 147 = 258.5, so 258 px.
		// All six views share this one object.
		LinearLayout.LayoutParams jubao_laoutParams = new LinearLayout.LayoutParams(
				(int)(width_jubao/3),(int)((width_jubao/3)/199*147));
		iv_jubao.setLayoutParams(jubao_laoutParams);
		iv_kongao.setLayoutParams(jubao_laoutParams);
		iv_shenshu.setLayoutParams(jubao_laoutParams);
		iv_toushu.setLayoutParams(jubao_laoutParams);
		iv_shenqing.setLayoutParams(jubao_laoutParams);
		iv_chaxun.setLayoutParams(jubao_laoutParams);
		
		
		// Ten more scaled pixels are taken off for the two 5-density left margins below. In the
		// example width_yuejian is 1020, so the quarter width is 255 px. The height comes from
		// width_jubao / 4, giving 262 px. iv_wangzhen takes two quarters, 510 px.
		float width_yuejian = JcyApplication.SCREEN_WIDTH 
				- getResources().getDimensionPixelSize(R.dimen.corner_radius)*2 * density-10*density;
		LinearLayout.LayoutParams yuejian_Params = new LinearLayout.LayoutParams(
				(int)(width_yuejian/4),(int)(width_jubao/4));
		iv_yujian.setLayoutParams(yuejian_Params);
		LinearLayout.LayoutParams zixun_Params = new LinearLayout.LayoutParams(
				(int)(width_yuejian/4),(int)(width_jubao/4));
		zixun_Params.leftMargin =(int) (5 * density);
		iv_zixun.setLayoutParams(zixun_Params);
		LinearLayout.LayoutParams wangzhen_Params = new LinearLayout.LayoutParams(
				(int)(width_yuejian/4*2),(int)(width_jubao/4));
		wangzhen_Params.leftMargin = (int) (5 * density);
		iv_wangzhen.setLayoutParams(wangzhen_Params);
	}
	
	
	/**
	 * url is a field of this listener, so it keeps whatever value was last assigned between
	 * clicks.
	 */
	private View.OnClickListener ivClick = new View.OnClickListener() {
		String url = null;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_weishequ:
				// 微社区
				String weibo_id = SharePerfrence.getUserInfo(getActivity(),
						"sinaweibo").getUserID();
				String qweibo_id = SharePerfrence.getUserInfo(getActivity(),
						"tencentwibo").getUserID();
				// Sina Weibo is checked before Tencent Weibo. The id, user name and icon of the
				// first account with a non-null user ID go into the query, with name and icon
				// escaped by Uri.encode.
				if(weibo_id!=null){
					url = "http://community.example/getauth.php?token=YOUR_TOKEN&id="
							+ weibo_id+"&name="+Uri.encode(SharePerfrence.getUserInfo(getActivity(),
									"sinaweibo").getUserName())+"&pic="+
							Uri.encode(SharePerfrence.getUserInfo(getActivity(),
									"sinaweibo").getUserIcon());
				}else if(qweibo_id!=null){
					url = "http://community.example/getauth.php?token=YOUR_TOKEN&id="
							+ qweibo_id+"&name="+Uri.encode(SharePerfrence.getUserInfo(getActivity(),
									"tencentwibo").getUserName())+"&pic="+
							Uri.encode(SharePerfrence.getUserInfo(getActivity(),
									"tencentwibo").getUserIcon());
				}else{
					// not signed in: open the login screen only
					login();
					// Returning here skips startActivity(url), so a tap without either account
					// opens only the login screen.
					return;
				}
				break;

			// iv_yuyue and iv_anjian open the same login URL, whose forward parameter leads to the
			// same case page.
			case R.id.iv_yuyue:
				// 进度预约
				url = "http://203.0.113.10/index.php?m=member&c=index&a=login&forward=http%3A%2F%2F203.0.113.10%2Findex.php%3Fm%3Dmember%26c%3Dcaseinfo%26a%3Dmycase";
				break;
			case R.id.iv_anjian:
				// 案件查询
				url = "http://203.0.113.10/index.php?m=member&c=index&a=login&forward=http%3A%2F%2F203.0.113.10%2Findex.php%3Fm%3Dmember%26c%3Dcaseinfo%26a%3Dmycase";
				break;
			case R.id.iv_jubao:
				// 检举 举报
				url = "http://service.example/jb.php";
				break;
			case R.id.iv_konggao:
				// 控告申诉
				url = "http://service.example/kg.php";
				break;
			case R.id.iv_shenshu:
				// 申诉
				url = "http://service.example/ss.php";
				break;
			case R.id.iv_toushu:
				// 投诉服务
				url = "http://service.example/ts.php";
				break;
			case R.id.iv_shenqing:
				// 申请
				url = "http://service.example/sq.php";
				break;
			case R.id.iv_jieguo:
				// 结果查询
				url = "http://service.example/cxcljg.php";
				break;
			case R.id.iv_jianchaguan:
				// 检察官
				url = "http://service.example/yjjcg.php";
				break;
			case R.id.iv_zixun:
				//法律咨询
				url = "http://service.example/flzx.php";
				break;
			}

			// Every case ends here, sending the chosen URL to ShowNewsActivity.
			startActivity(url);
		}
	};

	private void login() {
		Intent intent = new Intent(getActivity(), LoginAcitity.class);
		startActivity(intent);
	}
	/**
	 * Overloads Fragment.startActivity(Intent). The call inside passes an Intent, so it goes to
	 * the framework method and does not recurse. SHOW_HUDONG tells ShowNewsActivity which kind of
	 * page it is showing.
	 */
	private void startActivity(String url){
		Intent intent = new   Intent( getActivity(),  ShowNewsActivity. class);
    	intent.putExtra(ShowNewsActivity.NEWS_URL, url);
    	intent.putExtra(ShowNewsActivity.NEWS_type, ShowNewsActivity.SHOW_HUDONG);
    	startActivity( intent);
	}
}
