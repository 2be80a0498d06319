package com.veldanix.easyjava.type;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

/**
 * Mutable pair of two values, usable as a {@link Map.Entry} (left is the key, right is the value) and ordered by its left value
 */
public class Pair<T1, T2> implements Map.Entry<T1, T2>, Comparable<Pair<T1, T2>>, Serializable {

	private static final long serialVersionUID = 3520471259830160291L;

	private T1 left;

	private T2 right;

	/**
	 * Create a new pair
	 *
	 * @param left
	 *           First element of the pair.
	 * @param right
	 *           Second element of the pair.
	 */
	public Pair(T1 left, T2 right) {
		this.left = left;
		this.right = right;
	}

	/**
	 * Compares the left values, which must be {@link Comparable}
	 */
	@Override
	@SuppressWarnings("unchecked")
	public int compareTo(Pair<T1, T2> other) {
		return ((Comparable<? super T1>) left).compareTo(other.left);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Map.Entry)) {
			return false;
		}
		Map.Entry<?, ?> other = (Map.Entry<?, ?>) obj;
		return Objects.equals(left, other.getKey()) && Objects.equals(right, other.getValue());
	}

	@Override
	public T1 getKey() {
		return left;
	}

	public T1 getLeft() {
		return left;
	}

	public T2 getRight() {
		return right;
	}

	@Override
	public T2 getValue() {
		return right;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(left) ^ Objects.hashCode(right);
	}

	public void setKey(T1 key) {
		this.left = key;
	}

	public void setLeft(T1 left) {
		this.left = left;
	}

	public void setRight(T2 right) {
		this.right = right;
	}

	/**
	 * Sets the right value
	 *
	 * @return The previous right value
	 */
	@Override
	public T2 setValue(T2 value) {
		T2 old = right;
		this.right = value;
		return old;
	}

	@Override
	public String toString() {
		return "(" + left + ", " + right + ")";
	}
}
