/*
 * Tests Native_HC's Linux behaviour with user.home pointed at a temporary folder. Desktop actions
 * are checked by polling the log file named in the DESKTOP_OPEN_LOG environment variable for the
 * exact argument that was opened. Other tests start real processes, delete and trash files, and
 * read folder paths and the application icon. The user.home and app.launcher.file properties stay
 * set after the tests.
 */
package com.evsatix.nativeX;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Image;
import java.awt.Taskbar;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Native_HC on Linux: the desktop jobs reach stubs/bin/desktop-open through stubs/desktop.
 */
class NativeLinuxTest {

	@TempDir
	File home;

	@BeforeEach
	void homeInTemp() {
		// Set before each test so every folder helper resolves into this test's folder.
		System.setProperty("user.home", home.getPath());
	}

	/**
	 * Polls up to 200 times at 50 ms for a log line exactly equal to the argument, then fails.
	 */
	static void awaitLine(String line) throws Exception {
		Path log = Path.of(System.getenv("DESKTOP_OPEN_LOG"));
		for (int i = 0; i < 200; i++) {
			if (Files.exists(log) && Files.readAllLines(log).contains(line)) return;
			Thread.sleep(50);
		}
		throw new AssertionError("desktop-open was not asked to open " + line);
	}

	@Test
	void desktopOpensLinksFoldersAndFiles() throws Exception {
		File file = new File(home, "notes.txt");
		Files.writeString(file.toPath(), "notes");
		assertTrue(Native_HC.openURIInBrowser(new URI("http://localhost/page")));
		awaitLine("http://localhost/page");
		assertTrue(Native_HC.openURLInBrowser(new URI("https://localhost/old").toURL()));
		awaitLine("https://localhost/old");
		assertTrue(Native_HC.openFileInExplorer(file));
		// Showing a file in the file manager opens its parent folder, here home.
		awaitLine(home.getPath());
		assertTrue(Native_HC.openFileInAssociatedNativeApplication(file));
		awaitLine(file.getPath());
		// Null arguments give false instead of an exception.
		assertFalse(Native_HC.openURIInBrowser(null));
		assertFalse(Native_HC.openURLInBrowser(null));
		assertFalse(Native_HC.openFileInExplorer(null));
		assertTrue(Native_HC.openFileInMacFinderByAppleScript(file));
	}

	@Test
	void applicationsAndProcesses() throws Exception {
		File marker = new File(home, "started");
		File script = new File(home, "app.sh");
		// The marker is expected in home, so the script must run with home as its working folder.
		Files.writeString(script.toPath(), "#!/bin/sh\ntouch started\n");
		script.setExecutable(true);
		assertTrue(Native_HC.openApplication(script));
		for (int i = 0; i < 100 && !marker.exists(); i++) Thread.sleep(50);
		assertTrue(marker.exists());
		assertFalse(Native_HC.openApplication(new File(home, "missing")));

		Process sleep = new ProcessBuilder("sleep", "60").start();
		// Kills a real process by its pid. After it has exited, a second kill of the same pid
		// reports false.
		assertTrue(Native_HC.killProcess((int) sleep.pid()));
		assertTrue(sleep.waitFor(10, TimeUnit.SECONDS));
		assertFalse(Native_HC.killProcess((int) sleep.pid()));

		// The result is null until app.launcher.file is set, and then it is that path.
		assertNull(Native_HC.getPathToApplication());
		System.setProperty("app.launcher.file", "/opt/app/run");
		assertEquals(new File("/opt/app/run"), Native_HC.getPathToApplication());
	}

	@Test
	void foldersFilesAndIcon() throws Exception {
		// On Linux all four folder helpers give the home folder.
		assertEquals(home, Native_HC.getMusicDirectory());
		assertEquals(home, Native_HC.getUserDataDirectory());
		assertEquals(home, Native_HC.getUserHomeDirectory());
		assertEquals(home, Native_HC.getPreferencesDirectory());

		File doomed = new File(home, "doomed.txt");
		Files.writeString(doomed.toPath(), "x");
		// JNA offers no trash on Linux: the file stays
		assertFalse(Native_HC.deleteFileFromHarddisk(doomed, true));
		// Without the trash flag the file is deleted directly.
		assertTrue(Native_HC.deleteFileFromHarddisk(doomed, false));
		assertFalse(doomed.exists());

		File trashed = new File(home, "trashed.txt");
		Files.writeString(trashed.toPath(), "t");
		// Returns false while home has no .Trash folder. Once it exists, the file moves there with
		// its name and content, and a second call fails because the file is gone.
		assertFalse(Native_HC.moveToTrashMac(trashed));
		new File(home, ".Trash").mkdir();
		assertTrue(Native_HC.moveToTrashMac(trashed));
		assertFalse(trashed.exists());
		assertEquals(List.of("t"), Files.readAllLines(new File(home, ".Trash/trashed.txt").toPath()));
		assertFalse(Native_HC.moveToTrashMac(trashed));

		Image icon = Native_HC.getApplicationIcon(32);
		// Where a taskbar is supported the icon comes back 32 pixels wide, otherwise null.
		if (Taskbar.isTaskbarSupported()) {
			assertEquals(32, icon.getWidth(null));
		} else {
			assertNull(icon);
		}
	}
}
