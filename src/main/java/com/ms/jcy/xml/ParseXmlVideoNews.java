/*
 * Builds VideoBean objects from a video-list XML string with one pass of a pull parser. Each
 * videoInfo element becomes one bean, its videoImgUrl, videoUrl, articleTime and articleTitle
 * children are copied in from their text, and the bean joins the list at the element's end tag.
 */
package com.ms.jcy.xml;

import android.util.Xml;

import com.ms.jcy.bean.VideoBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ParseXmlVideoNews {
	private static final String videoInfo="videoInfo";
	private static final String videoUrl="videoUrl";
	private static final String articleTime="articleTime";
	private static final String articleTitle="articleTitle";
	private static final String videoImgUrl="videoImgUrl";
	public static List<VideoBean> parseXmlVideoNews(String result){
		ByteArrayInputStream in=new ByteArrayInputStream(result.getBytes());
		List<VideoBean> videoBeans=null;
		VideoBean videoBean=null;
		XmlPullParser xpp=Xml.newPullParser();
		try {
			xpp.setInput(in, "UTF-8");
			int eventType=xpp.getEventType();
			while (eventType!=xpp.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// Created on START_DOCUMENT, the first event, so the END_TAG case below can
					// add to it.
					videoBeans=new ArrayList<VideoBean>();
					break;
                case XmlPullParser.START_TAG:
                	if (videoInfo.equals(xpp.getName())) {
						videoBean=new VideoBean();
					}
                	if (videoBean!=null) {
						if (videoImgUrl.equals(xpp.getName())) {
							// nextText stops on the child's END_TAG, and next() then moves beyond
							// it, so that tag never reaches the END_TAG case.
							videoBean.setVideoImgUrl(xpp.nextText());
						}else if(videoUrl.equals(xpp.getName())){
							videoBean.setVideoUrl(xpp.nextText());
						}else if(articleTime.equals(xpp.getName())){
							videoBean.setArticleTime(xpp.nextText());
						}else if(articleTitle.equals(xpp.getName())){
							videoBean.setArticleTitle(xpp.nextText());
						}
					}
					break;

                case XmlPullParser.END_TAG:
                	if (videoInfo.equals(xpp.getName())) {
						videoBeans.add(videoBean);
						videoBean=null;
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
		
		// Null if setInput throws, otherwise the beans finished before the document end or a parse
		// error.
		return videoBeans;
	}
}
