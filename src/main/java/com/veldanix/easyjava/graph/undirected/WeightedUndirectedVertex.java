/*
 * Undirected vertex of a weighted graph that creates weighted edges by delegating to its graph.
 */
package com.veldanix.easyjava.graph.undirected;

import com.veldanix.easyjava.graph.Vertex;
import com.veldanix.easyjava.graph.WeightedVertex;

public class WeightedUndirectedVertex<T> extends UndirectedVertex<T> implements WeightedVertex<T>{
	
	private static final long serialVersionUID = 4060709759991755619L;

	/**
	 * Typed reference beside the parent's private one, giving connectTo the weighted addEdge.
	 */
	private final WeightedUndirectedGraph<T> owningGraph;
	
	protected WeightedUndirectedVertex(final WeightedUndirectedGraph<T> owningGraph, final T data) {
		super(owningGraph, data);
		this.owningGraph = owningGraph;
	}
	
	
	@Override
	public UndirectedEdge<T> connectTo(final Vertex<T> target, final double weight){
		return owningGraph.addEdge(this, target, weight);
	}
	
}
