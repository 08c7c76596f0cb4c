/*
 * Checks TBJ2EEUtils' timestamp and day.month.year date, which must match the time of the call,
 * and its lookup of a cookie by name.
 */
package com.evsatix.j2ee.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;

class TBJ2EEUtilsTest {

	@Test
	void dateAndTimestampAreThoseOfTheCall() throws InterruptedException {
		TBJ2EEUtils utils = TBJ2EEUtils.getInstance();
		// The timestamp parses as a long in milliseconds, so after sleeping 20 ms it must have
		// grown by at least 20.
		long first = Long.parseLong(utils.getTimeStamp());
		Thread.sleep(20);
		assertTrue(Long.parseLong(utils.getTimeStamp()) >= first + 20);
		Calendar now = Calendar.getInstance();
		// The expected date has no zero padding, and Calendar's zero-based month gets one added;
		// day 5 of March begins "5.3.".
		assertEquals(now.get(Calendar.DAY_OF_MONTH) + "." + (now.get(Calendar.MONTH) + 1) + "." + now.get(Calendar.YEAR),
				utils.getDateDMY());
	}

	@Test
	void cookieByNameLastWinsOrNull() {
		Cookie a = new Cookie("session", "1");
		Cookie b = new Cookie("other", "2");
		Cookie c = new Cookie("session", "3");
		Cookie[] cookies = { a, b, c };
		// Two cookies share the name "session" and the later one, c, is expected; a name that no
		// cookie has gives null.
		assertSame(c, TBJ2EEUtils.getCookie(cookies, "session"));
		assertNull(TBJ2EEUtils.getCookie(cookies, "missing"));
	}
}
