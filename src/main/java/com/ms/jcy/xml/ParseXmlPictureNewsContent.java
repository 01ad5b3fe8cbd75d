/*
 * Reads a picture-article XML string into PictrueContentBean objects. Each bean is built from one
 * imageArtcle element's imgUrl and imgTitle children and is added to the list when that element
 * ends.
 */
package com.ms.jcy.xml;

import android.util.Xml;

import com.ms.jcy.bean.PictrueContentBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ParseXmlPictureNewsContent {
	private static final String imageArtcle="imageArtcle";
	private static final  String imgUrl="imgUrl";
	private static final String imgTitle="imgTitle";
	public static List<PictrueContentBean> parseXmlPictureNewsContent(String result){
		ByteArrayInputStream in=new ByteArrayInputStream(result.getBytes());
		List<PictrueContentBean> pictrueContentBeans=null;
		PictrueContentBean pictrueContentBean=null;
		XmlPullParser xpp=Xml.newPullParser();
		try {
			xpp.setInput(in, "UTF-8");
			int eventType=xpp.getEventType();
			while (eventType!=xpp.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					pictrueContentBeans=new ArrayList<PictrueContentBean>();
					break;
				case XmlPullParser.START_TAG:
					// A new imageArtcle start tag replaces any bean still open.
					if (imageArtcle.equals(xpp.getName())) {
						pictrueContentBean=new PictrueContentBean();
					}
					if (pictrueContentBean!=null) {
						if (imgUrl.equals(xpp.getName())) {
							pictrueContentBean.setPicUrl(xpp.nextText());
						}else if(imgTitle.equals(xpp.getName())){
							// String.replace matches literal text, not a regex, so this removes
							// the two-character sequences backslash-s and backslash-n before trim
							// strips outer whitespace; for example, the title text a\nb followed
							// by a space becomes ab.
							pictrueContentBean.setPicTitle(xpp.nextText().replace( "\\s", "").replace("\\n", "").trim());
						}
					}
					break;

				case XmlPullParser.END_TAG:
					if (imageArtcle.equals(xpp.getName())) {
						pictrueContentBeans.add(pictrueContentBean);
						pictrueContentBean=null;
					}
					break;
				}
				eventType=xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null if setInput throws; beans closed before a parse error are kept.
		return pictrueContentBeans;
	}
}
