/*
 * Reapplies the saved title-bar color on every resume, so screens pick up a change made elsewhere.
 */
package com.ms.jcy.activity;

import android.app.Activity;

import com.ms.jcy.tools.BaseTools;
import com.ms.jcy.tools.SharePerfrence;

public class BaseActivity extends Activity {
	@Override
	protected void onResume() {
		super.onResume();
		BaseTools.setTitleBg(SharePerfrence.getTitleBg(this), BaseActivity.this);
	}
}
