/*
 * Each subclass writes one default, volume=5, and counts down its own latch when that key changes.
 * roundTrip checks that an extra listener also hears the change. It also checks that a file
 * exported before an overwrite puts 5 back when imported.
 */
package com.evsatix.java.util.prefs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Both MyPreferences classes: a subclass's node, its change listener, export and import.
 */
class MyPreferencesTest {

	static class NewPreferences extends MyPreferences {
		final CountDownLatch changed = new CountDownLatch(1);
		protected int getKeyCount() { return 1; }
		protected void createDefaultPreferences() { userPrefs.put("volume", "5"); }
		public void preferenceChange(PreferenceChangeEvent pce) {
			if (pce.getKey().equals("volume")) changed.countDown();
		}
	}

	static class OldPreferences extends com.evsatix.java.util.MyPreferences {
		final CountDownLatch changed = new CountDownLatch(1);
		protected int getKeyCount() { return 1; }
		protected void createDefaultPreferences() { userPrefs.put("volume", "5"); }
		public void preferenceChange(PreferenceChangeEvent evt) {
			if (evt.getKey().equals("volume")) changed.countDown();
		}
	}

	/**
	 * The node and its operations are passed in as functions, so one routine can drive both
	 * classes.
	 */
	private static void roundTrip(Preferences prefs, Runnable createDefaults, CountDownLatch changed,
			java.util.function.Consumer<File> export, java.util.function.Consumer<File> importer,
			java.util.function.Consumer<java.util.prefs.PreferenceChangeListener> addListener, File file)
			throws Exception {
		CountDownLatch external = new CountDownLatch(1);
		addListener.accept(e -> external.countDown());
		createDefaults.run();
		// Preference change events arrive on a separate thread, so the latches are awaited with a
		// 10-second limit rather than checked at once.
		assertTrue(changed.await(10, TimeUnit.SECONDS));
		assertTrue(external.await(10, TimeUnit.SECONDS));
		export.accept(file);
		// Overwriting volume after the export lets the test see the import restore 5.
		prefs.put("volume", "9");
		importer.accept(file);
		assertEquals("5", prefs.get("volume", null));
	}

	@Test
	void newPreferences(@TempDir File tmp) throws Exception {
		NewPreferences p = new NewPreferences();
		// The node must be the user node for the subclass's package, which here is the test's
		// package.
		assertEquals(Preferences.userNodeForPackage(MyPreferencesTest.class), p.getUserPrefs());
		roundTrip(p.getUserPrefs(), p::createDefaultPreferences, p.changed, p::exportPreferences,
				p::importPreferences, p::addPreferencesChangeListener, new File(tmp, "new.xml"));
	}

	@Test
	void oldPreferences(@TempDir File tmp) throws Exception {
		OldPreferences p = new OldPreferences();
		assertEquals(Preferences.userNodeForPackage(MyPreferencesTest.class), p.getUserPrefs());
		roundTrip(p.getUserPrefs(), p::createDefaultPreferences, p.changed, p::exportPreferences,
				p::importPreferences, p::addPreferencesChangeListener, new File(tmp, "old.xml"));
	}
}
