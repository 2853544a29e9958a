/*
 * Turns a "/Date(...)/" string into two-digit day and month strings. It strips the wrapper and the
 * last five characters, reads the rest as epoch milliseconds and formats it in the default time
 * zone.
 */
package com.lorberel.nigouwohui.applib.moment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static String[] splitDayMonth(String time){
		time = time.replace("/Date(", "").replace(")/", "");
		time = time.substring(0,time.length()-5);
		Date date = new Date(Long.parseLong(time));
		SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
		SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
		return new String[] {dayFormat.format(date),monthFormat.format(date)};
	}

}
