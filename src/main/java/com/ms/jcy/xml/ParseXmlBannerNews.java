/*
 * Pulls banner items out of an XML text, turning each rotateArticle element into a BannerNewsBean
 * filled from its id, imageTitle, articleUrl, articleUrlPhone and imageUrl children. A single pass
 * over pull-parser events keeps one bean open between the start and end of rotateArticle and
 * appends it when the element closes.
 */
package com.ms.jcy.xml;

import android.util.Xml;

import com.ms.jcy.bean.BannerNewsBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ParseXmlBannerNews {

	private static final String ROTATEARTICLE = "rotateArticle";
	private static final String ID = "id";
	private static final String IMAGETITLE = "imageTitle";
	private static final String ARTICLEURL = "articleUrl";
	private static final String IMAGEURL = "imageUrl";
	private static final String ARTICLEURLPHONE = "articleUrlPhone";
	
	public static List<BannerNewsBean> parseXmlBannerNews(String result){

		// getBytes uses the platform charset, which is UTF-8 on Android, matching the encoding
		// given to setInput below.
		ByteArrayInputStream in =  new ByteArrayInputStream(result.getBytes());
		List<BannerNewsBean> bannerNewsBeans = null;
		BannerNewsBean bannerNewsBean = null;
		
		XmlPullParser xpp = Xml.newPullParser();
		try {
			xpp.setInput(in, "UTF-8");
			// A freshly set input reports START_DOCUMENT first, so the list is created before any
			// tag is seen.
			int event = xpp.getEventType();
			
			 while (event != XmlPullParser.END_DOCUMENT) {
		            switch (event) {
		            case XmlPullParser.START_DOCUMENT:
		            	bannerNewsBeans = new ArrayList<BannerNewsBean>();
		                break;
		            case XmlPullParser.END_DOCUMENT:
		                break;
		            case XmlPullParser.START_TAG:		             	
		                if (ROTATEARTICLE.equals(xpp.getName())) {
		                	bannerNewsBean = new BannerNewsBean();
		                }
		                // Child tags count only inside an open rotateArticle, and matching tags
		                // outside one are ignored. nextText reads the element's text and leaves
		                // the parser on its end tag; it throws if the element holds nested tags,
		                // which ends the parse.
		                if(bannerNewsBean != null){
		                	if(ID.equals(xpp.getName())){
		                		bannerNewsBean.setId(xpp.nextText());
		                	}else if(IMAGETITLE.equals(xpp.getName())){
		                		bannerNewsBean.setTitle(xpp.nextText());
		                	}else if(ARTICLEURL.equals(xpp.getName())){
		                		bannerNewsBean.setArticleUrl(xpp.nextText());
		                	}
		                	else if(ARTICLEURLPHONE.equals(xpp.getName())){
		                		bannerNewsBean.setArticleUrlPhone(xpp.nextText());
		                	}else if(IMAGEURL.equals(xpp.getName())){
		                		bannerNewsBean.setImageUrl(xpp.nextText());
		                	}
		                }
		                break;
		                case XmlPullParser.END_TAG:
		                	if(ROTATEARTICLE.equals(xpp.getName())){
		                	// Example:
		                	// <rotateArticle><id>7</id><imageTitle>T</imageTitle></rotateArticle>
		                	// adds one bean with id 7 and title T, leaving its other fields unset.
		                	bannerNewsBeans.add(bannerNewsBean);
		                	bannerNewsBean = null;
		                	}
		                	break;
		            }
		          event =xpp.next();
		        }      
			 
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	
		// After a parse or read error, the items already closed are returned and a half-built
		// current one is dropped; the result is null only if the failure came before
		// START_DOCUMENT was handled.
		return bannerNewsBeans;
	}
}
