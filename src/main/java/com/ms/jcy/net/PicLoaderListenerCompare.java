/*
 * Listener for the image loader in which only completion acts; the start, failure and cancel
 * callbacks are empty, so a failed or cancelled load leaves the view as it was.
 */
package com.ms.jcy.net;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * @ClassName: PicLoaderListenerCompare 图片加载监听
 * The lists tag each ImageView with its image URL; a loaded picture is set only while the
 * view's tag still names that URL, so a recycled row keeps its own picture.
 */
public class PicLoaderListenerCompare implements ImageLoadingListener {

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// equals is called on imageUri rather than on the tag, so a view with no tag simply fails
		// the test, and views that are not ImageViews are ignored.
		if (view instanceof ImageView && imageUri != null
				&& imageUri.equals(view.getTag())) {
			((ImageView) view).setImageBitmap(loadedImage);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
