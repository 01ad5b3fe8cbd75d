/*
 * Fragment that shows its text centred in a single TextView built in code, with no layout file.
 */
package com.ms.jcy.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 只显示一段文字的页面
 */
public class ContentFragment extends Fragment {
	/**
	 * Stays null when the no-argument constructor is used, so the view then shows no text.
	 */
	String text = null;

	public ContentFragment(String text) {
		this.text = text;
	}

	/**
	 * Android recreates fragments through this no-argument constructor, which leaves text null.
	 */
	public ContentFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextView textView = new TextView(getActivity());
		textView.setGravity(Gravity.CENTER);
		textView.setText(text);
		return textView;
	}
}
