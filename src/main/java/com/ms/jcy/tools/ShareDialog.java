/*
 * Shows a dialog anchored to the bottom of the screen that shares a news item's title, image and
 * link to four social targets, sends the title by SMS, or bookmarks the item on the server. The
 * constructor stores the item data, and onCreate sizes the window and wires every button to one
 * click listener. Bookmarking uses whichever saved weibo login has a user ID, checking sina first,
 * and opens the login screen when neither has one. Every click ends by dismissing the dialog.
 */
package com.ms.jcy.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ms.jcy.R;
import com.ms.jcy.activity.LoginAcitity;
import com.ms.jcy.bean.SucessMsg;
import com.ms.jcy.net.ConnectNetAsyncTask;
import com.ms.jcy.xml.JsonSucessMsg;

public class ShareDialog extends Dialog {
	private String title;
	private String newsUrl;
	private String imageUrl;
	private Context mContext;
	private String  newsId;
	private ImageButton mIB_tencent,mIB_sina,mIB_WeixinPyq,mIB_weixn,mIB_sendMag,bt_shoucang;
	private String newsType;
	
	/**
	 * msg becomes both the share title and the SMS body; url and imageUrl go to each share target.
	 */
	public ShareDialog(Context context, int theme, String msg,String url,String imageUrl,String newsId,String newsType) {
		super(context, theme);
		mContext=context;
		title=msg;
		this.newsUrl=url;
		this.imageUrl=imageUrl;
		this.newsId = newsId;
		this.newsType = newsType;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharediaog_laout);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		DisplayMetrics dm = getDensity(mContext);
		// On a 1080-pixel-wide screen the window is 1060 wide and 1080 high, because the height is
		// also taken from the width.
		params.width =  dm.widthPixels -20;
		params.height = dm.widthPixels * 1;
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);
		window.setWindowAnimations(R.style.dialogstyle);
		// Runs after setContentView because findViewById needs the inflated layout.
		initUi();
	}

	/**
	 * 初始化ui
	 */
	private void initUi() {
		mIB_tencent=(ImageButton)findViewById(R.id.bt_tencent);
		mIB_tencent.setOnClickListener(btListener);
		mIB_sina=(ImageButton)findViewById(R.id.bt_sina);
		mIB_sina.setOnClickListener(btListener);
		mIB_WeixinPyq=(ImageButton)findViewById(R.id.bt_pengyquan);
		mIB_WeixinPyq.setOnClickListener(btListener);
		mIB_weixn=(ImageButton)findViewById(R.id.bt_weixin);
		mIB_weixn.setOnClickListener(btListener);
		mIB_sendMag=(ImageButton)findViewById(R.id.bt_senMsg);
		mIB_sendMag.setOnClickListener(btListener);
		bt_shoucang=(ImageButton)findViewById(R.id.bt_shoucang);
		bt_shoucang.setOnClickListener(btListener);
		// The cancel button is not kept in a field, so the listener recognises it by id.
		findViewById(R.id.bt_sharecancel).setOnClickListener(btListener);
	}

	/**
	 * 分享按钮点击事件，取消分享
	 */
	private View.OnClickListener btListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Buttons are matched by identity against the fields set in initUi.
			if (v == mIB_tencent) {// 分享到腾讯微博
				ShareToOthers.shareToOther(mContext, TencentWeibo.NAME,title,imageUrl,newsUrl);
			} else if (v == mIB_sina) {// 分享到新浪微博
				ShareToOthers.shareToOther(mContext,SinaWeibo.NAME, title,imageUrl,newsUrl);;
		    }else if (v == mIB_weixn) {// 分享到微信
		    	ShareToOthers.shareToOther(mContext,Wechat.NAME, title,imageUrl,newsUrl);
	        }else if (v == mIB_WeixinPyq) {// 分享到朋友圈
	        	ShareToOthers.shareToOther(mContext,WechatMoments.NAME, title,imageUrl,newsUrl);
	        }else if (v == mIB_sendMag) {
	        	sendSMS(title);
	        }else if(v == bt_shoucang){
	        	// getUserInfo always returns an object, with a null ID when nothing is saved, so
	        	// the login check tests the ID and not the object.
	        	String sinaWeiBoId = SharePerfrence.getUserInfo(mContext,"sinaweibo").getUserID();
	        	String tencentId = SharePerfrence.getUserInfo(mContext,"tencentwibo").getUserID();
	        	// Sina is chosen when both logins exist; the user name is percent-encoded with
	        	// Uri.encode so spaces and non-ASCII text stay valid in the query.
	        	if(sinaWeiBoId != null){
	        		//新浪微博收藏
	        		new RequestShoucang(mContext, "http://3g.news.example/webserver/collection.ashx"+"?COMMAND="+1+"&USERNAME="+Uri.encode(SharePerfrence.getUserInfo(mContext,"sinaweibo").getUserName())+"&USERID="+sinaWeiBoId+"&ID="+newsId+"&TYPE="+0,true).requestServer();
	        	}else if(tencentId != null){
	        		//腾讯微博收藏
	        		new RequestShoucang(mContext, "http://3g.news.example/webserver/collection.ashx"+"?COMMAND="+1+"&USERNAME="+Uri.encode(SharePerfrence.getUserInfo(mContext,"tencentwibo").getUserName())+"&USERID="+tencentId+"&ID="+newsId+"&TYPE="+0,true).requestServer();
	        	}else {
					//用户未登录
	        		login();
				}
	        }else if (v.getId() == R.id.bt_sharecancel) {
	        	dialogDismiss();
			}
			// Reached after every button, including the bookmark and login paths.
			dialogDismiss();
		}
	};
	
	//登陆
		private void login() {
			Intent intent = new Intent(mContext,LoginAcitity.class);
			mContext.startActivity(intent);
		}
	private void toastShow(int i) {
		Toast.makeText(mContext, mContext.getResources().getString(i), 2000).show();
	}

	private DisplayMetrics getDensity(Context context) {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm;
	}

	/**
	 * 结束掉dialog
	 */
	private void dialogDismiss() {
		dismiss();
	}

	/**
	 * 发短信
	 * @param msg
	 */
	public void sendSMS(String msg) {  
	    // Asks the system for a messaging screen with the text prefilled; the user still picks the
	    // recipient and sends the message.
	    Intent it = new Intent(Intent.ACTION_VIEW);    
	   it.putExtra("sms_body", msg);  
	    it.setType("vnd.android-dir/mms-sms");
	    mContext.startActivity(it);  
	}
	
	 /**
     * 收藏
     */
    private class RequestShoucang extends ConnectNetAsyncTask{

		public RequestShoucang(Context context, String url, boolean isShowDialog) {
			super(context, url, isShowDialog);
		}

		@Override
		public void doResult(String result, int resultCode) {
			// Only a successful request shows a toast; if parsing fails or the returned id does
			// not match, the raw server response is shown instead.
			if (resultCode == success) {
				final SucessMsg sucessMsg = JsonSucessMsg.parseJson(result);
				if (sucessMsg != null) {
					if (sucessMsg.getId().equals(REQUESSUCCESS)) {
						Toast.makeText(mContext, "收藏成功", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
					}
				}else {
					Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

}
