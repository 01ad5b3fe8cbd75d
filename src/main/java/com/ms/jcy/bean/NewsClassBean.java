/*
 * Holds one news column as three strings; NewsContentFragment passes getId to each column page and
 * shows getName as the tab title.
 */
package com.ms.jcy.bean;

/**
 * One news column (cid, columnNmae, note of the column list).
 */
public class NewsClassBean {
	private String id;
	private String name;
	private String note;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
