/*
 * Builds a portrait settings screen with no title bar, whose rows open further screens or toggle
 * preferences stored through SharePerfrence. onCreate inflates the layout and calls initUi once to
 * bind views and listeners. onResume re-reads the title colour and text size each time the screen
 * comes back, so choices made in ZitiAcitity or BjAcitity show on return. fSize and cleanImagCache
 * build the same path, Android/data/<package>/cache on external storage, so the size label and the
 * deletion always concern one directory.
 */
package com.ms.jcy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.jcy.R;
import com.ms.jcy.tools.BaseTools;
import com.ms.jcy.tools.JcyStringUtils;
import com.ms.jcy.tools.SharePerfrence;

import java.io.File;

public class SettingAcitity extends Activity{
	
	TextView mTVZiti;
	TextView mtvQingli;
	CheckBox ckWifi;
	CheckBox ckTuisong;
	private RelativeLayout rl_mTextSize,rl_tuisong,rl_beijing,rl_wifi,rl_qingli,rl_guanyu;
	/**
	 * One listener is shared by all six rows and chooses by view id. Ids with no case, such as the
	 * push and Wi-Fi rows, fall to default and do nothing; those settings change only through
	 * their check boxes.
	 */
	private OnClickListener onclick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_text:
				Intent intent = new Intent(SettingAcitity.this,ZitiAcitity.class);
				startActivity(intent);
				break;
			case R.id.rl_bj:
				Intent intent_bg = new Intent(SettingAcitity.this,BjAcitity.class);
				startActivity(intent_bg);
				break;
			case R.id.rl_qingli:
				cleanImagCache(SettingAcitity.this);
				break;
			case R.id.rl_guanyu:
				Intent intent_gy = new Intent(SettingAcitity.this,AboutAcitity.class);
				startActivity(intent_gy);
				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Fixing the orientation and dropping the title bar come before setContentView, because
		// requestWindowFeature is rejected once content has been set.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		setContentView(R.layout.activity_setting);
		initUi();
	}
	private void initUi(){
		//清理缓存
		mtvQingli = (TextView) findViewById(R.id.qinglisize);
		// The cache size is computed once here and again only after a clean, not on every resume.
		mtvQingli.setText(fSize());
		
		mTVZiti = (TextView) findViewById(R.id.ziti_size);
	
		TextView mTextView = (TextView) findViewById(R.id.iv_logo);
		mTextView.setBackgroundResource(R.color.transparent);
		mTextView.setText(R.string.setting);
		
		findViewById(R.id.iv_share).setVisibility(View.GONE);
		
		findViewById(R.id.ib_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//wifi自动更新
	   ckWifi = (CheckBox) findViewById(R.id.ck_wifi);
	   // The box is loaded from the stored value before the listener is attached, so this first
	   // setChecked does not write the preference back.
	   ckWifi.setChecked(SharePerfrence.getWifi(this));
	   ckWifi.setOnCheckedChangeListener(new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SharePerfrence.saveWifi(SettingAcitity.this, isChecked);
		}
	  });
	
	   //推送
	   ckTuisong = (CheckBox) findViewById(R.id.ck_tuisong);
	   // Same order as the Wi-Fi box: load first, then listen. Every later toggle is saved at
	   // once.
	   ckTuisong.setChecked(SharePerfrence.getTuisong(this));
	   ckTuisong.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharePerfrence.saveTuisong(SettingAcitity.this, isChecked);
			}
		  });
		
		//字体大小
		rl_mTextSize = (RelativeLayout) findViewById(R.id.rl_text);
		//推送
		rl_tuisong  = (RelativeLayout) findViewById(R.id.rl_tuosong);
		//背景
		rl_beijing = (RelativeLayout) findViewById(R.id.rl_bj);
		//WIFI自动更新
		rl_wifi = (RelativeLayout) findViewById(R.id.rl_wifi);
		//清理缓存
		rl_qingli = (RelativeLayout) findViewById(R.id.rl_qingli);
		//关于
		rl_guanyu= (RelativeLayout) findViewById(R.id.rl_guanyu);
		
		rl_mTextSize.setOnClickListener(onclick);
		rl_tuisong.setOnClickListener(onclick);
		rl_beijing.setOnClickListener(onclick);
		rl_wifi.setOnClickListener(onclick);
		rl_qingli.setOnClickListener(onclick);
		rl_guanyu.setOnClickListener(onclick);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reading the stored flag on every resume lets a colour picked on the background screen
		// take effect when the user comes back.
		BaseTools.setTitleBg(SharePerfrence.getTitleBg(this), this);
		//主题颜色
		TextView mColor = (TextView) findViewById(R.id.tv_color);
		if(SharePerfrence.getTitleBg(this)){
			mColor.setText(R.string.color_blue);
		}else{
			mColor.setText(R.string.color_red);
		}
		
		//字体大小
		int size = SharePerfrence.getTextSize(this);
		if(size == 13){
			mTVZiti.setText("小");
		}else if(size == 15){
			mTVZiti.setText("中");
		}else if(size == 18){
			mTVZiti.setText("大");
		}else if(size == 20){
			mTVZiti.setText("超大");
		}
	
		
		
	}
	
	
	
	/**缓存大小**/
	private String fSize(){
		// Returns the text from JcyStringUtils.getFSzie, or the literal 0 M when the cache
		// directory does not exist, e.g. right after a clean removed it.
		File fi = new File(
				new File(Environment.getExternalStorageDirectory(), "Android"), "data");
		fi = new File(new File(fi, this.getPackageName()),"cache");
		if(fi.exists()){
			return JcyStringUtils.getFSzie(fi);
		}
		return "0 M";
	}
	
    /**清楚缓存**/
    private void cleanImagCache(Context mContext) {
		
    	// Removes the cache folder itself, not just its contents, then asks fSize again. When the
    	// delete succeeded, fSize finds no folder and the label shows 0 M.
    	File fi = new File(
				new File(Environment.getExternalStorageDirectory(), "Android"), "data");
		fi = new File(new File(fi, mContext.getPackageName()),"cache");
		if(fi.exists()){
			deleteFile(fi);
		}
		mtvQingli.setText(fSize());
		Toast.makeText(mContext, "清理完成", 3000).show();
    	
    }
	/**
	 * Deletes depth first: a directory is emptied child by child, because File.delete only removes
	 * an empty directory. The final delete then removes the file or the emptied folder. A path
	 * that no longer exists is skipped.
	 */
	public void deleteFile(File file){
		if(file.exists()){
			if(file.isFile()){
				file.delete();
			}else if(file.isDirectory()){
				File files[] = file.listFiles();
				for(int i = 0; i < files.length; i++){
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}
	
	
}
