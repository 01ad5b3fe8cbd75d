/*
 * Shows the subscription columns returned by the server's column-list request. onCreate builds the
 * list, paints the title bar from the saved color, then sends the request; a successful, non-empty
 * parse installs an adapter that shows each column name.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.jcy.R;
import com.ms.jcy.bean.DingyueBean;
import com.ms.jcy.net.ConnectNetAsyncTask;
import com.ms.jcy.tools.BaseTools;
import com.ms.jcy.tools.SharePerfrence;
import com.ms.jcy.xml.JsonDingyue;

import java.util.List;

public class DingyueAcitity extends BaseActivity {

	private ListView mListView;
	private List<DingyueBean> mDingyueBeans;
	private DingyueAdapter mDingyueAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dingyue);
		initUi();
		// BaseActivity.onResume applies the same color again once the activity resumes; calling it
		// here paints the bar right after the layout is set.
		BaseTools.setTitleBg(SharePerfrence.getTitleBg(this), DingyueAcitity.this);
		new RequestDingyue(
				DingyueAcitity.this,
				"http://3g.hbjc.gov.cn/webserver/subscribe.ashx?COMMAND=1",
				true).requestServer();
	}

	private void initUi() {
		mListView = (ListView) findViewById(R.id.lv_dingyueContent);
	}

	/**
	 * 请求服务器订阅栏目列表的结果
	 * 
	 */
	private class RequestDingyue extends ConnectNetAsyncTask {

		public RequestDingyue(Context context, String accessUrl,
				boolean enableDialog) {
			super(context, accessUrl, enableDialog);
		}

		@Override
		public void doResult(String result, int resultCode) {
			// Nothing happens on failure or on an empty or null parse, so the list keeps no
			// adapter and shows nothing.
			if (resultCode == ConnectNetAsyncTask.success) {
				mDingyueBeans = JsonDingyue.parseJson(result);
				if (mDingyueBeans != null && mDingyueBeans.size() != 0) {
					mDingyueAdapter = new DingyueAdapter();
					mListView.setAdapter(mDingyueAdapter);
				}
			}
		}
	}

	/**
	 * 定阅listview的适配器
	 * 
	 *
	 */
	class DingyueAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The null check is a guard only; the adapter is created after a non-empty list is
			// stored.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as is; title and click listener are rebound for the current
			// position.
			if (convertView == null) {
				convertView = LayoutInflater.from(DingyueAcitity.this).inflate(
						R.layout.lv_dingyue_item, parent, false);
			}
			final DingyueBean dingyueBean = mDingyueBeans.get(position);
			TextView mTv_title = (TextView) convertView
					.findViewById(R.id.tv_dingyue);
			ImageView iv_tuiding = (ImageView) convertView
					.findViewById(R.id.iv_tuiding);
			// Each row shows the column name; DingyueBean's other fields are not displayed here.
			mTv_title.setText(dingyueBean.getCOLUMNNAME());
			iv_tuiding.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			return convertView;
		}
	};
}
