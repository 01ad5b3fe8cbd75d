/*
 * Reads ID and MESSAGE from a JSON object text into a DingyueUserHadDone, storing the MESSAGE text
 * as its done value.
 */
package com.ms.jcy.xml;

import com.ms.jcy.bean.DingyueUserHadDone;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUserHadDingyue {
	public static DingyueUserHadDone parseJson(String result){
		DingyueUserHadDone mDingyueUserHadDone = null;
		try {
			JSONObject mJsonObject = new JSONObject(result);
			 mDingyueUserHadDone = new DingyueUserHadDone();
			mDingyueUserHadDone.setId(mJsonObject.getString("ID"));
			mDingyueUserHadDone.setIsDone(mJsonObject.getString("MESSAGE"));
		} catch (JSONException e) {
			e.printStackTrace();
			// Any failure, including a missing key after the bean was created, returns null rather
			// than a half-filled bean.
			mDingyueUserHadDone = null;
		}
		return mDingyueUserHadDone;
	}
}
