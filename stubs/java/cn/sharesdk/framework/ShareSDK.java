// Stand-in for the ShareSDK sign-in and sharing service: platforms answer from accounts a run or test gives the stand-in; nothing leaves the device.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * One Platform per name, kept for the process. Test hooks: setTestAccount gives a platform the
 * account its showUser reports; reset forgets accounts, platforms and the last share.
 */
public class ShareSDK {

	private static final HashMap<String, Platform> sPlatforms = new HashMap<String, Platform>();
	private static final HashMap<String, String[]> sAccounts = new HashMap<String, String[]>();

	public static void initSDK(Context context) {
		// Nothing to set up: the stand-in keeps its state in memory.
	}

	/** The platform of that name (SinaWeibo.NAME, TencentWeibo.NAME, Wechat.NAME, WechatMoments.NAME), else null. */
	public static Platform getPlatform(String name) {
		Platform platform = sPlatforms.get(name);
		if (platform == null) {
			if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo();
			} else if (TencentWeibo.NAME.equals(name)) {
				platform = new TencentWeibo();
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat();
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments();
			}
			if (platform != null) {
				sPlatforms.put(name, platform);
			}
		}
		return platform;
	}

	/** Test hook: the account the named platform signs in as; a null userId takes it away. */
	public static void setTestAccount(String platformName, String userId, String userName, String userIcon) {
		if (userId == null) {
			sAccounts.remove(platformName);
		} else {
			sAccounts.put(platformName, new String[] { userId, userName, userIcon });
		}
	}

	/** Test hook: forgets all accounts, platforms (with their stored users) and the last share. */
	public static void reset() {
		sAccounts.clear();
		sPlatforms.clear();
		Platform.clearLastShare();
	}

	static String[] getTestAccount(String platformName) {
		return sAccounts.get(platformName);
	}
}
