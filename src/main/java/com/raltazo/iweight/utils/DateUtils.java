/*
 * Derives calendar values for display: the current week number and year, a Sunday-to-Saturday
 * range around a given date, and a date as text or as a yyyyMMdd number. Each method builds its
 * own Calendar or SimpleDateFormat, so nothing is shared between calls. Results use the device's
 * default time zone; the date formatters use US locale.
 */
package com.raltazo.iweight.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	/**
	 * setTime replaces the instant, so the week number is computed from now. WEEK_OF_YEAR follows
	 * the default locale's first day of week and minimal days, so the same day can give different
	 * numbers on different devices.
	 */
	public static int getWeekNo() {
		Calendar calendar = Calendar.getInstance(); // 获取当前日期
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);  // 星期一
        calendar.setTime(new Date());
        int noWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        return noWeek;
	} 
	public static int getYear() {
		Calendar calendar = Calendar.getInstance(); // 获取当前日期
        calendar.setTime(new Date());
        int year = calendar.get(Calendar.YEAR);
        return year;
	}
    private static Calendar getCalendarFormYear(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.YEAR, year);
        return calendar;
    }

    private static String getStartDayOfWeekNo(int year, int weekNo) {
        Calendar cal = getCalendarFormYear(year);
        cal.set(Calendar.WEEK_OF_YEAR, weekNo);
        return formatDate(cal);
    }
    private static String getEndDayOfWeekNo(int year, int weekNo) {
        Calendar cal = getCalendarFormYear(year);
        cal.set(Calendar.WEEK_OF_YEAR, weekNo);
        cal.add(Calendar.DAY_OF_WEEK, 6);
        return formatDate(cal);
    }
    /**
     * Prints a zero-padded month and day with no year.
     */
    private static String formatDate(Calendar calendar) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd",Locale.US);
        return formatter.format(calendar.getTimeInMillis());
    } 
    @SuppressLint("SimpleDateFormat")
	public static String getWeek(String sdate,int year,int weekNo) {
        try {
            Calendar cal = Calendar.getInstance();
            // A Sunday start keeps the two DAY_OF_WEEK sets below inside one Sunday-to-Saturday
            // week: setting SUNDAY moves back and setting SATURDAY moves forward. With a Monday
            // start, SUNDAY would land after the date.
            cal.setFirstDayOfWeek(Calendar.SUNDAY);
            // 再转换为时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd",Locale.US);
            // sdate must match yyyy/MM/dd; a ParseException makes the method return an empty
            // string.
            cal.setTime(sdf.parse(sdate));
            sdf.applyPattern("MM/dd"); 
            // 获得这个时间的这一周的星期日日期 
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            String sunday = sdf.format(cal.getTime());
            // 获得这一周的星期六日期
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            String saturday = sdf.format(cal.getTime());
            // The result has the form MM/dd-MM/dd; e.g. a Tuesday input gives the Sunday two days
            // earlier and the Saturday four days later, even across a month or year boundary.
            return sunday + "-" + saturday;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
    @SuppressLint("SimpleDateFormat")
	public static String getDateDay(String date){
    	// new Date(String) is the deprecated parser and throws IllegalArgumentException on text it
    	// cannot read. The output is yyyy-MM-dd in the default time zone.
    	return new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(new Date(date));
    }
    @SuppressLint("SimpleDateFormat")
	public static String getDate(){
    	// Today's date in the default time zone.
    	return new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(System.currentTimeMillis());
    }
    /**
     * 
     * @param date {@link System#currentTimeMillis()}
     * @return 格式是年月日  例子20161025
     */
    public static long getDateDay(Long date){
    	// Formats to eight digits and parses them as a number, so later days give larger values
    	// and numeric comparison keeps calendar order.
    	return Long.parseLong(new SimpleDateFormat("yyyyMMdd",Locale.US).format(date));
    }
}
