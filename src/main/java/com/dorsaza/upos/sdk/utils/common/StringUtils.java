package com.dorsaza.upos.sdk.utils.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * String checks used by the managers' argument checks.
 */
public class StringUtils {

	/**
	 * True when the string is not empty and holds only the digits 0-9.
	 */
	public static boolean isDecStr(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * The current time as yyyy-MM-dd HH:mm:ss.SSS, for logs.
	 */
	public static String getSystemTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
	}
}
