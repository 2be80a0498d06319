/*
 * Checks that Pair is a mutable Map.Entry whose left/right and key/value accessors read and write
 * the same two fields. It must equal and hash like a JDK entry with the same contents, and pairs
 * must order by their left value. UnmodifiablePair must throw on each of its four setters.
 */
package com.veldanix.easyjava.type;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.AbstractMap;
import java.util.Map;
import java.util.PriorityQueue;

import org.junit.jupiter.api.Test;

class PairTest {

	@Test
	void pairReadsAndSetsBothSides() {
		final Pair<String, Integer> pair = new Pair<>("a", 1);
		pair.setLeft("b");
		pair.setRight(2);
		assertEquals("b", pair.getKey());
		assertEquals(2, pair.getValue());
		// setValue returns the previous right value, 2, and stores 3.
		assertEquals(2, pair.setValue(3));
		pair.setKey("c");
		assertEquals("c", pair.getLeft());
		assertEquals(3, pair.getRight());

		final Map.Entry<String, Integer> entry = new AbstractMap.SimpleEntry<>("c", 3);
		// Equality is checked in both directions, against a JDK entry and against an
		// UnmodifiablePair copy.
		assertEquals(entry, pair);
		assertEquals(pair, entry);
		assertEquals(entry.hashCode(), pair.hashCode());
		assertEquals(new UnmodifiablePair<>(pair), pair);
	}

	@Test
	void pairsOrderByTheirLeftValue() {
		final PriorityQueue<Pair<Long, String>> queue = new PriorityQueue<>();
		queue.add(new Pair<>(3L, "c"));
		queue.add(new Pair<>(1L, "a"));
		queue.add(new Pair<>(2L, "b"));
		// The queue hands out the smallest left value first: 1L then 2L, whatever the insertion
		// order.
		assertEquals("a", queue.poll().getRight());
		assertEquals("b", queue.poll().getRight());
		assertTrue(new Pair<>(5L, "x").compareTo(new Pair<>(4L, "y")) > 0);
	}

	@Test
	void unmodifiablePairRefusesEverySetter() {
		final UnmodifiablePair<String, Integer> pair = new UnmodifiablePair<>("a", 1);
		assertThrows(UnsupportedOperationException.class, () -> pair.setLeft("b"));
		assertThrows(UnsupportedOperationException.class, () -> pair.setKey("b"));
		assertThrows(UnsupportedOperationException.class, () -> pair.setRight(2));
		assertThrows(UnsupportedOperationException.class, () -> pair.setValue(2));
		assertEquals("a", pair.getLeft());
		assertEquals(1, pair.getRight());
	}
}
