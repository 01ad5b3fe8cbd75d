/*
 * Lets a user pick which columns to subscribe to from a grid, then sends the selection to the
 * server when the screen pauses. The full column list is fetched on start; items whose names match
 * those in ShareData.DY_HADDONE_Item start as selected. Taps toggle each DingyueBean's flag in
 * mAllDingyueBeans, and onPause joins the CIDs of all selected beans into one update request with
 * the user id taken from the launching intent.
 */
package com.ms.jcy.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ms.jcy.R;
import com.ms.jcy.application.ShareData;
import com.ms.jcy.bean.DingyueBean;
import com.ms.jcy.net.ConnectNetAsyncTask;
import com.ms.jcy.xml.JsonDingyue;

import java.util.List;

public class Dingyue_Addmore_Activity extends BaseActivity {

	private GridView mGridView;

	private List<DingyueBean> mAllDingyueBeans;
	private String userID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_addmoredingyue);
		// Requires the launching intent to carry extras with a userId string; getExtras() returns
		// null when it has none.
		userID = getIntent().getExtras().getString("userId");
		initUi();
	}

	private void initUi() {
		findViewById(R.id.ib_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.iv_share).setVisibility(View.GONE);
		TextView tv = (TextView) findViewById(R.id.iv_logo);
		tv.setBackgroundColor(getResources().getColor(R.color.transparent));
		tv.setText(R.string.dingyue_addmore);

		mGridView = (GridView) findViewById(R.id.gv_addmore);

		new RequestDingyueItem(
				Dingyue_Addmore_Activity.this,
				"http://3g.hbjc.gov.cn/webserver/subscribe.ashx?COMMAND=1",
				true).requestServer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 栏目列表尚未加载
		if (mAllDingyueBeans == null) {
			return;
		}
		// Joins selected CIDs with semicolons, then drops the trailing one: CIDs 3 and 7 give
		// "3;7;" and then "3;7". With nothing selected the CID parameter is sent empty.
		String id = "";
		for (int i = 0; i < mAllDingyueBeans.size(); i++) {
			if (mAllDingyueBeans.get(i).isDingyue()) {
				id = id + mAllDingyueBeans.get(i).getCID() + ";";
			}
		}
		if (id.length() > 0) {
			id = id.substring(0, id.length() - 1);
		}
		
		System.out.println("++++url++++++++"+"http://3g.hbjc.gov.cn/webserver/subscribe.ashx?COMMAND=2&CID="
				+ id + "&USERID=" + userID);
		// Sent on every pause once the list has loaded, without a dialog, so leaving or
		// backgrounding the screen pushes the current selection.
		new RequestUpdate(
				Dingyue_Addmore_Activity.this,
				"http://3g.hbjc.gov.cn/webserver/subscribe.ashx?COMMAND=2&CID="
						+ id + "&USERID=" + userID, false).requestServer();
	}

	/**
	 * 请求服务器全部订阅栏目的结果
	 * 
	 */
	private class RequestDingyueItem extends ConnectNetAsyncTask {

		public RequestDingyueItem(Context context, String accessUrl,
				boolean enableDialog) {
			super(context, accessUrl, enableDialog);
		}

		@Override
		public void doResult(String result, int resultCode) {
			if (resultCode == ConnectNetAsyncTask.success) {
				mAllDingyueBeans = JsonDingyue.parseJson(result);
				if (mAllDingyueBeans != null && mAllDingyueBeans.size() != 0) {
					// Prior subscriptions are matched by column name rather than CID; a name
					// appearing twice just sets the flag again.
					List<DingyueBean> mHadDingyue = ShareData.DY_HADDONE_Item;
					for (int i = 0; i < mAllDingyueBeans.size(); i++) {
						for (int j = 0; j < mHadDingyue.size(); j++) {
							if (mAllDingyueBeans
									.get(i)
									.getCOLUMNNAME()
									.equals(mHadDingyue.get(j).getCOLUMNNAME())) {
								mAllDingyueBeans.get(i).setDingyue(true);
							}
						}
					}
					// The adapter is created only for a non-empty list, which ItemAdapter.getCount
					// relies on since it does not check for null.
					mGridView.setAdapter(new ItemAdapter());
				}
			}
		}
	}

	/**
	 * 请求服务器更新的结果
	 * 
	 */
	private class RequestUpdate extends ConnectNetAsyncTask {

		public RequestUpdate(Context context, String accessUrl,
				boolean enableDialog) {
			super(context, accessUrl, enableDialog);
		}

		@Override
		public void doResult(String result, int resultCode) {
			// The update's response is only printed; a non-success code does nothing and the local
			// selection is kept.
			if (resultCode == ConnectNetAsyncTask.success) {
				System.out.println("+++++++++++result++++++++++"+result);
			}
		}
	}

	class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mAllDingyueBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return mAllDingyueBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(
						Dingyue_Addmore_Activity.this).inflate(
						R.layout.gv_addmore_item, parent, false);
			}
			final DingyueBean mDingyueBean = mAllDingyueBeans.get(position);
			final TextView tv = (TextView) convertView
					.findViewById(R.id.image_item);
			// Recycled views carry the previous item's background, so it is set from this item's
			// flag on every bind.
			tv.setBackgroundResource(R.drawable.dingyue_itemno_bg);
			tv.setText(mDingyueBean.getCOLUMNNAME());
			if (mDingyueBean.isDingyue()) {
				tv.setBackgroundResource(R.drawable.dingyue_itemyes_bg);
			} else {
				tv.setBackgroundResource(R.drawable.dingyue_itemno_bg);
			}

			// A new listener each bind ties the recycled view to the current bean; the toggled
			// flag is what onPause later reads.
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDingyueBean.isDingyue()) {
						tv.setBackgroundResource(R.drawable.dingyue_itemno_bg);
						mDingyueBean.setDingyue(false);
					} else {
						tv.setBackgroundResource(R.drawable.dingyue_itemyes_bg);
						mDingyueBean.setDingyue(true);
					}
				}
			});
			return convertView;
		}
	}
}
