package com.ms.jcy;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
