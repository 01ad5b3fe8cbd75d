/*
 * Turns a JSON array text into NewsBean objects from CONTENT, TITLE, CID, TYPE and IMAGE. When a
 * key is missing or the input is invalid, parsing stops, the exception is logged, and the beans
 * built so far are returned.
 */
package com.ms.jcy.xml;

import com.ms.jcy.bean.NewsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonSousuoNews {
	
	public static List<NewsBean> parseJson(String result){
		List<NewsBean> mNewsBeans = new ArrayList<NewsBean>();
		try { 
			JSONArray mJsonArray = new JSONArray(result);
			for(int i = 0;i< mJsonArray.length();i++){
				JSONObject mJsonObject = mJsonArray.getJSONObject(i);
				NewsBean mNewsBean = new NewsBean();
				mNewsBean.setArticleContent(mJsonObject.getString("CONTENT"));
				mNewsBean.setTitle(mJsonObject.getString("TITLE"));
				// Here the bean id comes from CID, whereas the other NewsBean parsers read ID.
				mNewsBean.setId(mJsonObject.getString("CID"));
				mNewsBean.setType(mJsonObject.getString("TYPE"));
				mNewsBean.setStrImgUrl(mJsonObject.getString("IMAGE"));
				mNewsBeans.add(mNewsBean);
			}
			return mNewsBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return mNewsBeans;
	}
}
