/*
 * Undirected edge that also stores a mutable weight, set at construction and changed only through
 * setWeight; the two end vertices and owning graph are handed to UndirectedEdge.
 */
package com.veldanix.easyjava.graph.undirected;

import com.veldanix.easyjava.graph.Weighted;

public class WeightedUndirectedEdge<T> extends UndirectedEdge<T> implements Weighted {
	
	private static final long serialVersionUID = -2967713046318574025L;

	private double weight;
	
	protected WeightedUndirectedEdge(final UndirectedGraph<T> owningGraph, final UndirectedVertex<T> one, final UndirectedVertex<T> other, final double weight) {
		super(owningGraph, one, other);
		this.weight = weight;
	}
	
	@Override
	public double getWeight() {
		return weight;
	}
	
	@Override
	public void setWeight(final double weight) {
		this.weight = weight;
	}
}
