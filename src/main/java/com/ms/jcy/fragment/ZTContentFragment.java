/*
 * Shows a list of topics fetched from a server and opens a detail screen for the one tapped.
 * onCreateView inflates the list and sets mLayoutInflater, then starts a RequestZhuanti request.
 * Its doResult parses the reply into mNewsBeans and attaches a new ZhuantiAdapter. The adapter and
 * the click listener both read mNewsBeans by position, so rows, clicks and beans stay lined up
 * only while that list is unchanged.
 */
package com.ms.jcy.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ms.jcy.R;
import com.ms.jcy.activity.MainActivity;
import com.ms.jcy.activity.ZhuantiSubActivity;
import com.ms.jcy.application.JcyApplication;
import com.ms.jcy.bean.ZhuantiBean;
import com.ms.jcy.net.ConnectNetAsyncTask;
import com.ms.jcy.net.PicLoaderImage;
import com.ms.jcy.net.PicLoaderListenerCompare;
import com.ms.jcy.tools.JcyStringUtils;
import com.ms.jcy.xml.PullXml_Zhuanti;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

/***
 * @ClassName: ZTContentFragment
 * @Description: 专题内容栏目
 */
public class ZTContentFragment extends Fragment {

	private ListView mListView;
	private List<ZhuantiBean> mNewsBeans;
	private ZhuantiAdapter mZhuantiAdapter;
	private LayoutInflater mLayoutInflater;
	private PicLoaderListenerCompare mImageListener;
	private LinearLayout.LayoutParams layoutParams;

	public ZTContentFragment(String text) {

	}

	public ZTContentFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true); //设置该fragment在所有activity重建时不被销毁
		MainActivity.setTextView(R.string.icon_zhuanti);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_zhuanti, null);
		mListView = (ListView) view.findViewById(R.id.lv_zhuanti);
		mListView.setOnItemClickListener(itemClik);
		// The adapter inflates rows with this inflater, so it is set here, before the request that
		// creates the adapter is started.
		mLayoutInflater = LayoutInflater.from(getActivity());
			
		// 请求数据
		String url = "http://3g.portal.example/webserver/server.ashx/GetsubjectInfoList?code=YOUR_SUBJECT_CODE";
		// The true flag opens a loading dialog. With no network or a failed request, doResult is
		// not called, so the list stays empty.
		new RequestZhuanti(getActivity(), url,true).requestServer();
		return view;
	}

	private OnItemClickListener itemClik = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int index,
				long arg3) {

			Intent intent = new Intent(getActivity(),ZhuantiSubActivity.class);
			// index is used directly as the position in mNewsBeans, which matches because
			// getItemId returns the position itself.
			intent.putExtra("url_logo", mNewsBeans.get(index).getSubLogUrl());
			intent.putExtra("id", mNewsBeans.get(index).getsID());
			startActivity(intent);
			
		}
	};

	private class RequestZhuanti extends ConnectNetAsyncTask {

		public RequestZhuanti(Context context, String url,boolean showDialog) {
			super(context, url,showDialog);
		}

		@Override
		public void doResult(String rsp, int successFlag) {
			// Only success replaces mNewsBeans and builds a fresh adapter. Each successful reply
			// discards the earlier list.
			if (successFlag == ConnectNetAsyncTask.success) {
				mNewsBeans = PullXml_Zhuanti.pullZhuanti(rsp);
				mZhuantiAdapter = new ZhuantiAdapter();
				mListView.setAdapter(mZhuantiAdapter);
			}
		}
	}

	class ZhuantiAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// Before any reply mNewsBeans is null, so the list shows zero rows instead of failing.
			return mNewsBeans == null ? 0 : mNewsBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return mNewsBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			
			View view = convertView;
					
			if (view == null) {
				view = mLayoutInflater.inflate(R.layout.lv_zhuanti_item, viewGroup, false);
			}
			ZhuantiBean zhuantiBean = mNewsBeans.get(position);

			ImageView imagePic = (ImageView) view.findViewById(R.id.image_zhuanti);
			// The image spans the screen width less 40 px, and its height is the width divided by
			// 2.5; for a 1080 px screen that gives 1040 by 432.
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(JcyApplication.SCREEN_WIDTH - 40,(int) (JcyApplication.SCREEN_WIDTH/2.5));
			imagePic.setLayoutParams(iconParams);
			// A row whose image URL is empty gets no tag and starts no load.
			if (!JcyStringUtils.isEmpty(zhuantiBean.getSubImgUrl())) {
				imagePic.setTag(zhuantiBean.getSubImgUrl());
				// Every callback is empty. Placeholder and failure images come from the display
				// options inside PicLoaderImage.
				ImageLoadingListener listener = new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				};
				
				// Unlike loaderImage, this loader ignores the Wi-Fi-only setting and always starts
				// the load, initialising the image loader first if needed.
				PicLoaderImage.loaderZtImage(zhuantiBean.getSubImgUrl(),imagePic,listener);
			}
			return view;
		}
	}
}
