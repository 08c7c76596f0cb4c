/*
 * Checks what StringUtilities' main prints, imploding and exploding of values, conversion between
 * BitSet and bytes, and its regex, replace and hex helpers.
 */
package com.evsatix.java.lang;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.BitSet;

import org.junit.jupiter.api.Test;

class StringUtilitiesTest {

	@Test
	void mainPrintsImplodedAndExplodedValues() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and restored in finally, so the captured text is
		// main's output alone.
		System.setOut(new PrintStream(buffer, true));
		try {
			StringUtilities.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals(String.join(System.lineSeparator(), "100,23,23,2,1", "-------  --------", "100", "23", "23", "2", "1", ""),
				buffer.toString());
	}

	@Test
	void implodeAndExplode() {
		assertEquals("1,2,3", StringUtilities.ImplodetoString(new int[] { 1, 2, 3 }));
		// An empty array implodes to an empty string.
		assertEquals("", StringUtilities.ImplodetoString(new int[0]));
		assertArrayEquals(new int[] { 4, 5 }, StringUtilities.ExplodeToInt("4|5", "\\|"));
		// Trailing empty pieces are dropped, as String.split drops them, so "a;b;;" gives only two
		// items.
		assertArrayEquals(new String[] { "a", "b" }, StringUtilities.ExplodeToString("a;b;;", ";"));
		// A piece that is not a number makes ExplodeToInt throw NumberFormatException.
		assertThrows(NumberFormatException.class, () -> StringUtilities.ExplodeToInt("1,x", ","));
	}

	@Test
	void bitSetAndBytes() {
		BitSet bits = StringUtilities.fromByteArray(new byte[] { 0x01, (byte) 0x80 });
		// The bytes are read as one big-endian number, 0x0180, so bits 7 and 8 are set;
		// toByteArray must turn them back into the same two bytes.
		assertEquals(BitSet.valueOf(new long[] { 0x180 }), bits);
		assertArrayEquals(new byte[] { 0x01, (byte) 0x80 }, StringUtilities.toByteArray(bits));
		BitSet eight = new BitSet();
		eight.set(7);
		// A set with only bit 7 must give two bytes, a leading 0 and then 0x80, not the single
		// byte 0x80.
		assertArrayEquals(new byte[] { 0, (byte) 0x80 }, StringUtilities.toByteArray(eight));
	}

	@Test
	void regexReplaceAndHex() {
		// contains finds the pattern anywhere in the text, ignoring case; ^world fails because
		// world is not at the start.
		assertTrue(StringUtilities.contains("wor.d", "Hello WORLD"));
		assertFalse(StringUtilities.contains("^world", "Hello world"));
		// replaceStringAll repeats until the pattern is gone, so aaaa shrinks to a, while
		// replaceString makes one pass and leaves aa.
		assertEquals("a", StringUtilities.replaceStringAll("aaaa", "aa", "a"));
		assertEquals("x-y-z", StringUtilities.replaceStringAll("x y z", " ", "-"));
		assertEquals("aa", StringUtilities.replaceString("aaaa", "aa", "a"));
		// Each byte becomes two lower-case hex digits, so 0 and 10 are zero-padded to 00 and 0a.
		assertEquals("000aff", StringUtilities.toHex(new byte[] { 0, 10, -1 }));
	}
}
