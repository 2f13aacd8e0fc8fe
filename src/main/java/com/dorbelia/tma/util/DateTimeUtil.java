/*
 * Converts between Date and text in five fixed patterns, each with a parse and a format method,
 * except the hint pattern, which only formats. Every call builds a new SimpleDateFormat, so no
 * formatter is shared, and text uses the default time zone and locale. Parse methods return null
 * for null or empty input, and format methods return null for a null Date.
 */
package com.dorbelia.tma.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {
	private static final String MONTH_FORMAT = "yyyy-MM";
	
	/**
	 * Separates its fields with slashes, unlike the dash-separated month and time patterns, so
	 * text from formatMinute will not parse with parseDate.
	 */
	private static final String DATE_FORMAT = "yyyy/MM/dd";
	
	private static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm";
	
	private static final String DATESEC_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	/**
	 * Leaves out the year, so this text cannot be parsed back into a full Date, and no parse
	 * method here uses it.
	 */
	private static final String NEXT_STEP_HINT_FORMAT = "MM-dd HH:mm:ss";
	
	public static Date parseMonth(String dateStr) throws ParseException {
		if (dateStr == null || dateStr.length() <= 0)
			return null;
		SimpleDateFormat dform = new SimpleDateFormat(MONTH_FORMAT);
		// Reads from the start of the string and may ignore trailing characters. Text that does
		// not match throws ParseException rather than returning null.
		return dform.parse(dateStr);
	}

	public static String formatMonth(Date date) {
		if (date == null)
			return null;
		SimpleDateFormat dform = new SimpleDateFormat(MONTH_FORMAT);
		return dform.format(date);
	}

	public static Date parseDate(String dateStr) throws ParseException {
		if (dateStr == null || dateStr.length() <= 0)
			return null;
		SimpleDateFormat dform = new SimpleDateFormat(DATE_FORMAT);
		
		return dform.parse(dateStr);
	}

	public static String formatDate(Date date) {
		if (date == null)
			return null;
		SimpleDateFormat dform = new SimpleDateFormat(DATE_FORMAT);
		return dform.format(date);
	}

	public static Date parseMinute(String timeStr) throws ParseException {
		if (timeStr == null || timeStr.length() <= 0)
			return null;
		SimpleDateFormat dform = new SimpleDateFormat(DATETIME_FORMAT);
		return dform.parse(timeStr);
	}

	public static String formatMinute(Date time) {
		if (time == null)
			return null;
		SimpleDateFormat dform = new SimpleDateFormat(DATETIME_FORMAT);
		return dform.format(time);
	}

	public static Date parseSecond(String timeStr) throws ParseException {
		if (timeStr == null || timeStr.length() <= 0)
			return null;
		SimpleDateFormat dform = new SimpleDateFormat(DATESEC_FORMAT);
		return dform.parse(timeStr);
	}

	public static String formatSecond(Date time) {
		if (time == null)
			return null;
		SimpleDateFormat dform = new SimpleDateFormat(DATESEC_FORMAT);
		return dform.format(time);
	}

	public static String formatHintDate(Date time) {
		if (time == null)
			return null;
		SimpleDateFormat dform = new SimpleDateFormat(NEXT_STEP_HINT_FORMAT);
		return dform.format(time);
	}

}
