/*
 * Holds one article row as strings; every field stays null until its setter is called, so readers
 * must expect null for any field that was not filled.
 */
package com.ms.jcy.bean;

/**
 * One article row, filled by the article list parsers (XML and JSON).
 */
public class NewsBean {
	private String id;
	private String title;
	private String time;
	private String strImgUrl;
	/**
	 * Article body text, kept beside the row's title, time and picture address.
	 */
	private String articleContent;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStrImgUrl() {
		return strImgUrl;
	}

	public void setStrImgUrl(String strImgUrl) {
		this.strImgUrl = strImgUrl;
	}

	public String getArticleContent() {
		return articleContent;
	}

	public void setArticleContent(String articleContent) {
		this.articleContent = articleContent;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
