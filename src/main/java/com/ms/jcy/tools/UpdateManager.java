/*
 * Downloads a new APK with a progress dialog and hands it to the system installer.
 * showDownloadDialog builds the dialog and starts mDownApkRunnable on a new thread. That thread
 * writes the body to update.apk and posts progress, completion or failure to mHandler. The handler
 * runs on the main looper and is the only code that touches the dialog and progress bar.
 * Cancelling sets interceptFlag, which the thread polls between reads.
 */
package com.ms.jcy.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ms.jcy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @ClassName: UpdateManager 下载新版本并打开安装界面
 */
public class UpdateManager {

	/**
	 * Message codes passed from the download thread to mHandler; DOWN_UPDATE carries the percent
	 * in arg1.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 3;

	private Context mContext;
	private String apkUrl;
	private String updateMsg;
	/**
	 * Written by the download thread and read by installApk on the main thread after DOWN_OVER.
	 */
	private File apkFile;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	/** Set by the cancel button; the download thread stops at its next read. */
	private volatile boolean interceptFlag = false;

	/**
	 * Bound to the main looper, so dialog and progress updates reach the UI thread whichever
	 * thread constructs the manager.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(msg.arg1);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWN_FAIL:
				// On failure the dialog closes with no message to the user and no retry.
				downloadDialog.dismiss();
				break;
			}
		}
	};

	/**
	 * @param apkUrl address of the new APK
	 * @param updateMsg text shown above the progress bar
	 */
	public UpdateManager(Context context, String apkUrl, String updateMsg) {
		this.mContext = context;
		this.apkUrl = apkUrl;
		this.updateMsg = updateMsg;
	}

	/**
	 * Shows the progress dialog and starts the download on its own thread.
	 */
	public void showDownloadDialog() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		// 16 dp in pixels; for example, density 2.0 gives 32 px.
		int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		TextView mTextView = new TextView(mContext);
		mTextView.setText(updateMsg);
		layout.addView(mTextView);
		mProgress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
		// The handler receives whole percentages, so 100 fills the bar.
		mProgress.setMax(100);
		layout.addView(mProgress, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		downloadDialog = new AlertDialog.Builder(mContext)
				.setTitle(R.string.update_downloading)
				.setView(layout)
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Dismissing the dialog does not stop the thread by itself; the flag ends
						// the loop, and a cancel before DOWN_OVER keeps the installer from
						// opening.
						interceptFlag = true;
					}
				}).create();
		downloadDialog.show();

		// Started after show, so mProgress and downloadDialog exist before the first message
		// arrives.
		new Thread(mDownApkRunnable).start();
	}

	private Runnable mDownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				// getExternalFilesDir returns null when external storage is unavailable, and the
				// cache dir is used instead.
				File dir = mContext.getExternalFilesDir(null);
				if (dir == null) {
					dir = mContext.getCacheDir();
				}
				// The file name is the same each time, and FileOutputStream truncates, so a new
				// download overwrites the last one.
				apkFile = new File(dir, "update.apk");
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				int lastProgress = -1;
				byte[] buf = new byte[1024];
				int numread;
				// A cancel leaves the partial file on disk; it is not deleted here.
				while (!interceptFlag && (numread = is.read(buf)) != -1) {
					fos.write(buf, 0, numread);
					count += numread;
					// A message goes out only when the whole percent changes, so a 2,000,000 byte
					// file sends at most 101 updates rather than one per 1 KB read. With no
					// Content-Length (length -1) no progress is sent, and 100L keeps count * 100
					// from overflowing an int.
					if (length > 0 && count * 100L / length != lastProgress) {
						lastProgress = (int) (count * 100L / length);
						mHandler.obtainMessage(DOWN_UPDATE, lastProgress, 0).sendToTarget();
					}
				}
				fos.close();
				is.close();
				conn.disconnect();
				// A cancelled download posts nothing, because the button has already dismissed the
				// dialog.
				if (!interceptFlag) {
					mHandler.sendEmptyMessage(DOWN_OVER);
				}
			} catch (IOException e) {
				// Any I/O error, including a malformed URL or a failed write, closes the dialog
				// through DOWN_FAIL.
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_FAIL);
			}
		}
	};

	/**
	 * Opens the system installer on the downloaded file.
	 */
	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets this start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
