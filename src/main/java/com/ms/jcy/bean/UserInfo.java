/*
 * Holds an account's id, name and icon as strings, read and written through plain accessors with
 * no checks.
 */
package com.ms.jcy.bean;

/**
 * The signed-in account kept in the preferences.
 */
public class UserInfo {
	private String userID;
	private String userName;
	/**
	 * The icon is kept as a string rather than as an image.
	 */
	private String userIcon;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

}
