package com.evsatix.j2ee.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Calendar;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;

class TBJ2EEUtilsTest {

	@Test
	void dateAndTimestampComeFromOneCalendar() {
		TBJ2EEUtils utils = TBJ2EEUtils.getInstance();
		Calendar cal = utils.getCalendar();
		cal.set(2024, Calendar.MARCH, 5);
		assertEquals("5.3.2024", utils.getDateDMY());
		assertEquals(String.valueOf(cal.getTimeInMillis()), utils.getTimeStamp());
	}

	@Test
	void cookieByNameLastWinsOrNull() {
		Cookie a = new Cookie("session", "1");
		Cookie b = new Cookie("other", "2");
		Cookie c = new Cookie("session", "3");
		Cookie[] cookies = { a, b, c };
		assertSame(c, TBJ2EEUtils.getCookie(cookies, "session"));
		assertNull(TBJ2EEUtils.getCookie(cookies, "missing"));
	}
}
