/*
 * Pairs a picture address with its caption, both strings set and read through plain accessors.
 */
package com.ms.jcy.bean;

/**
 * One picture of a picture article and its caption.
 */
public class PictrueContentBean {
	private String picUrl;
	private String picTitle;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPicTitle() {
		return picTitle;
	}

	public void setPicTitle(String picTitle) {
		this.picTitle = picTitle;
	}

}
