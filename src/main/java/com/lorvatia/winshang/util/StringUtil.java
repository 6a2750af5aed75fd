package com.lorvatia.winshang.util;

import java.util.regex.Pattern;

/**
 * String checks used by the input forms.
 */
public class StringUtil {

	private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

	/** True for null or blank (whitespace only) text. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** "1" for a mobile number, "2" for an e-mail address, "3" otherwise. */
	public static String isMobileOrEmail(String str) {
		if (str != null && MOBILE.matcher(str).matches()) {
			return "1";
		}
		return isEmail(str);
	}

	/** "2" for an e-mail address, "3" otherwise. */
	public static String isEmail(String str) {
		return str != null && EMAIL.matcher(str).matches() ? "2" : "3";
	}
}
