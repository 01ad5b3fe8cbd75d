/*
 * Hotline screen that dials a number built from an entry the user picks from BaseData.addressCode.
 * The choose button opens a list dialog; the picked entry becomes the button label with its last
 * four characters in red. Those same four characters, followed by "12309", become str_callPhone.
 * The call button then dials str_callPhone at once.
 */
package com.ms.jcy.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ms.jcy.R;
import com.ms.jcy.content.BaseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Hudong_fwrxActivity extends BaseActivity{
	private Button imbt_call,imbt_choicNum;
	/**
	 * Every entry must have at least four characters, since both setText and the number builder
	 * take its last four.
	 */
	String[] data=BaseData.addressCode;
	private List<Map<String, String>> phoneData = new ArrayList<Map<String, String>>();

	/**
	 * Number dialed before any pick; the label shows data[0] at start, but this value stays until
	 * the user chooses an entry.
	 */
	private String str_callPhone="02712309";
	private OnClickListener bt_Listener=new OnClickListener(){
		public void onClick(View v) {
			if(v==imbt_choicNum){
				Dialog alertDialog = new AlertDialog.Builder(Hudong_fwrxActivity.this).
	            setTitle(R.string.choose_code).
	            setItems(data, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    setText(data[which]);
	                    dialog.dismiss();
	                    String number=data[which];
	                    // Keeps only the last four characters of the entry: one ending in "abcd"
	                    // yields "abcd12309".
	                    str_callPhone=number.substring(number.length()-4, number.length())+"12309";
	                }
	            }).
	            setNegativeButton("取消", new DialogInterface.OnClickListener() {
	            	public void onClick(DialogInterface dialog, int which) {
	            		dialog.dismiss();
	            	}
	            }).
	            create();
	          alertDialog.show();
			}else if(v==imbt_call){
				// ACTION_CALL places the call directly instead of opening the dialer for
				// confirmation.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+str_callPhone)); 
				startActivity(intent);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.hudong_fwrx_activity);
		initUI();
	}
	private void initUI() {
		imbt_call=(Button)findViewById(R.id.bt_hudong_call);
		imbt_call.setOnClickListener(bt_Listener);
		imbt_choicNum=(Button)findViewById(R.id.bt_hudong_choicNum);
		imbt_choicNum.setOnClickListener(bt_Listener);
		
		findViewById(R.id.ib_back).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.iv_share).setVisibility(View.GONE);
		TextView tv_logo = (TextView) findViewById(R.id.iv_logo);
		tv_logo.setBackgroundResource(R.color.transparent);
		tv_logo.setText(R.string.hudong_fwrx);
		setText(data[0]);
		
	}
	/**
	 * Shows msg on the choose button with its last four characters, the part used in the dialed
	 * number, coloured red.
	 */
	private void setText(String msg){
		SpannableStringBuilder style=new SpannableStringBuilder(msg);  
        //设置文字前景色  
        style.setSpan(new ForegroundColorSpan(Color.RED),msg.length()-4,msg.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        imbt_choicNum.setText(style);  
	}
	
}
