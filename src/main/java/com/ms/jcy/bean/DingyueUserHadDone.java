/*
 * Holds the two string fields of the subscription-check answer, set and read through plain
 * accessors with no checks.
 */
package com.ms.jcy.bean;

/**
 * Answer of the had-subscribed check; isDone holds MESSAGE ("false" when never subscribed).
 */
public class DingyueUserHadDone {
	private String id;
	/**
	 * This is a string, not a boolean, so callers must compare the text.
	 */
	private String isDone;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsDone() {
		return isDone;
	}

	public void setIsDone(String isDone) {
		this.isDone = isDone;
	}

}
