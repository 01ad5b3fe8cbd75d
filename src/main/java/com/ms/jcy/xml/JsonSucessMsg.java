/*
 * Reads ID and MESSAGE from a JSON object text into a SucessMsg.
 */
package com.ms.jcy.xml;

import com.ms.jcy.bean.SucessMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonSucessMsg {
	public static SucessMsg parseJson(String result){
		SucessMsg mSucessMsg = null;
		try { 
			JSONObject mJsonObject = new JSONObject(result);
			// The bean exists before the keys are read, so a valid object missing MESSAGE yields a
			// bean with only its id set, while text that is not an object gives null.
			mSucessMsg = new SucessMsg();
			mSucessMsg.setId(mJsonObject.getString("ID"));
			mSucessMsg.setMsg(mJsonObject.getString("MESSAGE"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return mSucessMsg;
	}
}
