/*
 * Static helpers over SharedPreferences: each setting has its own preference file holding one key,
 * and weibo login details go to a file named by the caller. Getters return defaults when nothing
 * is saved: text size 15, day mode true, wifi false, push true and title background true, while
 * user fields come back null. Every write uses commit, which writes to disk before returning.
 */
package com.ms.jcy.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.ms.jcy.bean.UserInfo;

public class SharePerfrence {
	/**
	 * SIZE is the key inside the TEXT_SIZE file.
	 */
	public static final String SIZE = "size";
	public static final String TEXT_SIZE = "textsize";
	
	/**
	 * In each pair below, the SP_ name is a preference file and the lowercase name is the single
	 * key stored in it.
	 */
	public static final String SP_DAY_NIGHT = "sp_dayandnight";
	public static final String DAY_NIGHT = "day";
	public static final String SP_WIFI = "sp_wifi";
	public static final String wifi = "wifi";
	
	public static final String SP_tuisong = "sp_tuisong";
	public static final String tuisong= "tuisong";
	public static final String SP_title_bg = "SP_title_bg";
	public static final String title_bg= "title_bg";
	/**
	 * These two name the preference files for login details; the next three are the keys inside
	 * them.
	 */
	public static final String USER_TENCENTWEIBO_NAME="tencentwibo";
	public static final String USER_SINAWEIBO_NAME="sinaweibo";
	public static final String USER_Name="name";
	public static final String USER_ID="id";
	public static final String USER_iconUrl="iconUrl";
	
	
	/**
	 * Never returns null; missing values are left null, which is how callers tell that no login is
	 * saved.
	 */
	public static UserInfo getUserInfo(Context mContext,String weiboName){
		UserInfo mUserInfo=new UserInfo();
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(weiboName, Context.MODE_PRIVATE);
		mUserInfo.setUserID(sharedPreferences.getString(USER_ID, null));
		mUserInfo.setUserIcon(sharedPreferences.getString(USER_iconUrl, null));
		mUserInfo.setUserName(sharedPreferences.getString(USER_Name, null));
		return mUserInfo;
	}
	/**
	 * 提出分享属性信息
	 * @param mContext
	 * @param weiboName
	 */
	public static void deleteSharePareUserInfo(Context mContext,String weiboName){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(weiboName, Context.MODE_PRIVATE);
		// Empties the whole file for that weibo, so afterwards getUserInfo returns only null
		// fields.
		sharedPreferences.edit().clear().commit();
	}
	
	public static void saveUserInfo(Context mContext,UserInfo mUserInfo,String weibo){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(weibo, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// A null user writes null for each key, and SharedPreferences treats putString with null
		// as removing the key.
		if (mUserInfo == null) {
			editor.putString(USER_Name,null );
			editor.putString(USER_ID,null );
			editor.putString(USER_iconUrl,null );
		}else {
			editor.putString(USER_Name, mUserInfo.getUserName());
			editor.putString(USER_ID, mUserInfo.getUserID());
			editor.putString(USER_iconUrl, mUserInfo.getUserIcon());
		}
		editor.commit();
		
	}
	/**
	 * 保持字体大小
	 * @param mContext
	 * @param textSize
	 */
	public static void saveTextSize(Context mContext,int textSize){
		// For example, after saveTextSize(ctx, 18), getTextSize returns 18; before any save it
		// returns 15.
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(TEXT_SIZE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(SIZE, textSize);
		editor.commit();
	}
	
	public static int getTextSize(Context mContext){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(TEXT_SIZE, Context.MODE_PRIVATE);
		int textSize = sharedPreferences.getInt(SIZE, 15);
		return textSize;
	}
	
	public static void saveDayAndNight(Context mContext, boolean dayOrNight) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				SP_DAY_NIGHT, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(DAY_NIGHT, dayOrNight);
		editor.commit();
	}
	
	public static boolean getDayAndNight(Context mContext) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_DAY_NIGHT, Context.MODE_PRIVATE);
		// true is returned when nothing has been saved.
		boolean dayOrNight = sharedPreferences.getBoolean(DAY_NIGHT, true);
		return dayOrNight;
	}
	
	public static void saveWifi(Context mContext, boolean isWifi) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				SP_WIFI, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(wifi, isWifi);
		editor.commit();
	}
	
	public static boolean getWifi(Context mContext) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_WIFI, Context.MODE_PRIVATE);
		// false is returned when nothing has been saved.
		boolean isWifi = sharedPreferences.getBoolean(wifi, false);
		return isWifi;
	}
	
	public static void saveTuisong(Context mContext, boolean isTuisong) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				SP_tuisong, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(tuisong, isTuisong);
		editor.commit();
	}
	
	public static boolean getTuisong(Context mContext) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_tuisong, Context.MODE_PRIVATE);
		// true is returned when nothing has been saved.
		boolean isTuisong = sharedPreferences.getBoolean(tuisong, true);
		return isTuisong;
	}
	
	public static void saveTitleBg(Context mContext, boolean titleBg) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				SP_title_bg, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(title_bg, titleBg);
		editor.commit();
	}
	
	public static boolean getTitleBg(Context mContext) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_title_bg, Context.MODE_PRIVATE);
		// true is returned when nothing has been saved.
		boolean titleBg = sharedPreferences.getBoolean(title_bg, true);
		return titleBg;
	}
}
