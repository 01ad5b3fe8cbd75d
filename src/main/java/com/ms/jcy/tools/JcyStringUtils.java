/*
 * String and size helpers: an empty-string test, a whitespace stripper, and a recursive file size
 * formatted in megabytes.
 */
package com.ms.jcy.tools;

import java.io.File;
import java.text.DecimalFormat;

/**
 * @ClassName: JcyStringUtils 字符串工具类
 */
public class JcyStringUtils {

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Removes all whitespace and &amp;nbsp; as the first news list does, e.g. "a b\n&amp;nbsp;c"
	 * becomes "abc".
	 */
	public static String replaceAllBank(String str) {
		// The \\s+ pass already covers newlines, carriage returns and tabs, so &nbsp; is what the
		// later passes strip further; a null str throws on trim.
		return str.trim().replaceAll("\\s+", "").replaceAll("\n", "").replaceAll("&nbsp;", "")
				.replaceAll("\r", "").replaceAll("\t", "");
	}

	/**
	 * Size of a file or of everything under a folder in megabytes, e.g. "0 M" or "1.25 M".
	 */
	public static String getFSzie(File file) {
		DecimalFormat df = new DecimalFormat("0.##");
		// 1,310,720 bytes / 1024 / 1024 = 1.25, shown as "1.25 M"; the pattern drops trailing
		// zeros, so 2 MB shows as "2 M".
		return df.format(getSize(file) / 1024.0 / 1024.0) + " M";
	}

	private static long getSize(File file) {
		File[] files = file.listFiles();
		// listFiles returns null for a plain file or an unreadable folder, so those cases fall
		// back to file.length().
		if (files == null) {
			return file.length();
		}
		long size = 0;
		for (File f : files) {
			size += getSize(f);
		}
		return size;
	}
}
