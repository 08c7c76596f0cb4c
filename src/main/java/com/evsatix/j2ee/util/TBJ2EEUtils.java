package com.evsatix.j2ee.util;

import java.util.Calendar;

import javax.servlet.http.Cookie;

public class TBJ2EEUtils {
	private static TBJ2EEUtils instance;
	private Calendar calendar;
		
	/**
	 * Returns the one shared instance. Synchronized so that concurrent first calls cannot create
	 * two instances.
	 */
	public synchronized static TBJ2EEUtils getInstance () {
		if (instance == null) {
			instance = new TBJ2EEUtils();
		}
		return instance;
	}
	
	private TBJ2EEUtils () {
	}
	
	public String getDateDMY () {
		StringBuffer sb = new StringBuffer();
		Calendar cal = getCalendar();
		sb.append(cal.get(Calendar.DAY_OF_MONTH));
		sb.append(".");
		// Calendar.MONTH is zero-based
		sb.append(cal.get(Calendar.MONTH) + 1);
		sb.append(".");
		sb.append(cal.get(Calendar.YEAR));
		return sb.toString();
	}
	
	/**
	 * A new calendar at the current time on every call, so each date and timestamp is that of its
	 * own call.
	 */
	public Calendar getCalendar () {
		calendar = Calendar.getInstance();
		return calendar;
	}
	
	/**
	 * cookies must not be null. If several cookies share the name, the last one wins. Returns null
	 * if none matches.
	 */
	public static Cookie getCookie (Cookie[] cookies, String name) {
		Cookie c = null;
		for (int i = 0; i < cookies.length; i++) {
			if (cookies[i].getName().equals(name)) {
				c = cookies[i];
			}
		}
		return c;
	}
	
	public String getTimeStamp () {
		return String.valueOf(getCalendar().getTimeInMillis());
	}
}
