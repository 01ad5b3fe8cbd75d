/*
 * Plain holder of a recipient's name and zhiwei, both strings set through the setters without
 * checks.
 */
package com.ms.jcy.bean;

/**
 * One mailbox recipient: name and post.
 */
public class JczBean {
	private String name;
	private String zhiwei;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getZhiwei() {
		return zhiwei;
	}

	public void setZhiwei(String zhiwei) {
		this.zhiwei = zhiwei;
	}

}
