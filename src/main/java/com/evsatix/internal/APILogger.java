package com.evsatix.internal;

import java.util.logging.Logger;

/**
 * Shared logger of the library's API calls, through java.util.logging.
 */
public class APILogger {

	private static Logger logger = Logger.getLogger(APILogger.class.getName());

	public static void info(String message) {
		logger.info(message);
	}
}
