/*
 * Lets the user pick a recipient from a fixed list, fill in title, body, phone and email, and
 * submit them as one HTTP GET request. loadData copies the BaseData.jcz rows into mJczBeans before
 * initUi runs. That list then backs both the picker dialog's JczAdapter and its click handler, so
 * list positions line up with beans. Picking a row fills the recipient label and prefills the
 * body. commitContent checks all five fields and starts a SendEmail task, whose doResult reports
 * the server reply in a toast.
 */
package com.ms.jcy.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.jcy.R;
import com.ms.jcy.bean.JczBean;
import com.ms.jcy.bean.SucessMsg;
import com.ms.jcy.content.BaseData;
import com.ms.jcy.net.ConnectNetAsyncTask;
import com.ms.jcy.xml.JsonSucessMsg;

import java.util.ArrayList;
import java.util.List;

public class JCXXActivity extends BaseActivity {
	EditText tv_email_content, tv_email_title, tv_email, tv_phone;
	TextView tv_jianchaguan;
	ImageView iv_commit;
	TextView mTextView;
	private List<JczBean> mJczBeans = new ArrayList<JczBean>();
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.hudong_jczxx_activity);
		// Runs before initUi so mJczBeans is already filled when any dialog shows it.
		loadData();
		initUi();
	}

	/**
	 * Each jcz row must hold at least two entries: index 0 becomes the title (zhiwei) and index 1
	 * the name. Rows keep their order, which the dialog's position lookup relies on.
	 */
	private void loadData() {
		for (int i = 0; i < BaseData.jcz.length; i++) {
			JczBean mJczBean = new JczBean();
			mJczBean.setName(BaseData.jcz[i][1]);
			mJczBean.setZhiwei(BaseData.jcz[i][0]);
			mJczBeans.add(mJczBean);
		}
	}

	private void initUi() {
		// The label starts empty and only the picker dialog fills it, so submitting is refused
		// until a recipient is chosen.
		tv_jianchaguan = (TextView) findViewById(R.id.tv_jianchaguan);
		tv_jianchaguan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showJczDialog();
			}
		});
		tv_email_title = (EditText) findViewById(R.id.tv_title);
		tv_email_content = (EditText) findViewById(R.id.tv_content);
		tv_email = (EditText) findViewById(R.id.tv_youremail);
		tv_phone = (EditText) findViewById(R.id.tv_yourPhone);

		iv_commit = (ImageView) findViewById(R.id.iv_share);
		iv_commit.setBackgroundResource(R.drawable.tijiao);
		iv_commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				commitContent();
			}
		});

		mTextView = (TextView) findViewById(R.id.iv_logo);
		mTextView.setBackgroundResource(R.color.transparent);
		mTextView.setText(R.string.jianchazhangxinxiang);

		findViewById(R.id.ib_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Shows the postSuccess string for what 1 and the text of msg.obj for what 0, so obj must then
	 * be non-null; other codes show nothing.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showToast(getResources().getString(R.string.postSuccess));
				break;
			case 0:
				showToast(msg.obj.toString());
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Every field, including the chosen recipient label, must be non-empty, or only a toast
	 * appears and nothing is sent.
	 */
	private void commitContent() {
		String jianchayuan = tv_jianchaguan.getText().toString();
		String title = tv_email_title.getText().toString();
		String content = tv_email_content.getText().toString();
		String phone = tv_phone.getText().toString();
		String email = tv_email.getText().toString();
		if (TextUtils.isEmpty(jianchayuan) || TextUtils.isEmpty(title)
				|| TextUtils.isEmpty(content) || TextUtils.isEmpty(phone)
				|| TextUtils.isEmpty(email)) {
			Toast.makeText(this, "请填写完善信息", 3000).show();

		} else {
			// Each value goes through Uri.encode so characters such as spaces and ampersands
			// cannot split the query, e.g. "a&b" becomes "a%26b". The recipient label itself is
			// not part of the request. True is passed on as isShowDialog.
			new SendEmail(
					this,
					"http://mobile.example/webserver/emailServer.ashx/EmailSent?code=YOUR_SERVICE_CODE&email="
							+ Uri.encode(email) + "&THEME=" + Uri.encode(title) + "&content="
							+ Uri.encode(content) + "&phone=" + Uri.encode(phone), true)
					.requestServer();
		}
	}

	private void showToast(String msg) {
		Toast.makeText(JCXXActivity.this, msg, 3000).show();
	}

	/**
	 * A new dialog and adapter are built on every tap, so the list always reflects mJczBeans as it
	 * is at that moment.
	 */
	private void showJczDialog() {
		View dialogView = LayoutInflater.from(JCXXActivity.this).inflate(
				R.layout.dialog_jcz, null);
		final Dialog mDialog = new AlertDialog.Builder(JCXXActivity.this)
				.setView(dialogView).create();
		ListView mListView = (ListView) dialogView.findViewById(R.id.lv_jcz);
		mListView.setAdapter(new JczAdapter());
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// For a row with zhiwei "X" and name "Y" the label becomes "X:Y", and the body is
				// overwritten with the greeting followed by "YX:", discarding anything already
				// typed there.
				tv_jianchaguan.setText(mJczBeans.get(position).getZhiwei() + ":"
						+ mJczBeans.get(position).getName());
				tv_email_content.setText("尊敬的"
						+ mJczBeans.get(position).getName()
						+ mJczBeans.get(position).getZhiwei() + ":");
				mDialog.cancel();
			}
		});
		((TextView) dialogView.findViewById(R.id.tv_title))
				.setText(R.string.chooseJcg);
		dialogView.findViewById(R.id.bt_cancel).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						mDialog.cancel();
					}
				});
		mDialog.show();
	}

	class JczAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mJczBeans == null ? 0 : mJczBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return mJczBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Recycled rows are reused and only their two text fields are rewritten, so every row
			// must set both.
			if (v == null) {
				v = LayoutInflater.from(JCXXActivity.this).inflate(
						R.layout.lv_jcz_item, parent, false);
			}

			JczBean mJczBean = mJczBeans.get(position);
			TextView mTv_name = (TextView) v.findViewById(R.id.tv_name);
			TextView mTv_zhiwei = (TextView) v.findViewById(R.id.tv_zhiwei);
			mTv_name.setText(mJczBean.getName());
			mTv_zhiwei.setText(mJczBean.getZhiwei());

			return v;
		}
	}

	class SendEmail extends ConnectNetAsyncTask {

		public SendEmail(Context context, String url, boolean isShowDialog) {
			super(context, url, isShowDialog);
		}

		@Override
		public void doResult(String result, int resultCode) {
			// Success is judged by the parsed id being the string "200"; any other id shows the
			// server's own message instead.
			SucessMsg mSucessMsg = JsonSucessMsg.parseJson(result);
			if (mSucessMsg.getId().equals("200")) {
				Toast.makeText(JCXXActivity.this, "提交成功", 3000).show();
			} else {
				Toast.makeText(JCXXActivity.this, mSucessMsg.getMsg(), 3000).show();
			}
		}

	}
}
