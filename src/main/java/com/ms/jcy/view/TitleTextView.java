/*
 * A centred tab label at size 16 whose text colour comes from a ColorStateList: blue while
 * selected and the normal column-tab colour otherwise. Because of this, setSelect only needs to
 * flip the view's selected state.
 */
package com.ms.jcy.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.TextView;

import com.ms.jcy.R;

/**
 * 栏目标签：选中的标签文字颜色不同
 */
public class TitleTextView extends TextView {

	public TitleTextView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextSize(16);
		// The colour follows the selected state, so setSelected alone also shows it.
		int[][] states = { new int[] { android.R.attr.state_selected }, new int[] {} };
		int[] colors = { context.getResources().getColor(R.color.blue),
				context.getResources().getColor(R.color.column_tab_normal) };
		setTextColor(new ColorStateList(states, colors));
	}

	public void setTitleText(String text) {
		setText(text);
	}

	public void setSelect(boolean isSelect) {
		setSelected(isSelect);
	}
}
