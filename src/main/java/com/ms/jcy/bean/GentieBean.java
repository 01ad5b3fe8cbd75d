/*
 * Pairs a single GentiItem with a list of GentiItems; both are plain references, stored and
 * returned as given with no checks or link between them.
 */
package com.ms.jcy.bean;

import java.util.List;

public class GentieBean {
	GentiItem mGentiItem;

	public GentiItem getmGentiItem() {
		return mGentiItem;
	}

	public void setmGentiItem(GentiItem mGentiItem) {
		this.mGentiItem = mGentiItem;
	}

	private List<GentiItem> mGentiItems;

	public List<GentiItem> getmGentiItems() {
		return mGentiItems;
	}

	public void setmGentiItems(List<GentiItem> mGentiItems) {
		this.mGentiItems = mGentiItems;
	}

}
