package com.evsatix.java.lang;

import java.lang.management.ManagementFactory;

public class RunTime_HC {

	/**
	 * Returns the PID of the running JVM, taken from the runtime name
	 * 
	 * @return PID, returns -1 if the PID can't be parsed as an int
	 */
	public static int getPID() {
		// The runtime name commonly has the form pid@host, so the text before "@" is parsed as the
		// PID.
		String processName = ManagementFactory
				.getRuntimeMXBean().getName();
		String pid = processName.substring(0, processName.indexOf("@"));
		try {
			return Integer.parseInt(pid);
		} catch (NumberFormatException exc) {
		}
		return -1;

	}

}
