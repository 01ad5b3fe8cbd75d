/*
 * Turns a JSON array text into GentiItem objects from CONTENT, TITLE, ID, TYPE, CID and CTIME,
 * with each item's delete flag starting false. A missing key or bad input ends parsing with a
 * logged exception, and the items built so far are returned, never null.
 */
package com.ms.jcy.xml;

import com.ms.jcy.bean.GentiItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonGentieNews {
	public static List<GentiItem> parseJson(String result){
		 List<GentiItem> mGentiItems = new ArrayList<GentiItem>();
		try { 
			JSONArray mJsonArray = new JSONArray(result);
			for(int i = 0;i< mJsonArray.length();i++){
				JSONObject mJsonObject = mJsonArray.getJSONObject(i);
				GentiItem mGentiItem = new GentiItem();
				mGentiItem.setContent(mJsonObject.getString("CONTENT"));
				mGentiItem.setTitle(mJsonObject.getString("TITLE"));
				mGentiItem.setId(mJsonObject.getString("ID"));
				mGentiItem.setType(mJsonObject.getString("TYPE"));
				mGentiItem.setcId(mJsonObject.getString("CID"));
				mGentiItem.setTime(mJsonObject.getString("CTIME"));
				mGentiItem.setDelete(false);
				mGentiItems.add(mGentiItem);
			}
			return mGentiItems;
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return mGentiItems;
	}
}
