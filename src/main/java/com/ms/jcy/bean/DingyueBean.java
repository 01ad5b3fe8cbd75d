/*
 * Holds one subscription column from the subscription list: its display name, the CID sent in
 * requests, and a subscribed flag that starts false.
 */
package com.ms.jcy.bean;

public class DingyueBean {
	private String COLUMNNAME;// 栏目名称
	private String CID;
	private boolean isDingyue = false;

	public String getCOLUMNNAME() {
		return COLUMNNAME;
	}

	public void setCOLUMNNAME(String cOLUMNNAME) {
		COLUMNNAME = cOLUMNNAME;
	}

	public String getCID() {
		return CID;
	}

	public void setCID(String cID) {
		CID = cID;
	}

	public boolean isDingyue() {
		return isDingyue;
	}

	public void setDingyue(boolean isDingyue) {
		this.isDingyue = isDingyue;
	}

}
