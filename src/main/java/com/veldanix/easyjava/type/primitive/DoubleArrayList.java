package com.veldanix.easyjava.type.primitive;

import java.io.Serializable;
import java.util.Arrays;

/**
 * An array-backed list of primitive doubles
 */
public class DoubleArrayList implements Serializable {

	private static final long serialVersionUID = -6315335197735506416L;

	/**
	 * The actual array being used to store the elements of the list
	 */
	private double[] list;

	/**
	 * The actual number of elements currently in the list
	 */
	private int size;

	/**
	 * Constructs a new array list with the default capacity of 10
	 */
	public DoubleArrayList() {
		this(10);
	}

	/**
	 * Constructs an empty list with the specified initial capacity.
	 *
	 * @param initialCapacity
	 *           The number of elements the list will initially allocate the capacity to hold. Must be non-negative.
	 *
	 * @throws IllegalArgumentException
	 *            If initialCapacity is negative
	 */
	public DoubleArrayList(int initialCapacity) {
		if (initialCapacity < 0) {
			throw new IllegalArgumentException("Initial capacity must be non-negative");
		}
		this.list = new double[initialCapacity];
		this.size = 0;
	}

	/**
	 * Appends the specified element to the end of this list.
	 *
	 * @param v
	 *           Element to be appended to this list.
	 */
	public void add(double v) {
		add(this.size, v);
	}

	/**
	 * Inserts the specified element at the specified position in this list.
	 *
	 * @param index
	 *           The index at which the specified element is to be inserted.
	 * @param v
	 *           The element to be inserted
	 *
	 * @throws ArrayIndexOutOfBoundsException
	 *            If index is outside the range [0,size]
	 */
	public void add(int index, double v) {
		if ((index > this.size) || (index < 0)) {
			throw new ArrayIndexOutOfBoundsException();
		}
		if (this.size == this.list.length) {
			doubleCapacity(1);
		}
		for (int i = this.size; i > index; i--) {
			this.list[i] = this.list[i - 1];
		}
		this.list[index] = v;
		this.size++;
	}

	/**
	 * Removes all of the elements from this list. The list will be empty after this call returns.
	 */
	public void clear() {
		this.list = new double[this.list.length];
		this.size = 0;
	}

	/**
	 * Returns true if this list contains the specified element.
	 * @param v Element whose presence in this array is to be tested
	 * @return True if and only if this list contains the specified element
	 */
	public boolean contains(double v) {
		if (indexOf(v) >= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Doubles the array capacity times times
	 *
	 * @param times
	 *           Number of times the array should be doubled
	 */
	private void doubleCapacity(int times) {
		// an empty array grows as if it had one slot
		double[] newList = new double[Math.max(1, this.list.length) * (int) Math.pow(2.0, times)];
		for (int i = 0; i < this.list.length; i++) {
			newList[i] = this.list[i];
		}
		this.list = newList;
	}

	/**
	 * Computes how many doublings are needed to reach minCapacity, and then calls doubleCapacity.
	 *
	 * @param minCapacity
	 *           Minimum desired capacity
	 */
	public void ensureCapacity(double minCapacity) {
		if (minCapacity > this.list.length) {
			int doubleTimes = (int) Math.ceil(Math.log(minCapacity / Math.max(1, this.list.length)) / Math.log(2));
			doubleCapacity(doubleTimes);
		}
	}

	/**
	 * Returns true if the specified list is equal to this list; i.e. they have the same size and the same backing array contents
	 *
	 * @param obj
	 *           List to be compared to this list
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof DoubleArrayList))
			return false;
		DoubleArrayList other = (DoubleArrayList) obj;
		if (!Arrays.equals(this.list, other.list))
			return false;
		if (this.size != other.size)
			return false;
		return true;
	}

	/**
	 * Returns the element in this list that is stored at index
	 *
	 * @param index
	 *           The index of the element to be returned. Must be in the range [0,size)
	 *
	 * @return The element stored at the specified index
	 *
	 * @throws ArrayIndexOutOfBoundsException
	 *            If index is outside the range [0,size)
	 */
	public double get(int index) {
		if ((index >= this.size) || (index < 0)) {
			throw new ArrayIndexOutOfBoundsException();
		}
		return this.list[index];
	}

	/**
	 * Reduces the array capacity by one half times times
	 *
	 * @param times
	 *           Number of times the array should be reduced
	 */
	private void halveCapacity(int times) {
		double[] newList = new double[this.list.length / (int) Math.pow(2.0, times)];
		for (int i = 0; i < newList.length; i++) {
			newList[i] = this.list[i];
		}
		this.list = newList;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(this.list);
		result = prime * result + this.size;
		return result;
	}

	/**
	 * Returns the index of the first occurrence of the specified element in this list, or -1 if this list does not contain the element
	 *
	 * @param v
	 *           Element to search for
	 *
	 * @return The index of the first occurrence of the specified element in this list, or -1 if this list does not contain the element.
	 */
	public int indexOf(double v) {
		for (int i = 0; i < this.size; i++) {
			if (this.list[i] == v) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns true if this array contains no elements
	 *
	 * @return True if this list contains no elements
	 */
	public boolean isEmpty() {
		return this.size == 0;
	}

	/**
	 * Returns the index of the last occurrence of the specified element in this list, or -1 if this list does not contain the element
	 *
	 * @param v
	 *           Element to search for
	 *
	 * @return The index of the last occurrence of the specified element in this list, or -1 if this list does not contain the element.
	 */
	public int lastIndexOf(double v) {
		for (int i = this.size - 1; i >= 0; i--) {
			if (this.list[i] == v) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Removes the element at the specified position in this list. Shifts any subsequent elements to the left (subtracts one from their indices).
	 *
	 * @param index
	 *           The index of the element to be removed. Must be in the range [0,size)
	 *
	 * @return The element that was removed from the list
	 *
	 * @throws ArrayIndexOutOfBoundsException
	 *            If index is outside the range [0,size)
	 */
	public double remove(int index) {
		if ((index >= this.size) || (index < 0)) {
			throw new ArrayIndexOutOfBoundsException();
		}
		double value = this.list[index];
		if (index == this.size - 1) {
			this.list[index] = 0;
			this.size--;
		} else {
			for (int i = index; i < this.size - 1; i++) {
				this.list[i] = this.list[i + 1];
			}
			this.list[this.size - 1] = 0;
			this.size--;
		}
		if (this.size <= (this.list.length / 4)) {
			halveCapacity(1);
		}
		return value;
	}

	/**
	 * Removes the first occurrence of the specified element from this list, if it is present. If the list does not contain the element, it is unchanged. Returns true if this list contained the specified element
	 *
	 * @param v
	 *           Element to remove from the list
	 *
	 * @return Returns true if this list contained the specified element
	 */
	public boolean removeValue(double v) {
		int index = indexOf(v);
		if (index != -1) {
			remove(index);
			return true;
		} else
			return false;
	}

	/**
	 * Replaces the element at the specified position in this list with the specified element.
	 *
	 * @param index
	 *           Index of the element to replace
	 * @param v
	 *           Element to be stored at the specified position
	 *
	 * @return The element previously at the specified position
	 *
	 * @throws ArrayIndexOutOfBoundsException
	 *            If index is outside the range [0,size)
	 */
	public double set(int index, double v) {
		if ((index >= this.size) || (index < 0)) {
			throw new ArrayIndexOutOfBoundsException();
		}
		double value = this.list[index];
		this.list[index] = v;
		return value;
	}

	/**
	 * Returns the number of elements in this list.
	 *
	 * @return the number of elements in this list.
	 */
	public double size() {
		return this.size;
	}

	/**
	 * Returns an array containing all of the elements in this list in proper sequence.
	 *
	 * @return An array containing all of the elements in this list in proper sequence.
	 */
	public double[] toArray() {
		return Arrays.copyOf(this.list, this.size);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < this.size; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(this.list[i]);
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Trims the capacity of this list to be the list's current size.
	 */
	public void trimToSize() {
		this.list = Arrays.copyOf(this.list, this.size);
	}

}
