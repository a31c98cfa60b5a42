/*
 * Date formatting helpers that use the device's default time zone, plus a lookup from month and
 * day to a zodiac sign.
 */
package com.study.li.moomei.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	private static String fileNameFormat = "yyyy-MM-dd_HH-mm-ss";

	public static String formatDate(long timestamp) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// SimpleDateFormat accepts a Number here and treats it as epoch milliseconds.
		return format.format(timestamp);

	}
	public  static String formatRelativeTime(long timestamp){
		long  now=new Date().getTime();
		long dt= now-timestamp;
	    // Converts to seconds; a future timestamp gives a negative dt and lands in the first
	    // branch. Example: 90 s ago gives dt 90, which passes the first check, and 90/60 yields
	    // "1分钟前".
	    dt=dt/1000;
	    if (dt<60){
	    	return "刚刚";
	    }
	    if (dt<60*60){
	    	return (dt/60)+"分钟前";
	    }
	    // The same calendar day as now gives "今天 HH:mm"; another day in the same year drops the
	    // year; older times include it.
	    if (new Date(timestamp).getDate() == new Date().getDate()
	    		&& new Date(timestamp).getMonth() == new Date().getMonth()
	    		&& new Date(timestamp).getYear() == new Date().getYear()){
	    	SimpleDateFormat format = new SimpleDateFormat("HH:mm");
	    	return "今天 "+format.format(new Date(timestamp));
	    }
	    if (new Date(timestamp).getYear() == new Date().getYear()){
	    	SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
	    	return format.format(new Date(timestamp));
	    }
	   
	    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    	return format.format(new Date(timestamp));
	}
	public static String currentTimestamp() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		return format.format(new Date());
	}

	/**
	 * month must be 1 to 12. A day on or before the month's edge day belongs to the previous sign:
	 * January 15 gives index 0, January 25 gives 1, and December 25 gives 12, which is why the
	 * table repeats its first sign.
	 */
	public static String getZodiac(int month, int day) {
		String[] constellationArr = { "魔羯座", "水瓶座", "双鱼座", "牡羊座", "金牛座", "双子座",
				"巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座" };
		// 各月的星座分界日，当日及之前属于上一个星座
		int[] constellationEdgeDay = { 20, 18, 20, 20, 20, 21, 22, 22, 22, 22,
				21, 21 };
		if (day <= constellationEdgeDay[month - 1]) {
			month = month - 1;
		}
		if (month >= 0) {
			return constellationArr[month];
		}
		return constellationArr[11];

	}
}
