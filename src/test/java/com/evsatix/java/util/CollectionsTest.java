/*
 * Checks Collections_HC's map update order, flattening of nested lists, printing, byte sums and
 * checksum, and interleaving. Also checks that MyArrayList and MyVector give access at both ends.
 */
package com.evsatix.java.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CollectionsTest {

	@Test
	void updatedKeyMovesToTheEnd() {
		Map<String, Integer> m = new LinkedHashMap<>();
		m.put("a", 1);
		m.put("b", 2);
		// An updated key must move to the end of the LinkedHashMap's order, so a now follows b;
		// the new key c is simply appended.
		Collections_HC.updateMapValue(m, "a", 3);
		Collections_HC.updateMapValue(m, "c", 4);
		assertEquals(List.of("b", "a", "c"), new ArrayList<>(m.keySet()));
		assertEquals(3, m.get("a"));
	}

	@Test
	void nestedListsAreFlattened() {
		// Nested lists are unpacked depth first and appended after the 0 already in dest.
		List<Object> nested = Arrays.asList(1, Arrays.asList(2, Arrays.asList(3)), 4);
		List<Object> dest = new ArrayList<>(List.of(0));
		assertEquals(List.of(0, 1, 2, 3, 4), Collections_HC.getCompleteList(nested, dest));
		// The array form keeps the start array's "x" first and then adds the flattened values.
		assertArrayEquals(new Object[] { "x", 1, 2 },
				Collections_HC.getCompleteObjectArray(new Object[] { 1, Arrays.asList(2) }, new Object[] { "x" }));
	}

	@Test
	void printing() {
		// asString writes a dashed header with the title between the dashes, then the items with
		// no separator.
		assertEquals("------- p --------12", Collections_HC.asString("p", List.of(1, 2)));
		assertEquals("-------  --------ab", Collections_HC.asString(new Object[] { "a", "b" }));
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			Collections_HC.toString(List.of(1, 2));
			Collections_HC.toString(new Object[] { "a" });
			Collections_HC.toString(new int[] { 7 });
		} finally {
			System.setOut(out);
		}
		String nl = System.lineSeparator();
		// A printed list puts the header and its items on one line, while an array puts each item
		// on its own line after the header.
		assertEquals("-------  --------12" + nl + "-------  --------" + nl + "a" + nl + "-------  --------" + nl + "7" + nl,
				buffer.toString());
	}

	@Test
	void checksumIsTheTruncatedMean() {
		// The bytes are added as signed values: 200 is -56 as a byte, and 3 + -56 = -53.
		assertEquals(-53, Collections_HC.getSum(new byte[] { 3, (byte) 200 }));
		// The checksum is the sum divided by the count in integer division, (1+2)/2 = 1, so an
		// empty array divides by zero.
		assertEquals(1, Collections_HC.calcCheckSum(new byte[] { 1, 2 }));
		assertThrows(ArithmeticException.class, () -> Collections_HC.calcCheckSum(new byte[0]));
	}

	@Test
	void interleaving() {
		ArrayList<Object> result = new ArrayList<>();
		// Items alternate, one from each list, until the shorter list ends; the rest of the longer
		// list then follows.
		Collections_HC.interleaveLists(new ArrayList<>(List.of("a", "b", "c")), new ArrayList<>(List.of("x")), result);
		assertEquals(List.of("a", "x", "b", "c"), result);
		result.clear();
		Collections_HC.interleaveLists(new ArrayList<>(List.of("a")), new ArrayList<>(List.of("x", "y", "z")), result);
		assertEquals(List.of("a", "x", "y", "z"), result);
		result.clear();
		// interleaveListsEqually stops when the shorter list runs out, so 3, 4 and 5 are left out.
		Collections_HC.interleaveListsEqually(new ArrayList<>(List.of(1, 2, 3, 4, 5)), new ArrayList<>(List.of(8, 9)), result);
		assertEquals(List.of(1, 8, 2, 9), result);
	}

	@Test
	void myListsGiveAccessAtBothEnds() {
		// Both list types run the same steps and must behave alike.
		for (MyList list : new MyList[] { new MyArrayList(List.of(2)), new MyVector(List.of(2)) }) {
			list.add(0, 1);
			list.addLast(3);
			assertEquals(1, list.getFirst());
			assertEquals(3, list.getLast());
			assertEquals(1, list.removeFirst());
			assertEquals(3, list.removeLast());
			assertEquals(List.of(2), list);
			list.removeLast();
			// Once the list is empty, getFirst and removeLast throw IndexOutOfBoundsException.
			assertThrows(IndexOutOfBoundsException.class, list::getFirst);
			assertThrows(IndexOutOfBoundsException.class, list::removeLast);
		}
	}
}
