/*
 * Re-formats date strings. Each method parses the input with one fixed pattern and formats it with
 * the caller's pattern; formatWithWeekday also appends a weekday name taken from one of two
 * seven-entry tables. Both methods return null when parsing fails.
 */
package cn.pelderix.meetoftuhao.utils;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatter {
	/**
	 * Index 0 is Sunday, so the index is Calendar.DAY_OF_WEEK minus one.
	 */
	static String[] weekdaysSundayFirst = new String[] {StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
		StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("") };
	/**
	 * Index 0 is Monday; it is read after the day number is shifted so that Monday is 1 and Sunday
	 * is 7.
	 */
	static String[] weekdaysMondayFirst = new String[] {StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
		StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
		StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("") };
	
	public static String formatWithWeekday(String date,String format,String isAddDate){
		String time = null;
		Calendar calendar = Calendar.getInstance();
		try {
			Date date2 = new SimpleDateFormat(StringDecryptor.decrypt("")).parse(date);
			calendar.setTime(date2);
			int weekday = calendar.get(Calendar.DAY_OF_WEEK);
	    	String[] weekdays;
	    	// The table follows the default locale's first day of the week. Monday-first example:
	    	// a Sunday gives 1, which is shifted to 7 and read at index 6; a Monday gives 2,
	    	// shifted to 1, index 0.
	    	if (calendar.getFirstDayOfWeek() == Calendar.SUNDAY) {
	    		weekdays = weekdaysSundayFirst;
	    	} else {
	    		weekdays = weekdaysMondayFirst;
		        weekday = weekday - 1 == 0 ? 7 : weekday - 1;
	    	}
	    	// Only whether isAddDate is null matters: when it is not null, the formatted date is
	    	// appended a second time after the weekday.
	    	time=(new SimpleDateFormat(format)).format(date2)+StringDecryptor.decrypt("")+weekdays[--weekday] + (isAddDate!=null?((new SimpleDateFormat(format)).format(date2)):"");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
	
	public static String formatDate(String date,String format){
		String time = null;
		try {
			Date date2 = new SimpleDateFormat(StringDecryptor.decrypt("")).parse(date);
			time=(new SimpleDateFormat(format)).format(date2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
}
