/*
 * Holds one video row as four strings: the preview picture address, the video address, and the
 * title and time shown in the row.
 */
package com.ms.jcy.bean;

/**
 * One video row of the picture-reading section.
 */
public class VideoBean {
	private String videoImgUrl;
	/**
	 * Separate from videoImgUrl: that field is for the preview picture, and this one is for the
	 * video itself.
	 */
	private String videoUrl;
	private String articleTime;
	private String articleTitle;

	public String getVideoImgUrl() {
		return videoImgUrl;
	}

	public void setVideoImgUrl(String videoImgUrl) {
		this.videoImgUrl = videoImgUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getArticleTime() {
		return articleTime;
	}

	public void setArticleTime(String articleTime) {
		this.articleTime = articleTime;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

}
