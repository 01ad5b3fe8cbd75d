/*
 * Plain holder of one comment row of the user, with string fields plus an in-memory boolean mark.
 */
package com.ms.jcy.bean;

/**
 * One comment of the user; id is the article's, cId the comment's own, isDelete the edit mark.
 */
public class GentiItem {
	private String id;
	private String cId;
	private String title;
	private String content;
	private String type;
	private String time;
	/**
	 * Starts false as the Java default, and only setDelete changes it.
	 */
	private boolean isDelete;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getcId() {
		return cId;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	/**
	 * Type and time are kept as plain text and are never parsed here.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

}
