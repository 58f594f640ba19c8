package com.ixnono.util;

import java.util.Calendar;

/**
 * Dates as the server sends them ("yyyy-MM-dd HH:mm:ss").
 */
public class DateUtils {

	/**
	 * The age in years this year of someone born in the date's year (its first four characters).
	 */
	public static int getAge(String bornDate) {
		return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(bornDate.substring(0, 4));
	}
}
