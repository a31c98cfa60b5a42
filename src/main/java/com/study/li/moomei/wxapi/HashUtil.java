/*
 * Computes MD5 digests of strings as lowercase hexadecimal, two characters per byte, so a 16-byte
 * digest becomes 32 characters.
 */
package com.study.li.moomei.wxapi;

import java.security.MessageDigest;

public class HashUtil {
	
	private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5",
	    "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

	// 返回小写十六进制字符串
	private static String toHex(byte[] bytes) {

		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
		ret.append(byteToHex(bytes[i]));
		}
		return ret.toString();
	} 

	// 单个字节转为两位十六进制字符
	private static String byteToHex(byte b) {
		// Java bytes are signed, so negatives are shifted into 0..255: -1 becomes 255, giving m=15
		// and n=15, which is ff.
		int ret = b;
		if (ret < 0) {
			ret += 256;
		}
		int m = ret / 16;
		int n = ret % 16;
		return HEX_DIGITS[m] + HEX_DIGITS[n];
		}

	public static String md5(String plainText, String charset) {
		String md5Value = null;
		 try {
		 md5Value = new String(plainText);
		 MessageDigest md = MessageDigest.getInstance("MD5");
		// A null or empty charset falls back to the platform default encoding.
		if (charset != null && !"".equals(charset)) {
			 md5Value = toHex(md.digest(md5Value.getBytes(charset)));
		 } else {
		 md5Value = toHex(md.digest(md5Value.getBytes()));
		}
		 } catch (Exception e) {
		}
		 return md5Value;
		}

}
