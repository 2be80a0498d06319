/*
 * Multimap storing each key's values in an ArrayList held by a HashMap, so a key may hold several
 * values, duplicates included. Size, values and entries are rebuilt by walking every list on each
 * call.
 */
package com.veldanix.easyjava.type;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * {@link MultiMap} backed by a {@link HashMap} from each key to the list of its values
 */
public class HashMultiMap<K, V> implements MultiMap<K, V> {

	private static final long serialVersionUID = 1497736268520113470L;

	/**
	 * Each key present has at least one value
	 */
	private final Map<K, Collection<V>> map = new HashMap<>();

	@Override
	public void clear() {
		map.clear();
	}

	@Override
	public boolean containsKey(Object key) {
		return map.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		return map.values().stream().anyMatch(values -> values.contains(value));
	}

	@Override
	public Collection<Map.Entry<K, V>> entries() {
		Collection<Map.Entry<K, V>> entries = new ArrayList<>();
		// Each key-value pair becomes a fresh Pair, so calling setValue on a returned entry leaves
		// the map unchanged.
		map.forEach((key, values) -> values.forEach(value -> entries.add(new Pair<>(key, value))));
		return entries;
	}

	@Override
	public Collection<V> get(Object key) {
		// Returns the stored list itself, or null for an absent key rather than an empty
		// collection.
		return map.get(key);
	}

	@Override
	public Collection<V> getEmptyCollection() {
		return new ArrayList<>();
	}

	@Override
	public boolean isEmpty() {
		return map.isEmpty();
	}

	@Override
	public Set<K> keySet() {
		return map.keySet();
	}

	@Override
	public void put(K key, V value) {
		// A new key gets its list from getEmptyCollection only here, right before its first value
		// is added.
		map.computeIfAbsent(key, k -> getEmptyCollection()).add(value);
	}

	@Override
	public void put(K key, Collection<V> values) {
		// Adding an empty collection adds nothing and does not create the key.
		values.forEach(value -> put(key, value));
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> m) {
		m.forEach((key, value) -> put(key, value));
	}

	@Override
	public void putAll(MultiMap<? extends K, ? extends V> m) {
		m.forEach((key, value) -> put(key, value));
	}

	@Override
	public Collection<V> remove(Object key) {
		return map.remove(key);
	}

	@Override
	public int size() {
		return map.values().stream().mapToInt(Collection::size).sum();
	}

	@Override
	public Collection<V> values() {
		Collection<V> values = getEmptyCollection();
		map.values().forEach(values::addAll);
		return values;
	}
}
