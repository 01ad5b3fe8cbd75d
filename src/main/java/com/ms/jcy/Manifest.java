/*
 * Declares the app's custom permission name as a string constant.
 */
package com.ms.jcy;

public final class Manifest {
	public static final class permission {
		public static final java.lang.String JPUSH_MESSAGE = "com.ms.jcy.permission.JPUSH_MESSAGE";
	}
}
