/*
 * Checks that ChecksumGenerator gives lowercase hex MD5 digests of a string, a file and ordered
 * lists of streams. Also checks the format and length of the GUID strings from Stuff_HC.
 */
package com.evsatix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilTest {

	/**
	 * The digest that every input spelling out abc below must produce.
	 */
	private static final String MD5_ABC = "900150983cd24fb0d6963f7d28e17f72";

	/**
	 * The test strings are ASCII, so the default charset gives the same bytes on any platform.
	 */
	private static InputStream stream(String s) {
		return new ByteArrayInputStream(s.getBytes());
	}

	@Test
	void md5OfStringFileAndStreamsInOrder(@TempDir File tmp) throws Exception {
		ChecksumGenerator generator = new ChecksumGenerator();
		assertEquals(MD5_ABC, generator.generateChecksum("abc"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", generator.generateChecksum(""));
		File file = new File(tmp, "abc.txt");
		Files.writeString(file.toPath(), "abc");
		assertEquals(MD5_ABC, generator.generateChecksums(file));
		// A file that does not exist yields an empty string, not an exception.
		assertEquals("", generator.generateChecksums(new File(tmp, "missing")));
		// Streams are read as one run in list order, so a followed by bc digests like abc, whether
		// it comes from a Vector or an immutable List.
		assertEquals(MD5_ABC, generator.generateChecksums(new Vector<>(List.of(stream("a"), stream("bc")))));
		assertEquals(MD5_ABC, generator.generateChecksums(List.of(stream("ab"), stream("c"))));
		// Reversing the pieces digests cab, so the order of the list matters.
		assertNotEquals(MD5_ABC, generator.generateChecksums(List.of(stream("c"), stream("ab"))));
	}

	@Test
	void guidsHave32Characters() {
		String guid = Stuff_HC.createGUID();
		// Groups of 8, 4, 4, 4 and 8 hex digits plus four hyphens make 32 characters. Two calls
		// must give different values.
		assertTrue(guid.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{8}"), guid);
		assertNotEquals(guid, Stuff_HC.createGUID());
		assertEquals(32, Stuff_HC.createGUID2().length());
	}
}
