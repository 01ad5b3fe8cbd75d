// Stand-in for the ShareSDK sign-in and sharing service: the signed-in user a platform keeps.
package cn.sharesdk.framework;

public class PlatformDb {

	private String mUserId;
	private String mUserName;
	private String mUserIcon;

	void setUser(String userId, String userName, String userIcon) {
		mUserId = userId;
		mUserName = userName;
		mUserIcon = userIcon;
	}

	public String getUserId() {
		return mUserId;
	}

	public String getUserName() {
		return mUserName;
	}

	public String getUserIcon() {
		return mUserIcon;
	}
}
