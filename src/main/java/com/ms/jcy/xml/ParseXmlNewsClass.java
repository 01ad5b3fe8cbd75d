/*
 * Pulls news columns out of an XML text, turning each columnInfo element into a NewsClassBean
 * whose id, name and note come from its cid, columnNmae and note children. It uses the same event
 * loop as the banner parser, opening a bean at the columnInfo start and appending it at the
 * columnInfo end.
 */
package com.ms.jcy.xml;

import android.util.Xml;

import com.ms.jcy.bean.NewsClassBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ParseXmlNewsClass {
	/**
	 * Element names are compared with equals, so a tag matches only with exactly this spelling and
	 * case.
	 */
	private static final String COLUMNINFO = "columnInfo";
	private static final String CID = "cid";
	private static final String COLUMNNMAE = "columnNmae";
	private static final String NOTE = "note";
	
	public static List<NewsClassBean> parseXmlNewsClass(String result){

		ByteArrayInputStream in =  new ByteArrayInputStream(result.getBytes());
		List<NewsClassBean> newsClassBeans = null;
		NewsClassBean newsClassBean = null;
		
		XmlPullParser xpp = Xml.newPullParser();
		try {
			xpp.setInput(in, "UTF-8");
			int event = xpp.getEventType();
			
			 while (event != XmlPullParser.END_DOCUMENT) {
		            switch (event) {
		            case XmlPullParser.START_DOCUMENT:
		            	newsClassBeans = new ArrayList<NewsClassBean>();
		                break;
		            case XmlPullParser.END_DOCUMENT:
		                break;
		            case XmlPullParser.START_TAG:		             	
		                if (COLUMNINFO.equals(xpp.getName())) {
		                	newsClassBean = new NewsClassBean();
		                }
		                // Children are read only while a columnInfo is open, and nextText consumes
		                // everything up to the child's end tag.
		                if(newsClassBean != null){
		                	if(CID.equals(xpp.getName())){
		                		newsClassBean.setId(xpp.nextText());
		                	}else if(COLUMNNMAE.equals(xpp.getName())){
		                		newsClassBean.setName(xpp.nextText());
		                	}else if(NOTE.equals(xpp.getName())){
		                		newsClassBean.setNote(xpp.nextText());
		                	}
		                }
		                break;
		                case XmlPullParser.END_TAG:
		                	if(COLUMNINFO.equals(xpp.getName())){
		                		// Example:
		                		// <columnInfo><cid>3</cid><columnNmae>A</columnNmae></columnInfo>
		                		// adds a bean with id 3, name A and no note.
		                		newsClassBeans.add(newsClassBean);
		                		newsClassBean = null;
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
		// After an XML or read error, the beans closed so far are returned; the list is null only
		// if the failure came before the first event was handled.
		return newsClassBeans;
	}
}
