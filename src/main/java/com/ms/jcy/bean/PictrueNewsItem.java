/*
 * Holds one picture article row as strings, including two preview picture addresses and the
 * picture count.
 */
package com.ms.jcy.bean;

/**
 * One picture article row: two preview images and the picture count.
 */
public class PictrueNewsItem {
	private String id;
	private String articleTitle;
	private String articleTime;
	/**
	 * imgUrl1 and imgUrl2 are separate fields, so a row holds at most two previews.
	 */
	private String imgUrl1;
	private String imgUrl2;
	/**
	 * The count is text, so it must be parsed before any arithmetic.
	 */
	private String imgCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getArticleTime() {
		return articleTime;
	}

	public void setArticleTime(String articleTime) {
		this.articleTime = articleTime;
	}

	public String getImgUrl1() {
		return imgUrl1;
	}

	public void setImgUrl1(String imgUrl1) {
		this.imgUrl1 = imgUrl1;
	}

	public String getImgUrl2() {
		return imgUrl2;
	}

	public void setImgUrl2(String imgUrl2) {
		this.imgUrl2 = imgUrl2;
	}

	public String getImgCount() {
		return imgCount;
	}

	public void setImgCount(String imgCount) {
		this.imgCount = imgCount;
	}

}
