/*
 * Base for undirected vertices that tracks the edges touching the vertex and removes itself, with
 * all those edges, from its graph.
 */
package com.veldanix.easyjava.graph.undirected;

import com.veldanix.easyjava.graph.Vertex;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class UndirectedVertex<T> extends Vertex<T> {
	
	private static final long serialVersionUID = -4366930308063326198L;

	private UndirectedGraph<T> owningGraph;
	
	/**
	 * Filled by the graph's addEdge and by UndirectedEdge.replaceVertex.
	 */
	protected Set<UndirectedEdge<T>> edges;
	
	
	protected UndirectedVertex(final UndirectedGraph<T> owningGraph, final T data) {
		super(owningGraph, data);
		this.owningGraph = owningGraph;
		this.edges = new HashSet<UndirectedEdge<T>>();
	}
	
	
	@Override
	public Set<UndirectedVertex<T>> getAdjacentVertices(){
		final Set<UndirectedVertex<T>> vertices = new HashSet<UndirectedVertex<T>>();
		// Neighbours are collected in a set, so parallel edges to one vertex yield it once, and a
		// self-loop adds this vertex itself.
		edges.forEach(edge -> vertices.add(edge.getOtherVertex(this)));
		return Collections.unmodifiableSet(vertices);
	}
	
	@Override
	public Set<UndirectedEdge<T>> getEdges(){
		return Collections.unmodifiableSet(edges);
	}
	
	
	@Override
	public void removeAllEdges() {
		// Iterate over a copy, since removing an edge also removes it from this vertex's edge set
		new HashSet<UndirectedEdge<T>>(edges).forEach(edge -> edge.removeFromGraph());
	}
	
	@Override
	public void removeFromGraph() {
		if(owningGraph == null) {
			return;
		}
		// Edges go first so none is left pointing at a vertex no longer in the graph; a null graph
		// means the vertex was already removed.
		removeAllEdges();
		owningGraph.vertices.remove(this);
		owningGraph = null;
		super.removeFromGraph();
	}
}
