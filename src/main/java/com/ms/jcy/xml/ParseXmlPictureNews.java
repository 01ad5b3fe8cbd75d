/*
 * Parses a picture-news list XML string into PictrueNewsItem objects, one per ImagearticleInfo
 * element. A pull parser walks the events once: the record's start tag creates the current item,
 * and the id, articleTitle, articleTime, imgUrl1, imgUrl2 and imgCount children fill it from their
 * text. The record's end tag adds the item to the list.
 */
package com.ms.jcy.xml;

import android.util.Xml;

import com.ms.jcy.bean.PictrueNewsItem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ParseXmlPictureNews {
  private static final String ImagearticleInfo="ImagearticleInfo";
  private static final String id="id";
  private static final String articleTitle="articleTitle";
  private static final String articleTime="articleTime";
  private static final String imgUrl1="imgUrl1";
  private static final String imgUrl2="imgUrl2";
  private static final String imgCount="imgCount";
  public static List<PictrueNewsItem> parseXmlPictureNews(String result){
	  // Bytes come from the platform default charset and are read back as UTF-8, which agree on
	  // Android.
	  ByteArrayInputStream in = new ByteArrayInputStream(result.getBytes());
	  List<PictrueNewsItem> pictrueNewsItems=null;
	  PictrueNewsItem pictrueNewsItemBean=null;
	// 创建XmlPullParser实例
		XmlPullParser xpp = Xml.newPullParser();
		try {
			xpp.setInput(in, "UTF-8");
			int eventType = xpp.getEventType();
			while (eventType != xpp.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The list is made on the first event, START_DOCUMENT, before any item can be
					// added.
					pictrueNewsItems=new ArrayList<PictrueNewsItem>();
					break;
				case XmlPullParser.START_TAG:
					if (ImagearticleInfo.equals(xpp.getName())) {
						pictrueNewsItemBean = new PictrueNewsItem();
					}
					// Children seen while no item is open are ignored, and a repeated child calls
					// its setter again with the later text.
					if (pictrueNewsItemBean != null) {
						if (articleTitle.equals(xpp.getName())) {
							pictrueNewsItemBean.setArticleTitle(xpp.nextText());
						} else if (id.equals(xpp.getName())) {
							pictrueNewsItemBean.setId(xpp.nextText());

						} else if (articleTime.equals(xpp.getName())) {
							pictrueNewsItemBean.setArticleTime(xpp.nextText());

						} else if (imgUrl1.equals(xpp.getName())) {
							pictrueNewsItemBean.setImgUrl1(xpp.nextText());

						} else if (imgUrl2.equals(xpp.getName())) {
							pictrueNewsItemBean.setImgUrl2(xpp.nextText());

						} else if (imgCount.equals(xpp.getName())) {
							pictrueNewsItemBean.setImgCount(xpp.nextText());
						}

					}
					break;

				case XmlPullParser.END_TAG:
					if (ImagearticleInfo.equals(xpp.getName())) {
						// The item is added whole at its end tag and the reference cleared, so
						// tags after the record cannot reach it.
						pictrueNewsItems.add(pictrueNewsItemBean);
						pictrueNewsItemBean = null;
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
	  // Null when setInput throws; after a parse error, the items finished so far.
	  return pictrueNewsItems;
  }
}
