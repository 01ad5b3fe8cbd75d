/*
 * Holds one topic sub-column as four strings: cid, sid, the sub-column name and a note, all set
 * through plain setters.
 */
package com.ms.jcy.bean;

/**
 * One sub-column of a topic.
 */
public class Zhuanti_subBean {
	private String cid;
	private String subCName;
	/**
	 * cid and sid are separate ids; neither is checked or parsed here.
	 */
	private String sid;
	private String note;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getSubCName() {
		return subCName;
	}

	public void setSubCName(String subCName) {
		this.subCName = subCName;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
