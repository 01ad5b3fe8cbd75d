/*
 * Runs the left sliding menu of the main screen. A list built from BaseData swaps the main content
 * area between fragments that are reused by tag, and a read-only search field opens a dialog of
 * interaction columns, each of which starts an activity or a web page. The field index remembers
 * the last list position shown, so tapping it again only closes the menu. Click handling calls
 * getSlidingMenu and getFragmentManager on the MainActivity passed to the one-argument
 * constructor. HD_FU and HD_FU_URL are parallel arrays indexed by the dialog position.
 */
package com.ms.jcy.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.jcy.R;
import com.ms.jcy.activity.Hudong_EJWZ_Activity;
import com.ms.jcy.activity.Hudong_fwrxActivity;
import com.ms.jcy.activity.JCXXActivity;
import com.ms.jcy.activity.LoginAcitity;
import com.ms.jcy.activity.MainActivity;
import com.ms.jcy.activity.ShowNewsActivity;
import com.ms.jcy.activity.ZQYJActivity;
import com.ms.jcy.adapter.LeftMenuAdapter;
import com.ms.jcy.application.ShareData;
import com.ms.jcy.content.BaseData;
import com.ms.jcy.net.ConnectNetAsyncTask;
import com.ms.jcy.news.NewsContentFragment;
import com.ms.jcy.readpicture.ReadPicContentFragment;
import com.ms.jcy.tools.SharePerfrence;

/**
 * 左侧的SlidMenu
 */
public class MenuFragment extends Fragment {
	/**
	 * Starts at -1, which matches no position, so the first tap on any of positions 0 to 5 always
	 * loads a fragment; afterwards it holds the last position loaded.
	 */
	int index = -1;
	private EditText mEditText;
	/**
	 * Labels shown by LanmuAdapter in dialog order; the clicked position indexes both this array
	 * and HD_FU_URL, so the two must keep the same length (23) and order.
	 */
	private final String HD_FU[] = { "检察长信箱",  "微社区", "变化与代理预约申请",
			"案件程序性信息查询", "征求意见", "热线电话", "举报", "控告", "申诉", "投诉",
			"申请", "查询处理结果", "约见检查官", "法律咨询", "鄂检网阵", "法律文书公开", "内设机构", "重要案件信息",
			"检查地图", "检察官介绍", "检查职能", "法律知识问答","鄂检文件" };

	/**
	 * Entries 0, 4, 5 and 14 are never read, because showJczDialog opens a dedicated activity for
	 * those positions; entry 1 is overwritten from the base literal on each tap, so user
	 * parameters never pile up.
	 */
	private final String HD_FU_URL[]={"0","http://portal.example/getauth.php?token=YOUR_APP_TOKEN",
			"http://203.0.113.10/index.php?m=member&c=index&a=login&forward=http%3A%2F%2F203.0.113.10%2Findex.php%3Fm%3Dmember%26c%3Dcaseinfo%26a%3Dmycase",
			"http://203.0.113.10/index.php?m=member&c=index&a=login&forward=http%3A%2F%2F203.0.113.10%2Findex.php%3Fm%3Dmember%26c%3Dcaseinfo%26a%3Dmycase",
	"4","5",
	"http://interact.example/jb.php","http://interact.example/kg.php",
	"http://interact.example/ss.php","http://interact.example/ts.php",ShareData.HD_SQ,"http://interact.example/cxcljg.php",
	"http://interact.example/yjjcg.php","http://interact.example/flzx.php","13","http://203.0.113.10/html/gj/hub/zjxflws/","http://interact.example/nsjg.php","http://203.0.113.10/html/gj/hub/zdajxx/",ShareData.FW_JCDT,"http://interact.example/jcgjs.php"
			,"http://interact.example/jczn.php","http://mobile.example/webserver/FAQ.html","http://interact.example/cxejwj.php"};
	/**
	 * Assigned only by the one-argument constructor; it supplies the sliding menu, the fragment
	 * manager, and the context for dialogs and intents.
	 */
	MainActivity mainActivity;

	// constructor
	public MenuFragment() {

	}

	public MenuFragment(MainActivity mMainActivity) {
		mainActivity = mMainActivity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating without a parent means the root's layout attributes are not applied here; the
		// container applies its own when the view is attached.
		View view = inflater.inflate(R.layout.menuleft_layout, null);
		ListView mListView = (ListView) view.findViewById(R.id.lv_LeftMenu);
		// Row order from BaseData.getData() must match the position branches in
		// onItemClickListener, since those branches switch on the raw position.
		mListView.setAdapter(new LeftMenuAdapter(getActivity(), BaseData.getData()));
		mListView.setOnItemClickListener(onItemClickListener);
		mEditText = (EditText) view.findViewById(R.id.ed_leftmenusearch);
		mEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showJczDialog();
			}
		});
		// TYPE_NULL stops the soft keyboard, so the field acts as a button that opens the column
		// dialog; its text is later set to the chosen label.
		mEditText.setInputType(InputType.TYPE_NULL);
		return view;
	}

	/**
	 * 监听listViewItem
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			FragmentManager fragmentManager;
			// Every branch follows the same steps: if the position is already shown, toggle and
			// return; otherwise record it, look up the fragment by its tag (A to G) so an existing
			// instance is reused, and replace R.id.content. Example: tapping position 2 twice
			// first moves index from -1 to 2 and shows fragment "C", then only closes the menu.
			if (position == 0) {
				if (index == 0) {
					mainActivity.getSlidingMenu().toggle(); // 如果点击了当前的item，则不用再更新fragment
					return;
				}
				index = 0;
				fragmentManager = mainActivity.getFragmentManager();
				NewsContentFragment fragment = (NewsContentFragment) fragmentManager
						.findFragmentByTag("A");
				fragmentManager
						.beginTransaction()
						.replace(R.id.content,
								fragment == null ? new NewsContentFragment(
										"This is 0 Menu") : fragment, "A")
						.commit();
			} else if (position == 1) {
				if (index == 1) {
					mainActivity.getSlidingMenu().toggle(); // 如果点击了当前的item，则不用再更新fragment
					return;
				}
				index = 1;
				fragmentManager = mainActivity.getFragmentManager();
				DyContentFragment fragment = (DyContentFragment) fragmentManager
						.findFragmentByTag("B");
				fragmentManager
						.beginTransaction()
						.replace(R.id.content,
								fragment == null ? new DyContentFragment(
										"This is 1 Menu") : fragment, "B")
						.commit();
			} else if (position == 2) {
				if (index == 2) {
					mainActivity.getSlidingMenu().toggle(); // 如果点击了当前的item，则不用再更新fragment
					return;
				}
				index = 2;
				fragmentManager = mainActivity.getFragmentManager();
				ReadPicContentFragment fragment = (ReadPicContentFragment) fragmentManager
						.findFragmentByTag("C");
				fragmentManager
						.beginTransaction()
						.replace(R.id.content,
								fragment == null ? new ReadPicContentFragment(
										"This is 2 Menu") : fragment, "C")
						.commit();
			} else if (position == 3) {
				if (index == 3) {
					mainActivity.getSlidingMenu().toggle(); // 如果点击了当前的item，则不用再更新fragment
					return;
				}
				index = 3;
				fragmentManager = mainActivity.getFragmentManager();
				ZTContentFragment fragment = (ZTContentFragment) fragmentManager
						.findFragmentByTag("D");
				fragmentManager
						.beginTransaction()
						.replace(R.id.content,
								fragment == null ? new ZTContentFragment(
										"This is 3 Menu") : fragment, "D")
						.commit();
			} else if (position == 3) {
				if (index == 3) {
					mainActivity.getSlidingMenu().toggle(); // 如果点击了当前的item，则不用再更新fragment
					return;
				}
				index = 3;
				fragmentManager = mainActivity.getFragmentManager();
				Fragment fragment = (ZTContentFragment) fragmentManager
						.findFragmentByTag("E");
				fragmentManager
						.beginTransaction()
						.replace(R.id.content,
								fragment == null ? new ContentFragment(
										"This is 3 Menu") : fragment, "E")
						.commit();
			} else if (position == 4) {
				if (index == 4) {
					mainActivity.getSlidingMenu().toggle(); // 如果点击了当前的item，则不用再更新fragment
					return;
				}
				index = 4;
				fragmentManager = mainActivity.getFragmentManager();
				HDContentFragment fragment = (HDContentFragment) fragmentManager
						.findFragmentByTag("F");
				fragmentManager
						.beginTransaction()
						.replace(R.id.content,
								fragment == null ? new HDContentFragment(
										"HDContentFragment") : fragment, "F")
						.commit();
			} else if (position == 5) {
				if (index == 5) {
					mainActivity.getSlidingMenu().toggle(); // 如果点击了当前的item，则不用再更新fragment
					return;
				}
				index = 5;
				fragmentManager = mainActivity.getFragmentManager();
				FWContentFragment fragment = (FWContentFragment) fragmentManager
						.findFragmentByTag("G");
				fragmentManager
						.beginTransaction()
						.replace(R.id.content,
								fragment == null ? new FWContentFragment(
										"FWContentFragment") : fragment, "G")
						.commit();
			}
			// Reached after any swap and also for positions above 5, which change nothing and only
			// toggle the menu.
			mainActivity.getSlidingMenu().toggle(); // 切换
		}
	};

	/**
	 * 显示选择搜索栏目的对话框
	 */
	private void showJczDialog() {
		// A new dialog and list are built on every tap of the search field.
		View dialogView = LayoutInflater.from(mainActivity).inflate(
				R.layout.dialog_jcz, null);
		// Declared final so the list and cancel-button listeners can close this same dialog.
		final Dialog mDialog = new AlertDialog.Builder(mainActivity).setView(
				dialogView).create();
		ListView mListView = (ListView) dialogView.findViewById(R.id.lv_jcz);
		mListView.setAdapter(new LanmuAdapter());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mDialog.cancel();
				// The chosen label stays in the search field after the dialog closes.
				mEditText.setText(HD_FU[position]);

				// start 互动跳转
				Intent intent = new Intent();
				// These four positions open native activities. Every other position opens
				// ShowNewsActivity in SHOW_HUDONG mode with HD_FU_URL[position].
				if (position == 0 || position == 4 || position == 5
						|| position == 14) {
					if (position == 0) {
						intent.setClass(mainActivity, JCXXActivity.class);
					} else if (position == 4) {
						intent.setClass(mainActivity, ZQYJActivity.class);
					} else if (position == 5) {
						intent.setClass(mainActivity, Hudong_fwrxActivity.class);
					} else if (position == 14) {
						intent.setClass(mainActivity, Hudong_EJWZ_Activity.class);
					}

				}
				else {

					// Position 1 needs a user identity. A stored Sina Weibo id is preferred, then
					// the Tencent one; with neither, the login screen opens and the page is not
					// launched.
					if (position == 1) {
						String sinaWeiBoId = SharePerfrence.getUserInfo(
								getActivity(), "sinaweibo").getUserID();
						String tencentId = SharePerfrence.getUserInfo(
								getActivity(), "tencentwibo").getUserID();
						String userId;
						String userName;
						String userImage;
						if (sinaWeiBoId != null) {
							userId = sinaWeiBoId;
							userName = SharePerfrence.getUserInfo(
									getActivity(), "sinaweibo").getUserName();
							userImage = SharePerfrence
									.getUserInfo(getActivity(), "sinaweibo")
									.getUserIcon();
						} else if (tencentId != null) {
							userId = tencentId;
							userName = SharePerfrence.getUserInfo(
									getActivity(), "tencentwibo")
									.getUserName();
							userImage = SharePerfrence
									.getUserInfo(getActivity(), "tencentwibo")
									.getUserIcon();
						} else {
							login();
							return;
						}
						// The name and icon are passed through Uri.encode, so characters such as &
						// or spaces cannot split the query string; the id is appended as is.
						HD_FU_URL[1]="http://portal.example/getauth.php?token=YOUR_APP_TOKEN&id="+userId+"&name="+Uri.encode(userName)+"&pic="+Uri.encode(userImage);
					}
					intent.setClass(mainActivity, ShowNewsActivity.class);
					intent.putExtra(ShowNewsActivity.NEWS_type,
							ShowNewsActivity.SHOW_HUDONG);
					intent.putExtra(ShowNewsActivity.NEWS_URL, HD_FU_URL[position]);
				}
				startActivity(intent);
				// end 互动跳转
			}
		});
		((TextView) dialogView.findViewById(R.id.tv_title)).setText("选择搜索的栏目");
		dialogView.findViewById(R.id.bt_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.cancel();
					}
				});
		mDialog.show();
	}

	private void login() {
		Intent intent = new Intent(getActivity(), LoginAcitity.class);
		startActivity(intent);
	}

	/**
	 * Serves one row per HD_FU entry, uses the position as the item id, and recycles rows through
	 * convertView.
	 */
	class LanmuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return HD_FU == null ? 0 : HD_FU.length;
		}

		@Override
		public String getItem(int position) {
			return HD_FU[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflating with the parent but without attaching keeps the row's layout
				// parameters, which ListView requires.
				convertView = LayoutInflater.from(mainActivity).inflate(
						R.layout.lv_lanmu_item, parent, false);
			}
			TextView mTv_name = (TextView) convertView
					.findViewById(R.id.tv_lanmu);
			mTv_name.setText(getItem(position));
			return convertView;
		}

	}

	/**
	 * A network task whose doResult only prints the response text; the URL and dialog flag go
	 * unchanged to ConnectNetAsyncTask.
	 */
	class RequestLanmu extends ConnectNetAsyncTask {

		public RequestLanmu(Context context, String url, boolean isShowDialog) {
			super(context, url, isShowDialog);
		}

		@Override
		public void doResult(String result, int resultCode) {
			System.out.println("++++result+++" + result);
		}

	}

}
