/*
 * Decides whether a version code reported by the server is newer than the running app's
 * JcyApplication.VERSION_CODE.
 */
package com.ms.jcy.tools;

import com.ms.jcy.application.JcyApplication;
import com.ms.jcy.bean.UpdataBean;

public class UpdateUtil {
	public static boolean isUpdate(UpdataBean appVerBean){
		boolean isUpdate = false;
		int appVerCode = 0;
		try{
			// An unparseable code, null included, stays 0; for example "12" against VERSION_CODE
			// 11 gives true, while "abc" gives false for any non-negative VERSION_CODE.
			appVerCode = Integer.parseInt(appVerBean.getVersionCode());
		}catch(NumberFormatException e){
		}
		if(JcyApplication.VERSION_CODE < appVerCode){
			isUpdate = true;
		}
		return isUpdate;
	}
	
	/**
	 * Same comparison as above, but taking a bare version-code string.
	 */
	public static boolean isUpdateCheckVerCode(String versionCode){
		boolean isUpdate = false;
		int appVerCode = 0;
		try{
			appVerCode = Integer.parseInt(versionCode);
		}catch(NumberFormatException e){
		}
		if(JcyApplication.VERSION_CODE < appVerCode){
			isUpdate = true;
		}
		return isUpdate;
	}
}
