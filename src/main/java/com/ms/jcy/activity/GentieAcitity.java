/*
 * Shows the signed-in user's comments grouped by the news item they belong to, and lets the user
 * tick and delete them. onCreate builds the views, then getData asks the server for the comments
 * of the Sina or Tencent account stored through SharePerfrence, or opens the login screen when
 * neither has an ID; onRestart retries once the user comes back. RequestGentieNews groups the
 * reply into map, while mapKeys keeps the groups in first-seen order. GentieAdapter draws one row
 * per group, each with an inner list driven by GentieContentAdapter. The shared isDelete flag
 * switches the checkboxes on, and a second header press removes ticked comments locally and sends
 * their cIds to DeleteGentie.
 */
package com.ms.jcy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.jcy.R;
import com.ms.jcy.bean.GentiItem;
import com.ms.jcy.bean.SucessMsg;
import com.ms.jcy.net.ConnectNetAsyncTask;
import com.ms.jcy.tools.SharePerfrence;
import com.ms.jcy.xml.JsonGentieNews;
import com.ms.jcy.xml.JsonSucessMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GentieAcitity extends BaseActivity {
	private ListView mListView;
	List<GentiItem> mGentiItems;
	GentieAdapter mGentieAdapter;
	/**
	 * Height given to each comment in an inner list, so a group's list is sized to show every
	 * entry: 3 comments get 3 × 60 = 180.
	 */
	private static int itemHeight=60;
	/**
	 * Holds each group id once, in first-seen order, and fixes adapter positions; every key listed
	 * here must map to a non-empty list in map.
	 */
	List<String> mapKeys=new ArrayList<String>();
	Map<String, List<GentiItem>> map=new HashMap<String, List<GentiItem>>();
	View iv_Share;
	/**
	 * Edit mode: when true, both adapters show checkboxes and the header button deletes instead of
	 * entering the mode.
	 */
	boolean isDelete = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dynews);
		initUi();
		getData();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// back from the login screen: load the comments of the account now signed in
		if (mGentieAdapter == null && (SharePerfrence.getUserInfo(this, "sinaweibo").getUserID() != null
				|| SharePerfrence.getUserInfo(this, "tencentwibo").getUserID() != null)) {
			getData();
		}
	}
	private void getData() {
		String sinaWeiBoId = SharePerfrence.getUserInfo(this, "sinaweibo").getUserID();
		String tencentId = SharePerfrence.getUserInfo(this, "tencentwibo").getUserID();
		// When both accounts have an ID, the Sina one is used.
		if (sinaWeiBoId != null) {
			new RequestGentieNews(GentieAcitity.this, "http://m.portal.example/webserver/comment.ashx?COMMAND=4"
					+ "&USERID=" + sinaWeiBoId, true).requestServer();
		} else if (tencentId != null) {
			new RequestGentieNews(GentieAcitity.this, "http://m.portal.example/webserver/comment.ashx?COMMAND=4"
							+ "&USERID=" + tencentId, true).requestServer();
		} else {
			login();
		}
	}
	private void login() {
		Intent intent = new Intent(this, LoginAcitity.class);
		startActivity(intent);
	}
	private class RequestGentieNews extends ConnectNetAsyncTask {
		public RequestGentieNews(Context context, String url, boolean isMask) {
			super(context, url, isMask);
		}

		@Override
		public void doResult(String result, int resultCode) {
			if (resultCode == ConnectNetAsyncTask.success) {
				// map is emptied before regrouping so a reload does not append to old groups.
				mGentiItems=null;
				map.clear();
				System.out.println("++++result++++"+result);
				mGentiItems = JsonGentieNews.parseJson(result);
				// Comments sharing a news id join one group: ids A, B, A give map {A: [1st, 3rd],
				// B: [2nd]} and keys [A, B].
				for(int i=0;i<mGentiItems.size();i++){
					String id=mGentiItems.get(i).getId();
					if(map.containsKey(id)){
						map.get(id).add(mGentiItems.get(i));
					}else{
						List<GentiItem> mGti=new ArrayList<GentiItem>();
						mGti.add(mGentiItems.get(i));
						map.put(id, mGti);
						mapKeys.add(id);
					}
				}
				// A fresh adapter is made on every successful load; onRestart treats a null
				// adapter as nothing loaded yet.
				mGentieAdapter=new GentieAdapter();
				mListView.setAdapter(mGentieAdapter);
			}
		}
	}  
	private void initUi() {
		TextView mTextView = (TextView) findViewById(R.id.iv_logo);
		mTextView.setBackgroundResource(R.color.transparent);
		mTextView.setText(R.string.menuright_gentie);
		iv_Share = findViewById(R.id.iv_share);
		iv_Share.setBackgroundResource(R.drawable.soucang_bianji);
		iv_Share.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 编辑模式
				// 查看isDelete是否为TRUE
				if (isDelete) {
					// 此时已经为编辑状态
					// 删除map、mapkeys所有对应，并删除网络上的记录
					String id = "";
					// Walks every group and drops ticked comments, collecting their cIds into a
					// semicolon-separated string.
					for (int i = 0; i < mapKeys.size(); i++) {
						List<GentiItem> mGentiItems = map.get(mapKeys.get(i));
						for (int j = 0; j < mGentiItems.size(); j++) {
							if (mGentiItems.get(j).isDelete()) {
								id = id + mGentiItems.get(j).getcId() + ";";
								mGentiItems.remove(j);
								// After remove(j) the next comment slides into index j, so j is
								// stepped back to check it too.
								j--;
							}
						}
						if (mGentiItems.size() != 0) {
							map.put(mapKeys.get(i), mGentiItems);
						} else {
							// An emptied group leaves both map and mapKeys, and i is stepped back
							// so the key that shifted into slot i is not skipped.
							map.remove(mapKeys.get(i));
							mapKeys.remove(i);
							i--;
						}
					}
					// With nothing ticked, no request is sent and edit mode stays on.
					if(id.equals("")){
						return;
					}
					
					// The trailing semicolon is cut before sending: cIds 7 and 9 build "7;9;" and
					// go out as CID=7;9.
					mGentieAdapter.notifyDataSetChanged();
					// 网络数据更新
					new DeleteGentie(GentieAcitity.this, "http://m.portal.example/webserver/comment.ashx?COMMAND=3" +
							"&CID="+id.substring(0, id.length()-1)+"&TYPE=0", true).requestServer();
				} else {
					//此时非编辑状态
					if (mGentieAdapter == null) {
						// nothing loaded yet: there is nothing to edit
						return;
					}
					iv_Share.setBackgroundResource(R.drawable.shoucang_del);
					isDelete=true;
					mGentieAdapter.notifyDataSetChanged();
				}
			}
		});

		findViewById(R.id.ib_back).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.lv_dingyueContent);
	}

	/**
	 * Removes every whitespace character from str; a null str gives an empty string.
	 */
	public String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	public void startShowNewsActivity(String id, String Title, String url) {
		Intent intent = new Intent(this, ShowNewsActivity.class);
		// SINGLE_TOP reuses a ShowNewsActivity already at the top of the stack instead of stacking
		// another.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(ShowNewsActivity.NEWS_ID, id);
		intent.putExtra(ShowNewsActivity.NEWS_type,
				ShowNewsActivity.SHOW_NEWS);
		intent.putExtra(ShowNewsActivity.NEWS_title, Title);
		intent.putExtra(ShowNewsActivity.NEWS_imgUrl, url);
		startActivity(intent);
	}
	class GentieAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return mapKeys == null ? 0 : mapKeys.size();
		}
		@Override
		public Object getItem(int position) {
			return map.get(mapKeys.get(position));
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View item=convertView;
			if(item==null){
				item=LayoutInflater.from(GentieAcitity.this).inflate(R.layout.lv_gentie_item, parent, false);
			}
			// The first comment of the group supplies both the row title and the news id that the
			// title opens.
			final List<GentiItem> mGentiItems=map.get(mapKeys.get(position));
			TextView mTitle=(TextView) item.findViewById(R.id.tv_title);
			mTitle.setText(mGentiItems.get(0).getTitle());
			mTitle.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					GentiItem mGentiItem=mGentiItems.get(0);
					startShowNewsActivity(mGentiItem.getId()
							, mGentiItem.getTitle(), null);
				}
			});
			ListView mLv=(ListView) item.findViewById(R.id.lv_gentie);
			LinearLayout.LayoutParams laoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mGentiItems.size()*itemHeight);
			mLv.setLayoutParams(laoutParams);
			// The row position is passed on so each checkbox can find its comment again through
			// mapKeys and map.
			mLv.setAdapter(new GentieContentAdapter(mGentiItems,position));
			return item;
		}
	}
	class GentieContentAdapter extends BaseAdapter {
		List<GentiItem> gentiItems;
		int parentPosition;
		public GentieContentAdapter(List<GentiItem> gentiItems,int parentPosition) {
			this.gentiItems = gentiItems;
			this.parentPosition=parentPosition;
		}
		public int getCount() {
			return gentiItems == null ? 0 : gentiItems.size();
		}

		public Object getItem(int position) {
			return gentiItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View item = convertView;
			if (item == null) {
				item = LayoutInflater.from(GentieAcitity.this).inflate(
						R.layout.lv_gtcontent_item, parent, false);
			}
			final GentiItem gentiItem = gentiItems.get(position);
			TextView mTv_time = (TextView) item.findViewById(R.id.tv_time);
			TextView mTv_content = (TextView) item.findViewById(R.id.tv_content);
			CheckBox mCk = (CheckBox) item.findViewById(R.id.ck_delete);
			// 如果是编辑模式，则显示每个CheckBox
			if (isDelete) {
				mCk.setVisibility(View.VISIBLE);
			} else {
				mCk.setVisibility(View.GONE);
			}
			// The listener is replaced before setChecked runs, so a recycled checkbox never writes
			// into the comment it showed before.
			mCk.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					//点击对应选择删除
					map.get(mapKeys.get(parentPosition)).get(position)
							.setDelete(isChecked);
				}
			});
			// a reused row shows this comment's own mark
			mCk.setChecked(gentiItem.isDelete());
			mTv_content.setText(gentiItem.getContent());
			mTv_time.setText(gentiItem.getTime());
			return item;
		}
	}
	/**
	 * Reads the server reply to the delete request: an id of "200" means success, otherwise the
	 * server message is shown.
	 */
	class DeleteGentie extends ConnectNetAsyncTask{
		public DeleteGentie(Context context, String url, boolean isMask) {
			super(context, url, isMask);
		}
		
		@Override
		public void doResult(String result, int resultCode) {
			if(resultCode==ConnectNetAsyncTask.success){
				SucessMsg mSucessMsg=JsonSucessMsg.parseJson(result);
				if(mSucessMsg.getId().equals("200")){
					Toast.makeText(GentieAcitity.this, "删除成功", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(GentieAcitity.this, mSucessMsg.getMsg(), Toast.LENGTH_LONG).show();
				}
			}
			// Whatever the outcome, the list returns to normal mode and is redrawn.
			iv_Share.setBackgroundResource(R.drawable.soucang_bianji);
			// back out of edit mode, as the icon now says
			isDelete = false;
			mGentieAdapter.notifyDataSetChanged();
		}
	}
}
