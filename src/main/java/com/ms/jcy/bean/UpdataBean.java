/*
 * Holds only the server's version code, as a string that must be parsed before it can be compared
 * with an int version.
 */
package com.ms.jcy.bean;

/**
 * Version on the server; versionCode is kept as text.
 */
public class UpdataBean {
	private String versionCode;

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

}
