/*
 * Blank checks that treat null and whitespace-only text alike, so the two methods always return
 * opposite results for the same input.
 */
package com.dorbelia.tma.util;

public class StringUtils {

	/**
	 * 检测字符串是否为空。
	 */
	public static boolean strIsBlank(String str) {
		boolean flag = false;
		if (str == null || "".equals(str.trim())) {
			flag = true;
		}
		return flag;
	}
	/**
	 * 检测字符串是否不为空。
	 */
	public static boolean strIsNotBlank(String str) {
		boolean flag = false;
		if (str != null && str.trim().length() > 0) {
			flag = true;
		}
		return flag;
	}
}
