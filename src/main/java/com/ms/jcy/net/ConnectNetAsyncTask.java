package com.ms.jcy.net;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ms.jcy.R;
import com.ms.jcy.application.JcyApplication;
import com.ms.jcy.view.ShowDialog;

/**
 * @ClassName: ConnectNetAsyncTask 异步任务 访问网络提取数据
 */
public abstract class ConnectNetAsyncTask {

	public static final int LOGIN = 0x001;
	public static int success = 0x001;
	public static int fail = 0x002;
	public static String REQUESSUCCESS ="200";
	private String url;
	private RequestQueue mRequestQueue;
	Dialog dialog;
	private Context mContext;
	private boolean isShowDialog;

	public ConnectNetAsyncTask(Context context, String url, boolean isShowDialog) {
		this.url = url;
		this.isShowDialog = isShowDialog;
		this.mContext = context;
	}

	/**
	 * This is called only on success. Failures raise a Toast, call doFail and never reach doResult.
	 */
	public abstract void doResult(String rsp, int successFlag);

	/**
	 * Called after the Toast when there is no network or the request fails; does nothing unless
	 * overridden.
	 */
	public void doFail() {
	}

	public void requestServer() {

		// With no network, a Toast is shown and doFail is called. No dialog opens and doResult is
		// never called.
		if (!CheckConnectNet.isNetworkConnected(mContext)) {
			Toast.makeText(mContext, R.string.checkNetwork, 3000).show();
			doFail();
		} else {
			
			if(isShowDialog){
				dialog = ShowDialog.createLoadingDialog(mContext);
				dialog.show();
			}
			
			// All requests go through the one queue held by the application.
			mRequestQueue = JcyApplication.getRequestQueueInstance();
			StringRequest request = new StringRequest(Method.GET, url, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					// The dialog is null when showDialog was false.
					if(dialog!= null && dialog.isShowing()){
						dialog.dismiss();
					}
					doResult(response, success);
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					
					if(dialog!= null && dialog.isShowing()){
						dialog.dismiss();
					}
					Toast.makeText(mContext, error.getMessage(), 3000).show();
					doFail();
				}

			});

			// Each attempt times out after 10000 ms, with up to 2 retries. A multiplier of 1.0
			// keeps every timeout at 10 s, so the worst case is about 30 s.
			request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));
			mRequestQueue.add(request);
		}

	}

}
