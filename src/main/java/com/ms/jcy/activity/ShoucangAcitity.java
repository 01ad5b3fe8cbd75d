/*
 * Shows the signed-in user's saved news as a list and lets the user mark entries and remove them.
 * onResume picks the Sina Weibo id, or else the Tencent id, and fetches the list through
 * RequestShoucangNews. Its result replaces mNewsBeans, rebuilds checkData and installs a new
 * ShoucangAdapter. The first press on the edit button turns isShow on so rows show check boxes; a
 * later press collects the checked rows, drops them locally and sends all their ids in one delete
 * request. checkData must stay the same length as mNewsBeans, because both are read by row
 * position.
 */
package com.ms.jcy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.jcy.R;
import com.ms.jcy.bean.NewsBean;
import com.ms.jcy.bean.SucessMsg;
import com.ms.jcy.net.ConnectNetAsyncTask;
import com.ms.jcy.net.PicLoaderImage;
import com.ms.jcy.net.PicLoaderListenerCompare;
import com.ms.jcy.tools.BaseTools;
import com.ms.jcy.tools.JcyStringUtils;
import com.ms.jcy.tools.SharePerfrence;
import com.ms.jcy.xml.JsonShoucangNews;
import com.ms.jcy.xml.JsonSucessMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShoucangAcitity extends Activity{

private ListView mListView;
private PicLoaderListenerCompare mImageListener;
private List<NewsBean> mNewsBeans;
private ImageView iv_share;
/**
 * Edit mode: when true, every row shows its check box and the next press on iv_share deletes
 * instead of entering edit mode.
 */
private boolean isShow = false;
/**
 * Set the first time onResume finds no account, so the login screen is not reopened on every later
 * resume.
 */
private boolean loginAsked = false;
private Context mContext = this;
/**
 * Row i's checked flag is stored under key i in the i-th map, so every read and write uses the
 * same index twice. RequestShoucangNews creates all entries as false.
 */
private List<HashMap<Integer,Boolean>> checkData = new ArrayList<HashMap<Integer,Boolean>>();

private ShoucangAdapter mShoucangAdapter; 


@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
	setContentView(R.layout.activity_dynews);
	initUi();
	BaseTools.setTitleBg(SharePerfrence.getTitleBg(this), this);
	
}
private void initUi(){
	TextView mTextView = (TextView) findViewById(R.id.iv_logo);
	mTextView.setBackgroundResource(R.color.transparent);
	mTextView.setText(R.string.menuright_shoucang);
	//收藏编辑
	iv_share = (ImageView) findViewById(R.id.iv_share);
	iv_share.setBackgroundResource(R.drawable.soucang_bianji);
	iv_share.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(isShow){
				//删除
				String id = "";
				List<NewsBean> removed = new ArrayList<NewsBean>();
				for (int i = 0; i < checkData.size(); i++) {
					if(checkData.get(i).get(i)){
						id = id+mNewsBeans.get(i).getId()+";";
						removed.add(mNewsBeans.get(i));
					}
				}
				// Removal waits until after the scan so that index i still lines up with checkData
				// while scanning.
				mNewsBeans.removeAll(removed);
				// one flag a row left, none of them checked
				checkData.subList(mNewsBeans.size(), checkData.size()).clear();
				for (int i = 0; i < checkData.size(); i++) {
					checkData.get(i).put(i, false);
				}
				
				// With nothing checked the handler returns here, so edit mode stays on and no
				// request is sent.
				if(id.equals("")){
					return;
				}
				// The list is redrawn before the server answers, so the rows disappear locally
				// whatever the reply is.
				mShoucangAdapter.notifyDataSetChanged();
				// The Sina id is preferred when both are stored, the same choice onResume makes,
				// so the delete targets the account whose list was loaded.
				String sinaWeiBoId = SharePerfrence.getUserInfo(mContext, "sinaweibo").getUserID();
	    		String tencentId = SharePerfrence.getUserInfo(mContext, "tencentwibo").getUserID();
	    		if(sinaWeiBoId != null){
	    			new RequestDeShoucangNews(ShoucangAcitity.this, "http://news.example/webserver//collection.ashx?COMMAND=3&USERID="+
	    					SharePerfrence.getUserInfo(mContext, "sinaweibo").getUserID()+"&ID="+id.substring(0, id.length()-1)+"&TYPE=0", true).requestServer();
	    		}else if(tencentId != null){
	    			new RequestDeShoucangNews(ShoucangAcitity.this, "http://news.example/webserver//collection.ashx?COMMAND=3&USERID="+
	    					SharePerfrence.getUserInfo(mContext, "tencentwibo").getUserID()+"&ID="+id.substring(0, id.length()-1)+"&TYPE=0", true).requestServer();
	    		}else{
	    			login();
	    		}
			}else{
				//编辑
				if (mShoucangAdapter == null) {
					// nothing loaded yet: there is nothing to edit
					return;
				}
				// Entering edit mode swaps the icon to the delete image, and the redraw makes
				// every row show its box.
				iv_share.setBackgroundResource(R.drawable.shoucang_del);
				isShow = true;
				mShoucangAdapter.notifyDataSetChanged();
				
			}
		}
	});
	
	findViewById(R.id.ib_back).setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			ShoucangAcitity.this.finish();
		}
	});
	
mListView = (ListView) findViewById(R.id.lv_dingyueContent);
mListView.setOnItemClickListener(new OnItemClickListener() {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NewsBean mBean = mNewsBeans.get(position);
		startShowNewsActivity(mBean.getId(),mBean.getTitle(),mBean.getStrImgUrl());
	}
});
}
/**
 * Packs the id, title and image URL into extras under ShowNewsActivity's keys, with the SHOW_NEWS
 * type. SINGLE_TOP reuses an instance already on top instead of stacking another.
 */
public void startShowNewsActivity(String id,String Title ,String url){
		Intent intent = new Intent(mContext, ShowNewsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(ShowNewsActivity.NEWS_type, ShowNewsActivity.SHOW_NEWS);
		intent.putExtra(ShowNewsActivity.NEWS_ID, id);
		intent.putExtra(ShowNewsActivity.NEWS_title, Title);
		intent.putExtra(ShowNewsActivity.NEWS_imgUrl, url);
		mContext.startActivity(intent);
}


@Override
protected void onResume() {
	super.onResume();
	BaseTools.setTitleBg(SharePerfrence.getTitleBg(this), this);
	
	// Runs on every resume, so returning from login or from an article reloads the list and resets
	// every mark to unchecked.
	String sinaWeiBoId = SharePerfrence.getUserInfo(this, "sinaweibo").getUserID();
	String tencentId = SharePerfrence.getUserInfo(this, "tencentwibo").getUserID();
	if(sinaWeiBoId != null){
		new RequestShoucangNews(this, "http://news.example/webserver/collection.ashx?COMMAND=2&USERID="+
				sinaWeiBoId+"&TYPE=0", true).requestServer();
	}else if(tencentId != null){
		new RequestShoucangNews(this, "http://news.example/webserver/collection.ashx?COMMAND=2&USERID="+
				tencentId+"&TYPE=0", true).requestServer();
	}else if(!loginAsked){
		// asked once: back from the login screen without signing in, the user may leave
		loginAsked = true;
		login();
	}
}
private void login() {
    Intent intent = new Intent(this,LoginAcitity.class);
    startActivity(intent);
}

/**
 * Reads mNewsBeans and checkData straight from the activity. getCount returns 0 while no list has
 * been loaded yet.
 */
class ShoucangAdapter extends BaseAdapter{

	@Override
	public int getCount() {
		 return mNewsBeans == null ? 0 : mNewsBeans.size();
	}

	@Override
	public Object getItem(int position) {
		 return mNewsBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		 return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 if (convertView == null) {
               convertView = LayoutInflater.from(ShoucangAcitity.this).inflate(
                            R.layout.lv_news_item, parent,false);
               }
		 NewsBean newsBean = mNewsBeans.get(position);
		 TextView mTv_title = (TextView) convertView.findViewById(R.id.tv_title);
		 TextView mTv_content = (TextView) convertView.findViewById(R.id.tv_content);
		 ImageView imagePic = (ImageView) convertView.findViewById(R.id.image_newPic);
		 // Stripping every whitespace character also removes line breaks, e.g. "A b\nc" becomes
		 // "Abc".
		 mTv_title.setText(newsBean.getTitle().replaceAll("\\s", "").replaceAll("\\n", ""));
		 mTv_content.setText(replaceBlank(newsBean.getArticleContent()).trim());
		 // The default icon is set first so a reused row does not keep the previous item's picture
		 // while the new one loads. The tag records the URL this view now shows.
		 imagePic.setImageResource(R.drawable.icon);
		  if(!JcyStringUtils.isEmpty(newsBean.getStrImgUrl())){
               imagePic.setVisibility(View.VISIBLE);
               imagePic.setTag(newsBean.getStrImgUrl());
              PicLoaderImage.loaderImage(newsBean.getStrImgUrl(),imagePic,mImageListener);	
              }else{
            	  imagePic.setVisibility(View.GONE);
                  }
		 
		 //CheckBox
		 CheckBox mCheckBox = (CheckBox) convertView.findViewById(R.id.cb_shoucang);
		 // The box is not focusable so that a tap on the row still reaches the list's item click
		 // listener.
		 mCheckBox.setFocusable(false);
		  if(isShow){
			  mCheckBox.setVisibility(View.VISIBLE);
		  }else{
			  mCheckBox.setVisibility(View.GONE);
		  }
		  
		  // The listener is replaced before setChecked because a recycled box still carries the
		  // listener of its earlier row. Setting the state first would write this row's value into
		  // that row's flag.
		  mCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				 checkData.get(position).put(position, isChecked);
			}
		});
		  // a reused row shows this item's own mark
		  mCheckBox.setChecked(checkData.get(position).get(position));
		 
		
		return convertView;
	}
	
}
/**
 * 删除新闻 
 */
private class RequestDeShoucangNews extends ConnectNetAsyncTask {

	public RequestDeShoucangNews(Context context, String url, boolean isShowDialog) {
		super(context, url, isShowDialog);
	}

	@Override
	public void doResult(String result, int resultCode) {

		// Only a success code is handled. Otherwise nothing is shown, and the rows already removed
		// locally stay removed.
		if (resultCode == ConnectNetAsyncTask.success) {
			SucessMsg mSucessMsg = JsonSucessMsg.parseJson(result);
			// The server marks success with id 200; for any other id its message text is shown
			// instead.
			if(mSucessMsg.getId().equals("200")){
				Toast.makeText(ShoucangAcitity.this, "删除成功", 3000).show();
			}else{
				Toast.makeText(ShoucangAcitity.this, mSucessMsg.getMsg(), 3000).show();
			}
			
		}
	}
	
}
/**
 * 获取收藏新闻 
 */
private class RequestShoucangNews extends ConnectNetAsyncTask {

	public RequestShoucangNews(Context context, String url, boolean isShowDialog) {
		super(context, url, isShowDialog);
	}

	@Override
	public void doResult(String result, int resultCode) {

		if (resultCode == ConnectNetAsyncTask.success) {
			// A new fetch replaces the whole list. checkData is then rebuilt with one false flag
			// per row, keeping both lists the same length.
			mNewsBeans = JsonShoucangNews.parseJson(result);
			
			checkData.clear();
			for (int i = 0; i < mNewsBeans.size(); i++) {
				HashMap<Integer, Boolean> isCheck = new HashMap<Integer, Boolean>();
				isCheck.put(i, false);
				checkData.add(isCheck);
			}
			// A fresh adapter is installed on each load so the list redraws from the new data.
			mShoucangAdapter = new ShoucangAdapter();
			mListView.setAdapter(mShoucangAdapter);
			
			
		}
	}
	
}
/**
 * Removes whitespace matched by the pattern. A null input gives an empty string, so the trim that
 * follows never sees null.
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
	
}
