/*
 * A process-wide mutable string, null until something assigns it.
 */
package com.study.li.moomei.util;

public class ConfigHolder {

	public static String value = null ;

}
