package com.ixnono.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Dates as the server sends them ("yyyy-MM-dd HH:mm:ss").
 */
public class DateUtils {

	/**
	 * The age in whole years today of someone born on the date (its first ten characters), one
	 * less until this year's birthday has come.
	 */
	public static int getAge(String bornDate) {
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - Integer.parseInt(bornDate.substring(0, 4));
		if (new SimpleDateFormat("MM-dd").format(now.getTime()).compareTo(bornDate.substring(5, 10)) < 0) {
			age--;
		}
		return age;
	}
}
