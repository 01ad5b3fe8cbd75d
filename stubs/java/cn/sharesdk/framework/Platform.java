// Stand-in for the ShareSDK sign-in and sharing service: a platform that signs in as the account given to ShareSDK.setTestAccount and keeps what it is asked to share.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Results go to the listener at once, on the calling thread. Test hooks: getLastShare and
 * getLastSharePlatform tell what the last share call sent and where.
 */
public abstract class Platform {

	public static final int SHARE_WEBPAGE = 4;

	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private static ShareParams sLastShare;
	private static String sLastSharePlatform;

	private final PlatformDb mDb = new PlatformDb();
	private PlatformActionListener mListener;

	public abstract String getName();

	public PlatformDb getDb() {
		return mDb;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	public void SSOSetting(boolean disable) {
		// No client app to hand sign-in over to: always the same in-memory sign-in.
	}

	/**
	 * Reports the given account to onComplete (keys "id", "name", "icon") and stores it in the db,
	 * or onError when none was given. Only the user's own profile is known, whatever account asks.
	 */
	public void showUser(String account) {
		String[] user = ShareSDK.getTestAccount(getName());
		if (user == null) {
			if (mListener != null) {
				mListener.onError(this, ACTION_USER_INFOR, new Throwable("No account for " + getName()));
			}
			return;
		}
		mDb.setUser(user[0], user[1], user[2]);
		if (mListener != null) {
			HashMap<String, Object> res = new HashMap<String, Object>();
			res.put("id", user[0]);
			res.put("name", user[1]);
			res.put("icon", user[2]);
			mListener.onComplete(this, ACTION_USER_INFOR, res);
		}
	}

	/** Keeps the parameters and reports onComplete. */
	public void share(ShareParams params) {
		// Nothing is sent anywhere; ShareSDK itself would post the content to the platform's
		// service and report to the listener afterwards from a thread of its own.
		sLastShare = params;
		sLastSharePlatform = getName();
		if (mListener != null) {
			mListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	/** Test hook: the parameters of the last share call, or null. */
	public static ShareParams getLastShare() {
		return sLastShare;
	}

	/** Test hook: the name of the platform the last share call went to, or null. */
	public static String getLastSharePlatform() {
		return sLastSharePlatform;
	}

	static void clearLastShare() {
		sLastShare = null;
		sLastSharePlatform = null;
	}

	public static class ShareParams {
		private String mText;
		private String mImagePath;
		private String mImageUrl;
		private Bitmap mImageData;
		private String mUrl;
		private int mShareType;

		public void setText(String text) {
			mText = text;
		}

		public String getText() {
			return mText;
		}

		public void setImagePath(String imagePath) {
			mImagePath = imagePath;
		}

		public String getImagePath() {
			return mImagePath;
		}

		public void setImageUrl(String imageUrl) {
			mImageUrl = imageUrl;
		}

		public String getImageUrl() {
			return mImageUrl;
		}

		public void setImageData(Bitmap imageData) {
			mImageData = imageData;
		}

		public Bitmap getImageData() {
			return mImageData;
		}

		public void setUrl(String url) {
			mUrl = url;
		}

		public String getUrl() {
			return mUrl;
		}

		public void setShareType(int shareType) {
			mShareType = shareType;
		}

		public int getShareType() {
			return mShareType;
		}
	}
}
