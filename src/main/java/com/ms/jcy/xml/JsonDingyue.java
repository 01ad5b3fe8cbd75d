/*
 * Turns a JSON array text into DingyueBean objects holding ColumnName and CID. On any
 * JSONException, such as a text that is not an array or a missing key, it logs the error and
 * returns the beans completed before the failure, so the result is never null but may be partial.
 */
package com.ms.jcy.xml;

import com.ms.jcy.bean.DingyueBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDingyue {

	public static List<DingyueBean> parseJson(String result){
		List<DingyueBean> mDingyueBeans = new ArrayList<DingyueBean>();
		try { 
			JSONArray mJsonArray = new JSONArray(result);
			for(int i = 0;i< mJsonArray.length();i++){
				JSONObject mJsonObject = mJsonArray.getJSONObject(i);
				DingyueBean mDingyueBean = new DingyueBean();
				mDingyueBean.setCOLUMNNAME(mJsonObject.getString("ColumnName"));
				mDingyueBean.setCID(mJsonObject.getString("CID"));
				mDingyueBeans.add(mDingyueBean);
			}
			return mDingyueBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return mDingyueBeans;
	}
}
