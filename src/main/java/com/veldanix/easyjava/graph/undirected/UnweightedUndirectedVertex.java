/*
 * Undirected vertex of an unweighted graph that creates edges by delegating to its graph.
 */
package com.veldanix.easyjava.graph.undirected;

import com.veldanix.easyjava.graph.UnweightedVertex;
import com.veldanix.easyjava.graph.Vertex;

public class UnweightedUndirectedVertex<T> extends UndirectedVertex<T> implements UnweightedVertex<T>{
	
	private static final long serialVersionUID = 3679401178049808823L;

	/**
	 * Typed reference kept beside the parent's private one so connectTo can reach the unweighted
	 * addEdge.
	 */
	private final UnweightedUndirectedGraph<T> owningGraph;
	
	protected UnweightedUndirectedVertex(final UnweightedUndirectedGraph<T> owningGraph, final T data) {
		super(owningGraph, data);
		this.owningGraph = owningGraph;
	}
	
	
	@Override
	public UndirectedEdge<T> connectTo(final Vertex<T> target){
		return owningGraph.addEdge(this, target);
	}
	
}
