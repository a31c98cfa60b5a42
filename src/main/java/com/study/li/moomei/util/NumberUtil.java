/*
 * Checks that a string is non-empty and made only of digit characters.
 */
package com.study.li.moomei.util;

public class NumberUtil {

	// 是否为非空的纯数字串
	public static boolean isNumeric(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			// A sign, space or decimal point fails; Character.isDigit also accepts non-ASCII
			// digits.
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
