/*
 * Checks ProfilerX's main method and its timing strings. The first test captures messages from
 * ProfilerX's own Logger through a handler that is added for the call and removed in finally. The
 * second test times a real sleep of a little over a second.
 */
package com.evsatix.profiling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class ProfilerXTest {

	@Test
	void mainLogsStartAndRemainingTime() {
		List<String> messages = new ArrayList<>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) { messages.add(record.getMessage()); }
			public void flush() {}
			public void close() {}
		};
		Logger logger = Logger.getLogger(ProfilerX.class.getName());
		logger.addHandler(handler);
		try {
			ProfilerX.main(new String[0]);
		} finally {
			logger.removeHandler(handler);
		}
		// The start message must be the first one logged.
		assertEquals("Prof Start", messages.get(0));
		// half done after about 100 ms: about 100 ms remain
		assertEquals("1  getExpectedRemainingTime   (hh:mm:ss) 00:00:00", messages.get(1));
	}

	@Test
	void remainingTimeAndDurations() throws InterruptedException {
		ProfilerX prof = new ProfilerX(true);
		prof.start();
		// At zero progress there is nothing to extrapolate from, so the estimate is empty.
		assertEquals("", prof.getExpectedRemainingTime(0));
		Thread.sleep(1100);
		// a quarter done after 1.1 s leaves 3.3 s
		assertEquals(" (hh:mm:ss) 00:00:03", prof.getExpectedRemainingTime(0.25));
		// The millisecond figure must have four digits in brackets, so it lies between 1000 and
		// 1999 ms.
		assertTrue(prof.getDurationString().matches("\\[1\\d\\d\\d ms\\]"), prof.getDurationString());
		assertTrue(prof.getDuationStringSeconds().matches(" 00:01:\\d\\d"), prof.getDuationStringSeconds());
		// stop returns nanoseconds, and 1.1 s is 1,100,000,000 ns.
		assertTrue(prof.stop() >= 1100_000_000L);
	}
}
