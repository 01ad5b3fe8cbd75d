/*
 * Groups one Zhuanti_subBean with the list of NewsBean entries under it; the setters keep the
 * given references as they are, so a caller's list is shared, not copied.
 */
package com.ms.jcy.bean;

import java.util.List;

public class ZhuantiSubListBean {
	private Zhuanti_subBean mZhuanti_subBean;

	public Zhuanti_subBean getmZhuanti_subBean() {
		return mZhuanti_subBean;
	}

	public void setmZhuanti_subBean(Zhuanti_subBean mZhuanti_subBean) {
		this.mZhuanti_subBean = mZhuanti_subBean;
	}

	private List<NewsBean> mNewsBeans;

	public List<NewsBean> getmNewsBeans() {
		return mNewsBeans;
	}

	public void setmNewsBeans(List<NewsBean> mNewsBeans) {
		this.mNewsBeans = mNewsBeans;
	}
}
