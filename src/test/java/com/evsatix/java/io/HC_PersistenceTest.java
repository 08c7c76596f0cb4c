/*
 * Checks HC_Persistence's extension rules, how it adds a missing extension, and how it finds the
 * drive root and classpath resources.
 */
package com.evsatix.java.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class HC_PersistenceTest {

	@Test
	void extensionRules() {
		// The extension is the text after the last dot, in lower case; a leading dot, a trailing
		// dot or no dot gives null, but a null File gives an empty string.
		assertEquals("gz", HC_Persistence.getExtension("a.tar.gz"));
		assertEquals("jpg", HC_Persistence.getExtension(new File("Photo.JPG")));
		assertNull(HC_Persistence.getExtension(".profile"));
		assertNull(HC_Persistence.getExtension("name."));
		assertNull(HC_Persistence.getExtension("plain"));
		assertEquals("", HC_Persistence.getExtension((File) null));
	}

	@Test
	void missingExtensionIsAdded() {
		File report = new File("/tmp/report");
		File archive = new File("/tmp/a.tar");
		assertEquals(new File("/tmp/report.txt"), HC_Persistence.checkForMissingExtension(report, "txt"));
		assertSame(archive, HC_Persistence.checkForMissingExtension(archive, "txt"));
		// A trailing dot counts as no extension, so ".txt" is appended after it, giving name..txt.
		assertEquals(new File("/tmp/name..txt"), HC_Persistence.checkForMissingExtension(new File("/tmp/name."), "txt"));
	}

	@Test
	void driveLetterAndClasspathResources() {
		// For a Unix path the drive root is just "/".
		assertEquals("/", HC_Persistence.getDriverLetter(new File("/usr/lib")));
		// /res/skins must be a folder on the test classpath; an unknown resource gives null from
		// both lookups.
		File skins = HC_Persistence.getLocalFile("/res/skins");
		assertTrue(skins.isDirectory());
		assertEquals(skins.getPath(), HC_Persistence.getLocalFileString("/res/skins"));
		assertNull(HC_Persistence.getLocalFile("/no/such/resource"));
		assertNull(HC_Persistence.getLocalFileString("/no/such/resource"));
	}
}
