/*
 * Supplies fixed data: the left menu's six icon and label resource ids, which getData pairs into
 * LeftMenuItem rows, plus public tables of city and area-code strings and of title and name pairs.
 */
package com.ms.jcy.content;

import com.ms.jcy.R;
import com.ms.jcy.bean.LeftMenuItem;

import java.util.ArrayList;
import java.util.List;

public class BaseData {
	
	private static int[] icon_leftImage={R.drawable.icon_xinwen,R.drawable.icon_dingyue,
		R.drawable.icon_retu,R.drawable.icon_zhuanti,R.drawable.icon_hudong,R.drawable.icon_fuwu};
	
	private static int[] icon_leftString={R.string.icon_new,R.string.icon_dingyue,
		R.string.icon_dutu,R.string.icon_zhuanti,R.string.icon_hudong,R.string.icon_fuwu};
	
	public static String[] addressCode={"武汉           027","黄石         0714","十堰         0719",
		"宜昌         0717","襄阳         0710","鄂州         0711","荆门         0724",
		"孝感         0712","荆州         0716","黄冈         0713","咸宁         0715",
		"随州         0722","恩施         0718","汉江         0728"};
	
	public static String[][] jcz={{"检察长","赵一"},{"副检察长","钱二"},{"副检察长","孙三"},{"副检察长","李四"},{"副检察长","周五"},{"副检察长","吴六"},{"副检察长","陈七"}};
	

	private static List<LeftMenuItem> mLeftMenuItems;

	/**
	 * The loop bound of 6 relies on both id arrays holding six entries in matching order, so index
	 * i pairs an icon with its label.
	 */
	private static void addData() {
		mLeftMenuItems = new ArrayList<LeftMenuItem>();
		for (int i = 0; i < 6; i++) {
			LeftMenuItem menuItem = new LeftMenuItem();
			menuItem.imageDrawable = icon_leftImage[i];
			menuItem.menuStr = icon_leftString[i];
			mLeftMenuItems.add(menuItem);
		}
	}

	/**
	 * Each call rebuilds and replaces the static list, so a list returned earlier is no longer the
	 * one held here.
	 */
	public static List<LeftMenuItem> getData() {
		addData();
		return mLeftMenuItems;
	}
}
