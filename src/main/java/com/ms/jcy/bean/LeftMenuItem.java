/*
 * Pairs a drawable resource id with a string resource id for one left-menu row.
 */
package com.ms.jcy.bean;

public class LeftMenuItem {
	public Integer imageDrawable;
	public Integer menuStr;
}
