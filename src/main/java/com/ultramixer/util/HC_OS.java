package com.ultramixer.util;

/**
 * Tells which operating system runs, read from the os.name system property, so that a run with
 * -Dos.name=... takes that system's branch.
 */
public class HC_OS {

	private static String osName() {
		return System.getProperty("os.name", "").toLowerCase();
	}

	public static boolean isWindows() {
		return osName().startsWith("windows");
	}

	public static boolean isMacOSX() {
		return osName().startsWith("mac");
	}

	public static boolean isLinux() {
		return osName().startsWith("linux");
	}
}
