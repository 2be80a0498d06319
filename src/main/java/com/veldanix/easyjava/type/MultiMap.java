package com.veldanix.easyjava.type;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

public interface MultiMap<K, V> extends Serializable {
	// Query Operations

	/**
	 * Returns true if this map contains a mapping for the specified key.
	 *
	 * @param key - The key whose presence in this map is to be tested
	 * @return True if this map contains a mapping for the specified key
	 */
	boolean containsKey(Object key);

	/**
	 * Returns true if this map maps one or more keys to the specified value.
	 *
	 * @param value - Value whose presence in this map is to be tested
	 * @return True if this map maps one or more keys to the specified value
	 */
	boolean containsValue(Object value);

	default void forEach(BiConsumer<? super K, ? super V> action) {
		entries().stream().forEach(entry -> {
			action.accept(entry.getKey(),entry.getValue());
		});

	}

	/**
	 * Returns the values to which the specified key is mapped, or null if this map contains no mapping for the key.
	 *
	 * @param key - The key whose associated values are to be returned
	 * @return The values to which the specified key is mapped, or null if this map contains no mapping for the key
	 */
	Collection<V> get(Object key);

	/**
	 * Returns the values to which the specified key is mapped, or defaultValues if this map contains no mapping for the key.
	 *
	 * @param key - The key whose associated values are to be returned
	 * @param defaultValues - The default mapping of the key
	 * @return The values to which the specified key is mapped, or defaultValues if this map contains no mapping for the key
	 */
	default Collection<V> getOrDefault(Object key,Collection<V> defaultValues) {
		Collection<V> retVal = get(key);
		if (retVal != null) {
			return retVal;
		} else {
			return defaultValues;
		}
	}

	/**
	 * Returns true if this map contains no key-value mappings.
	 *
	 * @return True if this map contains no key-value mappings.
	 */
	boolean isEmpty();

	/**
	 * Returns the number of key-value mappings in this map.
	 *
	 * @return The number of key-value mappings in this map.
	 */
	int size();

	// Modification Operations

	default Collection<V> compute(K key,BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
		Collection<V> oldValues = get(key);
		if (oldValues != null) {
			Collection<V> newValues = oldValues.parallelStream().map(value -> remappingFunction.apply(key,value))
					.collect(Collectors.toCollection(this::getEmptyCollection));
			if (newValues.size() > 0) {
				remove(key);
				put(key,newValues);
			} else {
				remove(key);
			}
			return newValues;
		} else {
			V newValue = remappingFunction.apply(key,null);
			if (newValue != null) {
				put(key,newValue);
				return get(key);
			} else {
				return null;
			}
		}
	}

	default Collection<V> computeIfAbsent(K key,Function<? super K, ? extends V> mappingFunction) {
		if (get(key) == null) {
			V newValue = mappingFunction.apply(key);
			if (newValue != null) {
				put(key,newValue);
			}
		}
		return get(key);
	}

	default Collection<V> computeIfPresent(K key,BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
		Collection<V> oldValues = get(key);
		if (oldValues != null) {
			Collection<V> newValues = oldValues.parallelStream().map(value -> remappingFunction.apply(key,value))
					.collect(Collectors.toCollection(this::getEmptyCollection));
			if (newValues.size() > 0) {
				remove(key);
				put(key,newValues);
			} else {
				remove(key);
			}
		}
		return get(key);
	}

	default Collection<V> merge(K key,V value,BiFunction<? super V, ? super V, ? extends V> remappingFunction) {
		Collection<V> oldValues = get(key);
		if (oldValues == null && value != null) {
			put(key,value);
		} else if (oldValues != null) {
			Collection<V> newValues = oldValues.parallelStream().map(oldValue -> remappingFunction.apply(oldValue,value))
					.collect(Collectors.toCollection(this::getEmptyCollection));
			if (newValues.size() > 0) {
				remove(key);
				put(key,newValues);
			} else {
				remove(key);
			}
		}
		return get(key);
	}

	/**
	 * Removes all of the mappings from this map (optional). The map will be empty after this call returns.
	 */
	void clear();

	void put(K key,V value);

	void put(K key,Collection<V> values);

	default void putIfAbsent(K key,Collection<V> values) {
		if (get(key) == null) {
			put(key,values);
		}
	}

	default void putIfAbsent(K key, V value) {
		if (get(key) == null) {
			put(key,value);
		}
	}

	/**
	 * Copies all of the mappings from the specified map to this map (optional operation).
	 *
	 * @param m - Mappings to be stored in this map
	 */
	void putAll(Map<? extends K, ? extends V> m);

	void putAll(MultiMap<? extends K, ? extends V> m);

	/**
	 * Removes the mapping for a key from this map if it is present (optional operation).
	 *
	 * @param key - Key whose mapping is to be removed from the map
	 * @return The previous values associated with key, or null if there was no mapping for key.
	 */
	Collection<V> remove(Object key);

	default boolean remove(Object key,Collection<Object> values) {
		Collection<V> oldValues = get(key);
		if ((oldValues != null) && (oldValues.equals(values))) {
			remove(key);
			return true;
		} else {
			return false;
		}
	}

	default Collection<V> replace(K key,Collection<V> values) {
		if (containsKey(key)) {
			Collection<V> oldVals = remove(key);
			put(key,values);
			return oldVals;
		} else {
			return null;
		}
	}

	default boolean replace(K key,Collection<V> oldValues,Collection<V> newValues) {
		Collection<V> currentValues = get(key);
		if ((currentValues != null) && (currentValues.equals(oldValues))) {
			remove(key);
			put(key,newValues);
			return true;
		} else {
			return false;
		}
	}

	default Collection<V> replace(K key,V value) {
		if (containsKey(key)) {
			Collection<V> oldVals = remove(key);
			put(key,value);
			return oldVals;
		} else {
			return null;
		}
	}

	default boolean replace(K key,V oldValue,V newValue) {
		Collection<V> oldValues = get(key);
		if ((oldValues != null) && (oldValues.contains(oldValue))) {
			oldValues.remove(oldValue);
			oldValues.add(newValue);
			remove(key);
			put(key,oldValues);
			return true;
		} else {
			return false;
		}
	}

	default void replaceAll(BiFunction<? super K, ? super V, ? extends V> function) {
		List<Pair<K,V>> newEntries = entries().stream().map(entry -> {
			return new Pair<K, V>(entry.getKey(),function.apply(entry.getKey(), entry.getValue()));
		}).collect(Collectors.toList());
		clear();
		newEntries.stream().forEach(pair -> put(pair.getKey(), pair.getValue()));
	}

	// Views

	Set<K> keySet();

	Collection<V> values();

	/**
	 * Returns a view of the mappings contained in this map.
	 *
	 * @return A view of the mappings contained in this map
	 */
	Collection<Map.Entry<K, V>> entries();

	Collection<V> getEmptyCollection();
}
