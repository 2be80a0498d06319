package com.veldanix.easyjava.type;

/**
 * Unmodifiable version of a pair
 */
public class UnmodifiablePair<T1, T2> extends Pair<T1, T2> {

	private static final long serialVersionUID = -8365374391863395630L;

	/**
	 * Create a new unmodifiable pair based on an existing pair
	 *
	 * @param pair
	 *           Pair to create an unmodifiable version of.
	 */
	public UnmodifiablePair(Pair<T1, T2> pair) {
		super(pair.getLeft(), pair.getRight());
	}

	/**
	 * Create a new unmodifiable pair
	 *
	 * @param left
	 *           First element of the pair.
	 * @param right
	 *           Second element of the pair.
	 */
	public UnmodifiablePair(T1 left, T2 right) {
		super(left, right);
	}

	@Override
	public void setKey(T1 key) {
		throw new UnsupportedOperationException("This pair is unmodifiable!");
	}

	@Override
	public void setLeft(T1 left) {
		throw new UnsupportedOperationException("This pair is unmodifiable!");
	}

	@Override
	public void setRight(T2 right) {
		throw new UnsupportedOperationException("This pair is unmodifiable!");
	}

	@Override
	public T2 setValue(T2 value) {
		throw new UnsupportedOperationException("This pair is unmodifiable!");
	}

}
