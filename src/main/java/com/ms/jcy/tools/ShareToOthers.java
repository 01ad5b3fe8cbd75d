/*
 * Shares text, images and links to a social platform through ShareSDK, and signs a user in by
 * fetching that platform's profile, with results reported through Handler messages. shareToOther
 * first installs a fresh static toast handler, then fills ShareParams according to the platform
 * name, and the SDK callback posts success or failure codes to that handler. login stores an
 * instance handler, then authorize registers a listener that forwards only user-info results to
 * it; that handler saves the profile and then either finishes the activity or notifies
 * SecondMenuFragment. Both handlers are built without an explicit Looper, so both entry points
 * must run on a thread that has one, normally the UI thread.
 */
package com.ms.jcy.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ms.jcy.R;
import com.ms.jcy.bean.UserInfo;
import com.ms.jcy.fragment.SecondMenuFragment;

import java.util.HashMap;

/**
 * 分享到第三方平台 ： 微博  微信  微信朋友圈
 */
public class ShareToOthers {

	/**
	 * These codes serve as Message.what for both handlers, so their values only need to be
	 * distinct; success and failure go to the toast handler, and the MSG_AUTH_* codes go to the
	 * login handler.
	 */
	private static final int MSG_Success = 6;
	private static final int MSG_FAIL = 5;
	private static final int MSG_AUTH_COMPLETE = 4;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_CANCEL =2;
	private static final int MSG_SMSSDK_CALLBACK =1;
	
	/**
	 * Static and replaced on every shareToOther call; callbacks read the field when they fire, so
	 * a late callback from an earlier share is shown through the newest handler and its context.
	 */
	private static Handler mHandler;
	/**
	 * login must assign this before authorize runs, because the authorize listener sends to
	 * whatever this field holds at callback time.
	 */
	private Handler handler;
	private Platform mPlatform;

	/**
	 * 分享
	 * @param mContext
	 * @param name 分享的对象  如 新浪微博
	 * @param shareText 要分享的新闻内容文字
	 * @param shareImageUrl 要分享的新闻缩略图
	 * @param shareNewsUrl 要分享的新闻地址
	 */
	public static void shareToOther(final Context mContext,String name,String shareText,String shareImageUrl,String shareNewsUrl){
		
		// Must come before share, since the listener posts to mHandler as soon as the SDK reports
		// back.
		showToastHandler(mContext);
		Platform.ShareParams sp =new Platform.ShareParams();
		// The Sina branch ignores shareText and both URLs and shares a fixed text with a bundled
		// asset image; a name that matches no branch leaves the params empty and is still shared.
		if(name.equals(SinaWeibo.NAME)){
			sp.setText("检察院");
			sp.setImagePath("file:///android_asset/icon.png");
		}else if(name.equals(TencentWeibo.NAME)){
			sp.setText(shareText);
			sp.setImageUrl(shareImageUrl);
		}else if(name.equals(TencentWeibo.NAME)){
			sp.setText(shareText);
			sp.setImageUrl(shareImageUrl);
		}else if(name.equals(Wechat.NAME)){
			// Both WeChat branches share as a web page, with shareNewsUrl as the link and the app
			// icon bitmap supplied as image data next to the image URL.
			sp.setShareType(Platform.SHARE_WEBPAGE);
		    sp.setText(shareText);
		    sp.setImageUrl(shareImageUrl);  
		    sp.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon));
		    sp.setUrl(shareNewsUrl);
		    
		}else if(name.equals(WechatMoments.NAME)){
			sp.setShareType(Platform.SHARE_WEBPAGE);
		    sp.setText(shareText);
		    sp.setImageUrl(shareImageUrl);
		    sp.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon));
		    sp.setUrl(shareNewsUrl);
		    
		}
		Platform weibo =ShareSDK.getPlatform(name);
		weibo.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				// Errors and cancellations both post MSG_FAIL, so the user sees the same failure
				// toast for either.
				mHandler.obtainMessage(MSG_FAIL).sendToTarget();//分享失败
			}
			
			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				mHandler.obtainMessage(MSG_Success).sendToTarget();//分享成功
				
			}
			
			@Override
			public void onCancel(Platform arg0, int arg1) {
				mHandler.obtainMessage(MSG_FAIL).sendToTarget();//取消分享
				
			}
		});
		weibo.share(sp);
		
	}
	
	/**
	 * Authorizes the named platform. Once user info arrives, the icon, name and ID are stored;
	 * then the activity is finished when loginActivity is true, otherwise SecondMenuFragment gets
	 * the change message.
	 */
	public void login(final Activity mContext,final String  weiBo,final boolean loginActivity){
		// Only MSG_AUTH_COMPLETE does any work; the cancel, error and callback codes are received
		// and dropped, so a failed login shows nothing here.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_SMSSDK_CALLBACK:
			
					break;
				case MSG_AUTH_CANCEL:				
				
					break;
				case MSG_AUTH_ERROR:					
					break;
				case MSG_AUTH_COMPLETE:				
					// obj is the two-element array built in authorize, holding the platform name
					// and then the raw result map; the map is not read, and the profile comes from
					// the platform's stored db instead.
					Object[] objs = (Object[])msg.obj;
					String platform = (String)objs[0];
					mPlatform = ShareSDK.getPlatform(platform);
					if(mPlatform!=null){
					
						UserInfo userInfo =new UserInfo();
						userInfo.setUserIcon(mPlatform.getDb().getUserIcon());
						userInfo.setUserName(mPlatform.getDb().getUserName());
						userInfo.setUserID(mPlatform.getDb().getUserId());
						// The profile is saved under a separate key for each weibo platform; any
						// other platform name skips saving but still reaches the finish or notify
						// step.
						if(weiBo.equals(SinaWeibo.NAME)){
						
							SharePerfrence.saveUserInfo(mContext, userInfo, "sinaweibo");
						
						}else if(weiBo.equals(TencentWeibo.NAME)){
						
							SharePerfrence.saveUserInfo(mContext, userInfo, "tencentwibo");
						}
							// When loginActivity is true the login screen closes itself; otherwise
							// the menu fragment's static handler gets its change code.
							if(loginActivity){
								mContext.finish();
								
							}else{
						SecondMenuFragment.mhHandler.obtainMessage(SecondMenuFragment.change).sendToTarget();
							}}
					
					
					break;			
				}
				return false;
			}
		});
		
		Platform weibo = ShareSDK.getPlatform(weiBo);
		authorize(weibo);
		
	
	}
	
	/**执行授权,获取用户信息
	 * @param plat 平台对象
	 */
	private  void authorize(Platform plat) {
		
		// Only ACTION_USER_INFOR results are forwarded, which matches the showUser call below; a
		// cancel sends nothing.
		plat.setPlatformActionListener(new PlatformActionListener() {
			public void onError(Platform platform, int action, Throwable t) {
				if (action == Platform.ACTION_USER_INFOR) {
					handler.sendEmptyMessage(MSG_AUTH_ERROR);
				}
			}
			
			public void onComplete(final Platform plat, int action,HashMap<String, Object> res) {
				if (action == Platform.ACTION_USER_INFOR) {
					Message msg = new Message();
					msg.what = MSG_AUTH_COMPLETE;
					msg.obj = new Object[] {plat.getName(), res};
					handler.sendMessage(msg);
				}
			}
			
			public void onCancel(Platform platform, int action) {
			}
		});
		
		
			// The listener must already be set when showUser is called with a null account,
			// because its outcome arrives in that listener as ACTION_USER_INFOR.
			plat.SSOSetting(true);
				plat.showUser(null);
			}

		



/**
 * 分享后得到的消息
 * @param mContext
 */
	private static void showToastHandler(final Context mContext) {
		// Toasts use the context passed to the latest shareToOther call; returning false lets
		// Handler's own handleMessage run too, and that method does nothing on a plain Handler.
		mHandler = new Handler(new Handler.Callback() {
		
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what){
				case MSG_FAIL:
					Toast.makeText(mContext, "分享失败", 3000).show();
					break;
				case MSG_Success:
					Toast.makeText(mContext, "分享成功", 3000).show();
					break;
				}
				return false;
			}
		});
		
	}
}
