/*
 * Static helpers for birthdays stored as eight-character yyyyMMdd strings: today's MMdd for
 * matching against the last four characters, the age reached this year, and a Chinese
 * year-month-day label.
 */
package com.brivilix.app;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期转换工具
 */
public class DateFormatChange {

	// 今天的月日，格式 MMdd，与生日字符串 yyyyMMdd 的后四位比较
	public static String getNowDateStr() {
		return new SimpleDateFormat("MMdd").format(new Date());
	}

	// 今年满的岁数：今年年份减出生年份
	public static String toBirthAge(String birthStr) {
		// Only the four year digits count, so the age is the same before and after this year's
		// birthday.
		int birthYear = Integer.parseInt(birthStr.substring(0, 4));
		return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - birthYear);
	}

	// 生日字符串 yyyyMMdd 显示为 yyyy年M月d日
	public static String toDateText(String birthStr) {
		// parseInt drops leading zeros, so a month field of "03" shows as 3.
		return birthStr.substring(0, 4) + "年" + Integer.parseInt(birthStr.substring(4, 6)) + "月"
				+ Integer.parseInt(birthStr.substring(6, 8)) + "日";
	}
}
