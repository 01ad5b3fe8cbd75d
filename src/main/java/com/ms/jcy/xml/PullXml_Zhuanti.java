/*
 * Parses a special-topic XML string into ZhuantiBean objects, one per subjectinfo element, through
 * the static pullZhuanti method. Tag names are compared after lowering case, so SubjectInfo and
 * SUBJECTINFO match as well. The sid, subname, subimgurl, sublogurl, subtime and indexin children
 * fill the open bean from their text. The pass keeps two pieces of state: the result list, made on
 * the first event, and the bean currently open.
 */
package com.ms.jcy.xml;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Xml;

import com.ms.jcy.bean.ZhuantiBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullXml_Zhuanti {

	public static final String SUBJECTINFO = "subjectinfo";
	public static final String SID = "sid";
	public static final String SUBNAME = "subname";
	public static final String SUBIMGURL = "subimgurl";
	public static final String SUBLOGURL = "sublogurl";
	public static final String SUBTIME = "subtime";
	public static final String INDEXIN = "indexin";

	private Context mContext;

	public PullXml_Zhuanti(Context context) {
		mContext = context;
	}

	/**
	 * Builds one ZhuantiBean per subjectinfo element. A null result throws NullPointerException,
	 * and an error returns the beans closed so far. Tag names are lowered in Locale.ROOT, so they
	 * match under any locale, a Turkish one included.
	 */
	@SuppressLint("DefaultLocale")
	public static List<ZhuantiBean> pullZhuanti(String result) {
		ByteArrayInputStream in = new ByteArrayInputStream(result.getBytes());
		List<ZhuantiBean> zhuantiBeans = null;
		ZhuantiBean mZhuantiBean = null;
		XmlPullParser xpp = Xml.newPullParser();
		
		try {
			// The bytes came from the platform default charset, and reading them as UTF-8 matches
			// it on Android.
			xpp.setInput(in, "UTF-8");

			int eventType = xpp.getEventType();
			while (eventType != xpp.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					zhuantiBeans = new ArrayList<ZhuantiBean>();
					break;
				case XmlPullParser.START_TAG:
					
					if (SUBJECTINFO.equals(xpp.getName().toLowerCase(Locale.ROOT))) {
						mZhuantiBean = new ZhuantiBean();
					}
					// Children found before the first subjectinfo start tag, or between records,
					// are skipped.
					if (mZhuantiBean!=null) {
						if (SID.equals(xpp.getName().toLowerCase(Locale.ROOT))) {
							// Each nextText leaves the parser on the child's end tag, so next()
							// below goes on to the event after that tag.
							mZhuantiBean.setsID(xpp.nextText());
						} else if (SUBNAME.equals(xpp.getName().toLowerCase(Locale.ROOT))) {
							mZhuantiBean.setSubName(xpp.nextText());
						} else if (SUBIMGURL.equals(xpp.getName().toLowerCase(Locale.ROOT))) {
							mZhuantiBean.setSubImgUrl(xpp.nextText());
						}else if (SUBLOGURL.equals(xpp.getName().toLowerCase(Locale.ROOT))) {
							mZhuantiBean.setSubLogUrl(xpp.nextText());
						}else if (SUBTIME.equals(xpp.getName().toLowerCase(Locale.ROOT))) {
							mZhuantiBean.setSubTime(xpp.nextText());
						}
						else if (INDEXIN.equals(xpp.getName().toLowerCase(Locale.ROOT))) {
							mZhuantiBean.setIndexIn(xpp.nextText());
						}
					}
					break;
				
				case XmlPullParser.END_TAG:
					// Adding at the end tag means a record cut short by a parse error is not in
					// the returned list.
					if (SUBJECTINFO.equals(xpp.getName().toLowerCase(Locale.ROOT))) {
						zhuantiBeans.add(mZhuantiBean);
						mZhuantiBean = null;
					}
					break;
				}
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return zhuantiBeans;
	}

}
