/*
 * Shows the signed-in user's subscribed columns and lets the user open, add or drop one. The user
 * id comes from stored login info, with the Sina Weibo account checked first and then Tencent;
 * with neither, the login screen opens. On each resume the fragment asks the server whether the
 * user has ever subscribed, and that reply chooses a second request for either the default columns
 * or the user's own list. RequestDingyue's reply fills mDingyueBeans, which the adapter reads.
 * RequestTuiding removes a row by its position after a successful unsubscribe.
 */
package com.ms.jcy.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.jcy.R;
import com.ms.jcy.activity.DYnewsAcitity;
import com.ms.jcy.activity.Dingyue_Addmore_Activity;
import com.ms.jcy.activity.LoginAcitity;
import com.ms.jcy.activity.MainActivity;
import com.ms.jcy.application.ShareData;
import com.ms.jcy.bean.DingyueBean;
import com.ms.jcy.bean.DingyueUserHadDone;
import com.ms.jcy.bean.SucessMsg;
import com.ms.jcy.net.ConnectNetAsyncTask;
import com.ms.jcy.tools.SharePerfrence;
import com.ms.jcy.xml.JsonDingyue;
import com.ms.jcy.xml.JsonSucessMsg;
import com.ms.jcy.xml.JsonUserHadDingyue;

import java.util.List;

public class DyContentFragment extends Fragment {
	/**
	 * Shared by the adapter and the request callbacks. It is null until the first list reply, and
	 * the same reference is also stored in ShareData.DY_HADDONE_Item.
	 */
	private List<DingyueBean> mDingyueBeans;
	private ListView mListView;
	private DingyueAdapter mDingyueAdapter;
	/**
	 * Set from stored login info in onCreateView, onResume and the add button. It goes into
	 * request URLs and intents, and stays null when no account is stored.
	 */
	private String userId;
	private String weiBo;

	public DyContentFragment(String text) {
	}

	public DyContentFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, and with it mDingyueBeans and userId, when the activity is
		// re-created.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_dingyue, null);
		mListView = (ListView) view.findViewById(R.id.lv_dingyueContent);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				Intent i = new Intent(getActivity(), DYnewsAcitity.class);
				// position indexes mDingyueBeans directly, matching the adapter, which maps row i
				// to element i.
				i.putExtra("cid", mDingyueBeans.get(position).getCID());
				i.putExtra("userId", userId);
				i.putExtra("title", mDingyueBeans.get(position).getCOLUMNNAME());
				startActivity(i);

			}
		});

		view.findViewById(R.id.bt_addMoredingyue).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String sinaWeiBoId = SharePerfrence.getUserInfo(
								getActivity(), "sinaweibo").getUserID();
						String tencentId = SharePerfrence.getUserInfo(
								getActivity(), "tencentwibo").getUserID();
						// The Sina account wins when both are stored, in the same order as
						// needLogin and onResume.
						if (sinaWeiBoId != null) {
							userId = sinaWeiBoId;
						} else if (tencentId != null) {
							userId = tencentId;
						} else {
							login();
							// Returns so the add screen never opens without a user id.
							return;
						}

						Intent i = new Intent(getActivity(),
								Dingyue_Addmore_Activity.class);

						i.putExtra("userId", userId);
						startActivity(i);

					}
				});
		MainActivity.setTextView(R.string.icon_dingyue);

		// This only sets userId or opens the login screen; the list itself is loaded from
		// onResume.
		needLogin();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// 判断该用户是否从未订阅
		String sinaWeiBoId = SharePerfrence.getUserInfo(getActivity(),
				"sinaweibo").getUserID();
		String tencentId = SharePerfrence.getUserInfo(getActivity(),
				"tencentwibo").getUserID();

		// With no stored account no request is sent, so the list keeps whatever it showed before.
		if (sinaWeiBoId != null) {
			userId = sinaWeiBoId;
			// Passing false hides the progress display for this check; the list request it leads
			// to passes true.
			new RequestHadDingyue(
					getActivity(),
					"http://mobile.example/webserver/subscribe.ashx?COMMAND=7&USERID="
							+ sinaWeiBoId, false).requestServer();

		} else if (tencentId != null) {

			userId = tencentId;
			new RequestHadDingyue(
					getActivity(),
					"http://mobile.example/webserver/subscribe.ashx?COMMAND=7&USERID="
							+ tencentId, false).requestServer();

		}
	}

	private void login() {
		Intent i = new Intent(getActivity(), LoginAcitity.class);
		startActivity(i);
	}

	private void needLogin() {
		String sinaWeiBoId = SharePerfrence.getUserInfo(getActivity(),
				"sinaweibo").getUserID();
		String tencentId = SharePerfrence.getUserInfo(getActivity(),
				"tencentwibo").getUserID();
		if (sinaWeiBoId != null) {
			userId = sinaWeiBoId;
		} else if (tencentId != null) {
			userId = tencentId;
		} else {
			login();
		}
	}

	class DingyueAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// The null check lets the list be drawn before any reply has arrived.
			return mDingyueBeans == null ? 0 : mDingyueBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return mDingyueBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View mView = convertView;
			// A recycled row view is reused when one is given. The click listener below is set
			// again on each bind, so the button always acts on this row's position and bean.
			if (mView == null) {
				mView = LayoutInflater.from(getActivity()).inflate(
						R.layout.lv_dingyue_item, parent, false);
			} 

			final DingyueBean dingyueBean = mDingyueBeans.get(position);

			TextView mTv_title = (TextView) mView.findViewById(R.id.tv_dingyue);
			ImageView iv_tuiding = (ImageView) mView
					.findViewById(R.id.iv_tuiding);
			iv_tuiding.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sends the unsubscribe for this row's CID with the current userId, and passes
					// the row index so doResult can remove that row.
					new RequestTuiding(getActivity(),
							"http://mobile.example/webserver/subscribe.ashx?COMMAND=4&USERID="
									+ userId + "&CID="
									+ dingyueBean.getCID(), true, position)
							.requestServer();

				}
			});
			mTv_title.setText(dingyueBean.getCOLUMNNAME());
			return mView;
		}

	}

	/**
	 * 连接服务器，请求该用户所订阅的关键字
	 * 
	 */

	private class RequestDingyue extends ConnectNetAsyncTask {

		public RequestDingyue(Context activity, String requestUrl,
				boolean isShowProgress) {
			super(activity, requestUrl, isShowProgress);
		}

		@Override
		public void doResult(String result, int whatRequest) {
			if (whatRequest == success) {
				mDingyueBeans = JsonDingyue.parseJson(result);
				ShareData.DY_HADDONE_Item = mDingyueBeans;

				// On an empty or null result the adapter is not replaced; it is told that its
				// rows are gone, so none of the old ones stays on screen.
				if (mDingyueBeans == null || mDingyueBeans.size() == 0) {
					if (mDingyueAdapter != null) {
						mDingyueAdapter.notifyDataSetChanged();
					}
					return;
				}
				// A new adapter is set on each non-empty reply; it reads mDingyueBeans directly,
				// so it shows the list just assigned.
				mDingyueAdapter = new DingyueAdapter();
				mListView.setAdapter(mDingyueAdapter);
			}
		}

	}

	/**
	 * 判断该用户是否从未订阅，连接服务器请求
	 * 
	 */

	private class RequestHadDingyue extends ConnectNetAsyncTask {

		public RequestHadDingyue(Context activity, String requestUrl,
				boolean isShowProgress) {
			super(activity, requestUrl, isShowProgress);

		}

		@Override
		public void doResult(String result, int whatRequest) {
			if (whatRequest == success) {
				DingyueUserHadDone isDone = JsonUserHadDingyue
						.parseJson(result);

				// Only the text false, in any letter case, leads to the default columns; any other
				// value asks for the user's own subscriptions.
				if (isDone.getIsDone().toLowerCase().equals("false")) {
					// 获取默认订阅关键字
					new RequestDingyue(getActivity(),
							"http://mobile.example/webserver/subscribe.ashx?COMMAND=1",
							true).requestServer();

				} else {
					// 获取该用户ALL订阅
					new RequestDingyue(
							getActivity(),
							"http://mobile.example/webserver/subscribe.ashx?COMMAND=3&USERID="
									+ userId, true).requestServer();
				}

			}
		}
	}

	/**
	 * 退订关键字
	 * 
	 */
	private class RequestTuiding extends ConnectNetAsyncTask {
		int position;

		public RequestTuiding(Context activity, String requestUrl,
				boolean isShowProgress, int pos) {
			super(activity, requestUrl, isShowProgress);
			position = pos;
		}

		@Override
		public void doResult(String result, int whatRequest) {
			if (whatRequest == success) {// 连接服务器成功，不是没联网
				SucessMsg msg = JsonSucessMsg.parseJson(result);
				if (msg != null) {

					// On success the row is removed at the index captured when its button was
					// bound, then the list is redrawn; otherwise the raw reply text is shown in
					// the toast.
					if (msg.getId().equals(REQUESSUCCESS)) {
						Toast.makeText(getActivity(), "退订成功", 3000).show();
						mDingyueBeans.remove(position);
						mDingyueAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(getActivity(), result, 3000).show();
					}
				} else {
					Toast.makeText(getActivity(), result, 3000).show();
				}

			}
		}
	}

}
