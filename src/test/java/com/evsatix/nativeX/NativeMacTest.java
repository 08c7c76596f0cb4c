/*
 * Drives Native_HC's macOS branch on a Linux host by setting os.name to "Mac OS X" and user.home
 * to a temporary folder. It then checks launching an app script, the Mac folder layout, the bundle
 * path derived from user.dir and process killing. Finally it sets os.name to "SunOS", where
 * killing reports false. These system properties are not restored afterwards.
 */
package com.evsatix.nativeX;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Native_HC's macOS branch, on stubs/bin/open and the JNativeMac stand-in.
 */
class NativeMacTest {

	@Test
	void macBranch(@TempDir File home) throws Exception {
		// started first: the JDK picks its way of starting processes from the real os.name
		Process sleep = new ProcessBuilder("sleep", "60").start();
		System.setProperty("os.name", "Mac OS X");
		System.setProperty("user.home", home.getPath());

		File marker = new File(home, "started");
		File script = new File(home, "App.command");
		Files.writeString(script.toPath(), "#!/bin/sh\ntouch \"$(dirname \"$0\")/started\"\n");
		script.setExecutable(true);
		// The script writes its marker beside itself through dirname "$0", whatever its working
		// folder.
		assertTrue(Native_HC.openApplication(script, false));
		for (int i = 0; i < 100 && !marker.exists(); i++) Thread.sleep(50);
		assertTrue(marker.exists());
		assertTrue(Native_HC.openFileInExplorer(script));

		// the music folder is not made, so the home folder stands in until it exists
		assertEquals(home, Native_HC.getMusicDirectory());
		new File(home, "Music").mkdir();
		// Creating the Music folder switches the result from home to that folder.
		assertEquals(new File(home, "Music"), Native_HC.getMusicDirectory());
		assertEquals(new File(home, "Documents"), Native_HC.getUserDataDirectory());
		assertEquals(home, Native_HC.getUserHomeDirectory());
		// This static field chooses the preferences folder: Application Support for TYPE2,
		// Preferences for TYPE1.
		Native_HC.preferencesDirectoryType = Native_HC.PREFERENCES_DIRECTORY_TYPE2;
		assertEquals(new File(home, "Library/Application Support"), Native_HC.getPreferencesDirectory());
		Native_HC.preferencesDirectoryType = Native_HC.PREFERENCES_DIRECTORY_TYPE1;
		assertEquals(new File(home, "Library/Preferences"), Native_HC.getPreferencesDirectory());
		// Asking for the Preferences folder also creates it.
		assertTrue(new File(home, "Library/Preferences").isDirectory());

		System.setProperty("user.dir", "/Applications/Player.app/Contents/Resources");
		// The application path is the .app bundle, two levels above Contents/Resources in
		// user.dir.
		assertEquals(new File("/Applications/Player.app"), Native_HC.getPathToApplication());

		assertTrue(Native_HC.killProcess((int) sleep.pid()));
		assertTrue(sleep.waitFor(10, TimeUnit.SECONDS));

		System.setProperty("os.name", "SunOS");
		// On SunOS killing a process reports false, even for pid 1.
		assertFalse(Native_HC.killProcess(1));
	}
}
