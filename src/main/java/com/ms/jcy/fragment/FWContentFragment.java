/*
 * Shows eight service tiles, each opening a web page in ShowNewsActivity. onCreateView finds the
 * tiles, binds one shared click listener, and then sizes every tile from the screen width and
 * density held in JcyApplication. The listener maps the clicked view id to a URL and hands it to
 * the private startActivity(String), which adds the SHOW_HUDONG type.
 */
package com.ms.jcy.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ms.jcy.R;
import com.ms.jcy.activity.MainActivity;
import com.ms.jcy.activity.ShowNewsActivity;
import com.ms.jcy.application.JcyApplication;

public class FWContentFragment extends Fragment {

	ImageView server_falvwenshu;
	ImageView server_jigou;
	ImageView server_zhongyaoanjian;
	ImageView server_ditu;
	ImageView server_jianchaguan;
	ImageView server_jianchazhineng;
	ImageView server_falvernti;
	ImageView server_ejianwenjian;
	String text = null;
	// 去掉两侧边距后的屏幕宽度
	float width;
	// logical density of the display
	float density;

	public FWContentFragment(String text) {
		this.text = text;
	}

	public FWContentFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		// Sets the main screen's title to the service label when the fragment is created.
		MainActivity.setTextView(R.string.icon_fuwu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_fuwu, null);

		server_falvwenshu = (ImageView) view.findViewById(R.id.server_wenshu);
		server_jigou = (ImageView) view.findViewById(R.id.server_jigou);
		server_zhongyaoanjian = (ImageView) view
				.findViewById(R.id.server_zhongyaoxinxi);
		server_ditu = (ImageView) view.findViewById(R.id.server_ditu);
		server_jianchaguan = (ImageView) view
				.findViewById(R.id.server_jianchaguan);
		server_jianchazhineng = (ImageView) view
				.findViewById(R.id.server_zhineng);
		server_falvernti = (ImageView) view.findViewById(R.id.server_falvzhishi);
		server_ejianwenjian=(ImageView) view.findViewById(R.id.server_ejianwenjian);

		server_ditu.setOnClickListener(ivClick);
		server_jianchaguan.setOnClickListener(ivClick);
		server_ejianwenjian.setOnClickListener(ivClick);
		server_falvwenshu.setOnClickListener(ivClick);
		server_jigou.setOnClickListener(ivClick);
		server_zhongyaoanjian.setOnClickListener(ivClick);
		server_jianchazhineng.setOnClickListener(ivClick);
		server_falvernti.setOnClickListener(ivClick);
		server_ejianwenjian.setOnClickListener(ivClick);
		// Runs after the views are found and bound, because it sets layout params on those same
		// fields and replaces the sizes from the layout file.
		setIvLayout();

		return view;

	}

	private void setIvLayout() {
		density = JcyApplication.SCREEN_DENSITY;
		// The usable width is the screen width minus 14dp on each side. For example, 1080px at
		// density 3 gives 1080 - 84 = 996.
		width = JcyApplication.SCREEN_WIDTH - 2 * 14 * density;

		// Square tiles half the usable width, two to a row: 498px in the example.
		LinearLayout.LayoutParams smallIconParams1 = new LinearLayout.LayoutParams((int) (width / 2),
				(int) (width / 2));
		server_falvwenshu.setLayoutParams(smallIconParams1);
		server_jianchazhineng.setLayoutParams(smallIconParams1);

		LinearLayout.LayoutParams smallIconParams2 = new LinearLayout.LayoutParams((int) (width / 2),
				(int) (width / 2));
		// The second square of each pair gets an 8dp left gap, which is 24px at density 3.
		smallIconParams2.leftMargin = (int) (8 * density);
		server_jigou.setLayoutParams(smallIconParams2);
		server_falvernti.setLayoutParams(smallIconParams2);

		LinearLayout.LayoutParams zhoangyaoanjianParams_left = new LinearLayout.LayoutParams(
				(int) (width * 3 / 4), (int) (width * 3 / 4.0 / 444 * 292));
		server_zhongyaoanjian.setLayoutParams(zhoangyaoanjianParams_left);

		// size is pixels per unit of that 444-unit-wide tile, about 747 / 444 ≈ 1.68.
		float size = (float) (width * 3 / 4.0 / 444);
		// Two small squares share the tile's 292-unit height less a 14-unit gap: (292 - 14) × 1.68
		// / 2 ≈ 234px each.
		float smallWidth = (float) ((292 * size - 14 * size) / 2);
		LinearLayout.LayoutParams smallIconParams_left = new LinearLayout.LayoutParams(
				(int) (smallWidth), (int) (smallWidth));
		server_ditu.setLayoutParams(smallIconParams_left);

		LinearLayout.LayoutParams smallIconParams_right = new LinearLayout.LayoutParams(
				(int) (smallWidth), (int) (smallWidth));
		// This top margin is the 14-unit gap taken off above, about 23px in the example.
		smallIconParams_right.topMargin = (int) (14 * size);
		server_jianchaguan.setLayoutParams(smallIconParams_right);

		LinearLayout.LayoutParams ejianwenjianiParams = new LinearLayout.LayoutParams(
				(int) (width), (int) (width/597.0*292));
		server_ejianwenjian.setLayoutParams(ejianwenjianiParams);

	}

	private View.OnClickListener ivClick = new View.OnClickListener() {
		// url lives in the listener and is kept between clicks; each matched case overwrites it
		// before it is sent.
		String url = null;

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.server_wenshu:
				url = "http://203.0.113.10/html/gj/hub/zjxflws/";
				break;

			case R.id.server_jigou:
				url = "http://wx.example/nsjg.php";
				break;

			case R.id.server_zhongyaoxinxi:

				url = "http://203.0.113.10/html/gj/hub/zdajxx/";
				break;

			case R.id.server_ditu:
				url = "http://wx.example/map.php";
				break;

			case R.id.server_jianchaguan:
				url = "http://wx.example/jcgjs.php";
				break;
			case R.id.server_zhineng:
				url = "http://wx.example/jczn.php";
				break;
			case R.id.server_falvzhishi:
				url = "http://mobile.example/webserver/FAQ.html";
				break;
			case R.id.server_ejianwenjian:

				url = "http://wx.example/cxejwj.php";
				break;
			default:
				break;
			}
			startActivity(url);

		}
	};

	/**
	 * Overloads Fragment.startActivity(Intent). The inner call takes an Intent, so it goes to the
	 * framework method and does not call this one again.
	 */
	private void startActivity(String url) {
		Intent i = new Intent(getActivity(), ShowNewsActivity.class);
		i.putExtra(ShowNewsActivity.NEWS_type, ShowNewsActivity.SHOW_HUDONG);
		i.putExtra(ShowNewsActivity.NEWS_URL, url);

		startActivity(i);
	}
}
