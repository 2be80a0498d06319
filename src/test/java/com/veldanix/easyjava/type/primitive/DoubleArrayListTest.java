/*
 * Tests a growable list of primitive doubles: inserts and removals by position, searches by value,
 * growth from capacity 0, and equality and hashing by contents. It also checks the exceptions for
 * out-of-range indexes and for a negative capacity.
 */
package com.veldanix.easyjava.type.primitive;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DoubleArrayListTest {

	@Test
	void behavesAsAListOfDoubles() {
		final DoubleArrayList list = new DoubleArrayList(2);
		list.add(1.0);
		list.add(3.0);
		// Inserting at index 1 shifts 3.0 right, and the next add appends, giving [1.0, 2.0, 3.0,
		// 1.0].
		list.add(1, 2.0);
		list.add(1.0);
		assertEquals("[1.0, 2.0, 3.0, 1.0]", list.toString());
		assertEquals(4, list.size());
		assertEquals(2.0, list.get(1));
		// set returns the old value 2.0, leaving [1.0, 5.0, 3.0, 1.0], so 1.0 is found first at 0
		// and last at 3.
		assertEquals(2.0, list.set(1, 5.0));
		assertEquals(0, list.indexOf(1.0));
		assertEquals(3, list.lastIndexOf(1.0));
		assertTrue(list.contains(5.0));
		assertFalse(list.contains(2.0));
		// remove(int) removes by index and returns 5.0; removeValue drops only the first 1.0,
		// leaving [3.0, 1.0].
		assertEquals(5.0, list.remove(1));
		assertTrue(list.removeValue(1.0));
		assertFalse(list.removeValue(42.0));
		assertArrayEquals(new double[] { 3.0, 1.0 }, list.toArray());
		// Changing capacity up and back down must not change the contents.
		list.ensureCapacity(100);
		list.trimToSize();
		assertArrayEquals(new double[] { 3.0, 1.0 }, list.toArray());
		list.clear();
		assertTrue(list.isEmpty());
		assertEquals("[]", list.toString());
	}

	@Test
	void growsAndShrinksKeepingItsElements() {
		// Starting at capacity 0 forces growth on the first add; 40 adds followed by 38 removals
		// from the front cover both growing and shrinking.
		final DoubleArrayList list = new DoubleArrayList(0);
		final DoubleArrayList same = new DoubleArrayList(0);
		for (int i = 0; i < 40; i++) {
			list.add(i);
			same.add(i);
		}
		for (int i = 0; i < 38; i++) {
			list.remove(0);
			same.remove(0);
		}
		assertArrayEquals(new double[] { 38, 39 }, list.toArray());
		// Two lists built the same way must be equal and hash alike; inserting 37 into one makes
		// them unequal.
		assertEquals(same, list);
		assertEquals(same.hashCode(), list.hashCode());
		list.add(0, 37);
		assertArrayEquals(new double[] { 37, 38, 39 }, list.toArray());
		assertFalse(list.equals(same));
	}

	@Test
	void outOfRangeIndexesAreRefused() {
		final DoubleArrayList list = new DoubleArrayList();
		list.add(1.0);
		// Index 1 equals the size, and both it and -1 are refused with
		// ArrayIndexOutOfBoundsException, for add at index 2 as well.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> list.get(1));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> list.get(-1));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> list.set(1, 0));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> list.remove(1));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> list.add(2, 0));
		assertThrows(IllegalArgumentException.class, () -> new DoubleArrayList(-1));
	}
}
