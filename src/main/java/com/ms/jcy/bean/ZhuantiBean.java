/*
 * Holds one ZhuantiBean entry: an id, a name, two URL strings, a time and an index, all kept as
 * raw strings with plain getters and setters and no parsing or checks.
 */
package com.ms.jcy.bean;

public class ZhuantiBean {
	private String sID;
	private String subName ;
	private String subImgUrl;
	/**
	 * Capitalised unlike its sibling fields; its setter assigns it without this, which works
	 * because the parameter name differs in case.
	 */
	private String SubLogUrl;
	private String subTime;
	private String indexIn;
	
	public String getsID() {
		return sID;
	}
	public void setsID(String sID) {
		this.sID = sID;
	}
	public String getSubName() {
		return subName;
	}
	public void setSubName(String subName) {
		this.subName = subName;
	}
	public String getSubImgUrl() {
		return subImgUrl;
	}
	public void setSubImgUrl(String subImgUrl) {
		this.subImgUrl = subImgUrl;
	}
	public String getSubLogUrl() {
		return SubLogUrl;
	}
	public void setSubLogUrl(String subLogUrl) {
		SubLogUrl = subLogUrl;
	}
	public String getSubTime() {
		return subTime;
	}
	public void setSubTime(String subTime) {
		this.subTime = subTime;
	}
	public String getIndexIn() {
		return indexIn;
	}
	public void setIndexIn(String indexIn) {
		this.indexIn = indexIn;
	}
	
}
