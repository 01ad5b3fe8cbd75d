/*
 * Holds the status id and message text of a post answer as strings; callers compare id as text.
 */
package com.ms.jcy.bean;

/**
 * Server answer of a post: ID is the status code ("200" on success), MESSAGE the text.
 */
public class SucessMsg {
	private String id;
	private String msg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
