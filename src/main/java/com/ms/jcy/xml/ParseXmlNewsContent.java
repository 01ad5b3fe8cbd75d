/*
 * Turns a news-article XML string into a list of NewsBean objects in one pull-parser pass. An
 * articleTitleInfo start tag opens a bean, and the id, articleTitle, articleTime, imgUrl and
 * articleContent elements inside it fill its fields. The matching end tag then appends the bean to
 * the list and closes it.
 */
package com.ms.jcy.xml;

import android.util.Xml;

import com.ms.jcy.bean.NewsBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 新闻接卸数据 的内容
 */
public class ParseXmlNewsContent {
	private static final String ID = "id";
	private static final String ARTICLETITLE = "articleTitle";
	private static final String ARTICLETIME = "articleTime";
	private static final String ARTICLETITLEINFO = "articleTitleInfo";
	private static final String ARTICLECONTENT = "articleContent";
	private static final String IMGURL = "imgUrl";


	public static List<NewsBean> parseXmlNewsContent(String result){
        
		// getBytes uses the platform default charset while the parser decodes UTF-8; on Android
		// both are UTF-8.
		ByteArrayInputStream in=new ByteArrayInputStream(result.getBytes());
        List<NewsBean> newsBeans=null;
        NewsBean newsBean=null;
        //创建XmlPullParser实例
        XmlPullParser  xpp = Xml.newPullParser();
        try {
			xpp.setInput(in,"UTF-8");
			//获取初始事件类型
			int eventType=xpp.getEventType();
			while (eventType!=xpp.END_DOCUMENT) {
				
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// getEventType right after setInput reports START_DOCUMENT, so the list is
					// created before any record can close.
					newsBeans=new ArrayList<NewsBean>();
					break;

				case XmlPullParser.START_TAG:
					if (ARTICLETITLEINFO.equals(xpp.getName())) {
						newsBean = new NewsBean();
					}
					if (newsBean != null) {
						if (ID.equals(xpp.getName())) {
							// nextText leaves the parser on this element's END_TAG, which the
							// following next() steps past, so only record end tags reach the
							// END_TAG case.
							newsBean.setId(xpp.nextText());
						}else if((ARTICLETITLE).equals(xpp.getName().trim())){
							newsBean.setTitle(xpp.nextText());
						}else if(ARTICLETIME.equals(xpp.getName().trim())){
							newsBean.setTime(xpp.nextText());
						}else if(IMGURL.equals(xpp.getName())){
							newsBean.setStrImgUrl(xpp.nextText());
						}else if(ARTICLECONTENT.equals(xpp.getName().trim())){
							newsBean.setArticleContent(xpp.nextText());
						}

					}
					break;
				case XmlPullParser.END_TAG:
					if (ARTICLETITLEINFO.equals(xpp.getName())) {
						newsBeans.add(newsBean);
						newsBean = null;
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
		
		// Null if setInput throws; after a parse error, only the beans closed so far.
		return newsBeans;
	}
}
