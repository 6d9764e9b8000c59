package com.ld.zxw.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class DateUtil {

	private static Logger log = Logger.getLogger(DateUtil.class);

	/**
	 * 当前时间(毫秒)
	 */
	public static long getTime() {
		return System.currentTimeMillis();
	}

	/**
	 * 记录耗时: logs the label and the milliseconds since start
	 */
	public static void timeConsuming(String label, long start) {
		log.info(label + ":" + (getTime() - start) + "ms");
	}

	/**
	 * 字符串转时间, "yyyy-MM-dd HH:mm:ss"; text that does not parse is logged and gives null
	 */
	public static Date stringToDate(String str) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str);
		} catch (ParseException e) {
			log.error("stringToDate", e);
		}
		return null;
	}
}
