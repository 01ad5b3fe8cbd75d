/*
 * Plain holder of one banner article's server fields, all kept as strings and set one by one
 * through the setters with no checks.
 */
package com.ms.jcy.bean;

/**
 * One banner (rotating) article of the first news column.
 */
public class BannerNewsBean {
	private String id;
	private String title;
	private String articleUrl;
	/**
	 * A second article address kept beside articleUrl; which one is opened is left to the caller.
	 */
	private String articleUrlPhone;
	/**
	 * Address of the banner picture, kept as text.
	 */
	private String imageUrl;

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

	public String getArticleUrl() {
		return articleUrl;
	}

	public void setArticleUrl(String articleUrl) {
		this.articleUrl = articleUrl;
	}

	public String getArticleUrlPhone() {
		return articleUrlPhone;
	}

	public void setArticleUrlPhone(String articleUrlPhone) {
		this.articleUrlPhone = articleUrlPhone;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
