/*
 * Exercises the Map-style methods of MultiMap on HashMultiMap, where each key holds a collection
 * of values. put adds one value or a whole list, and size counts values. The functions given to
 * compute, merge, replace and replaceAll act on each value in a key's collection. Results with
 * several values are compared as sets, so the order of values under a key is never assumed.
 */
package com.veldanix.easyjava.type;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class HashMultiMapTest {

	private static Set<Object> set(final java.util.Collection<?> values) {
		return new HashSet<>(values);
	}

	@Test
	void defaultMethodsWorkThroughTheImplementation() {
		final MultiMap<String, Integer> map = new HashMultiMap<>();
		assertTrue(map.isEmpty());
		map.put("a", 1);
		map.put("a", 2);
		map.put("b", List.of(3, 4));
		// size counts values, not keys: 2 under "a" plus 2 under "b" gives 4.
		assertEquals(4, map.size());
		assertEquals(set(List.of(1, 2)), set(map.get("a")));
		assertNull(map.get("z"));
		assertEquals(List.of(9), map.getOrDefault("z", List.of(9)));
		assertTrue(map.containsKey("a") && map.containsValue(4) && !map.containsValue(5));
		assertEquals(Set.of("a", "b"), map.keySet());
		assertEquals(set(List.of(1, 2, 3, 4)), set(map.values()));
		assertEquals(set(List.of(new Pair<>("a", 1), new Pair<>("a", 2), new Pair<>("b", 3), new Pair<>("b", 4))),
				set(map.entries()));

		final List<String> seen = new ArrayList<>();
		map.forEach((key, value) -> seen.add(key + value));
		assertEquals(Set.of("a1", "a2", "b3", "b4"), set(seen));

		// The function runs once per value, so a's 1 and 2 become 10 and 20.
		assertEquals(set(List.of(10, 20)), set(map.compute("a", (key, value) -> value * 10)));
		// For an absent key, the function's result becomes the key's only value; a null result
		// leaves "d" absent and returns null.
		assertEquals(List.of(5), new ArrayList<>(map.compute("c", (key, value) -> 5)));
		assertNull(map.compute("d", (key, value) -> null));
		// "c" already exists, so computeIfAbsent keeps [5] and ignores 6; "d" is absent, so it
		// gets 7, which computeIfPresent then turns into 8.
		assertEquals(set(List.of(5)), set(map.computeIfAbsent("c", key -> 6)));
		assertEquals(List.of(7), new ArrayList<>(map.computeIfAbsent("d", key -> 7)));
		assertEquals(List.of(8), new ArrayList<>(map.computeIfPresent("d", (key, value) -> value + 1)));
		assertNull(map.computeIfPresent("e", (key, value) -> 1));
		// merge applies Integer::sum with 10 to each existing value, so 3 and 4 become 13 and 14;
		// the absent "e" just receives 1.
		assertEquals(set(List.of(13, 14)), set(map.merge("b", 10, Integer::sum)));
		assertEquals(List.of(1), new ArrayList<>(map.merge("e", 1, Integer::sum)));

		// "e" already holds [1], so this putIfAbsent changes nothing; "f" and "g" are new.
		map.putIfAbsent("e", 2);
		map.putIfAbsent("f", 3);
		map.putIfAbsent("g", List.of(4, 5));
		assertEquals(List.of(1), new ArrayList<>(map.get("e")));
		assertEquals(List.of(3), new ArrayList<>(map.get("f")));
		assertEquals(2, map.get("g").size());

		// Single-value replace returns the old collection [3]. replace(f, 30, 31) succeeds because
		// 30 is present; the retry with 30 fails. Whole-collection replace needs an exact match,
		// so [40] does not match [50].
		assertEquals(List.of(3), new ArrayList<>(map.replace("f", 30)));
		assertNull(map.replace("zz", 1));
		assertTrue(map.replace("f", 30, 31));
		assertFalse(map.replace("f", 30, 32));
		assertEquals(List.of(31), new ArrayList<>(map.replace("f", List.of(40, 41))));
		assertTrue(map.replace("f", List.of(40, 41), List.of(50)));
		assertFalse(map.replace("f", List.of(40), List.of(60)));
		assertEquals(List.of(50), new ArrayList<>(map.get("f")));

		// Adds 1 to every value: f 50 → 51, a 10 and 20 → 11 and 21, e 1 → 2.
		map.replaceAll((key, value) -> value + 1);
		assertEquals(List.of(51), new ArrayList<>(map.get("f")));
		assertEquals(set(List.of(11, 21)), set(map.get("a")));

		// remove(key, collection) succeeds only on an exact match: f holds [51], while e holds
		// [2], not [9]. Removing "e" then returns [2].
		assertTrue(map.remove("f", List.of(51)));
		assertFalse(map.remove("e", List.of(9)));
		assertEquals(List.of(2), new ArrayList<>(map.remove("e")));
		assertFalse(map.containsKey("e"));

		final MultiMap<String, Integer> other = new HashMultiMap<>();
		// putAll takes both a MultiMap and a plain Map; the extra "h" makes other one value
		// larger.
		other.putAll(map);
		other.putAll(Map.of("h", 1));
		assertEquals(map.size() + 1, other.size());
		map.clear();
		assertTrue(map.isEmpty());
		assertEquals(0, map.size());
	}
}
