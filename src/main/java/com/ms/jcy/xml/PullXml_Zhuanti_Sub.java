/*
 * Parses a special-topic column XML string into Zhuanti_subBean objects, one per subcolumn
 * element. Tag names are lowered in Locale.ROOT before matching, so any letter case is accepted.
 * The cid, subcname, sid and note children fill the open bean, and the subcolumn end tag adds it
 * to the list.
 */
package com.ms.jcy.xml;

import android.annotation.SuppressLint;
import android.util.Xml;

import com.ms.jcy.bean.Zhuanti_subBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullXml_Zhuanti_Sub {

	public static final String SUBCOLUMN ="subcolumn";
	public static final String CID="cid";
	public static final String SID = "sid";
	public static final String SUBCNAME="subcname";
	public static final String NOTE = "note";
	

	/**
	 * The lint warning on case conversion is silenced, and each toLowerCase call passes
	 * Locale.ROOT explicitly.
	 */
	@SuppressLint("DefaultLocale")
	public static List<Zhuanti_subBean> pullZhuantiSub(String result) {

		ByteArrayInputStream in = new ByteArrayInputStream(result.getBytes());
		List<Zhuanti_subBean> zhuanti_subBeans = null;
		Zhuanti_subBean mZhuanti_subBean = null;
		XmlPullParser xpp = Xml.newPullParser();
		
		try {
			xpp.setInput(in, "UTF-8");
			int eventType = xpp.getEventType();
			while (eventType != xpp.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// Made on START_DOCUMENT, the first event after setInput, so it exists before
					// a record can close.
					zhuanti_subBeans = new ArrayList<Zhuanti_subBean>();
					break;
				case XmlPullParser.START_TAG:
					
					if (SUBCOLUMN.equals(xpp.getName().toLowerCase(Locale.ROOT))) {
						mZhuanti_subBean = new Zhuanti_subBean();
					}
					if (mZhuanti_subBean!=null) {
						if (CID.equals(xpp.getName().toLowerCase(Locale.ROOT))) {
							mZhuanti_subBean.setCid(xpp.nextText());
						} else if (SUBCNAME.equals(xpp.getName().toLowerCase(Locale.ROOT))) {
							mZhuanti_subBean.setSubCName(xpp.nextText());
						} else if (SID.equals(xpp.getName().toLowerCase(Locale.ROOT))) {
							mZhuanti_subBean.setSid(xpp.nextText());
							// Prints each parsed sid to standard output as it is read.
							System.out.println("mZhuanti_subDao++++++++++sid++========"+mZhuanti_subBean.getSid());
						}else if (NOTE.equals(xpp.getName().toLowerCase(Locale.ROOT))) {
							mZhuanti_subBean.setNote(xpp.nextText());
						}
					}
					break;
				
				case XmlPullParser.END_TAG:
					if (SUBCOLUMN.equals(xpp.getName().toLowerCase(Locale.ROOT))) {
						zhuanti_subBeans.add(mZhuanti_subBean);
						mZhuanti_subBean = null;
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
		// Null if setInput throws; after a parse error, the subcolumns closed so far, without the
		// open one.
		return zhuanti_subBeans;
	}

}
