/*
 * Models one edge of an undirected graph as a mutable pair of end vertices whose left/right order
 * carries no direction. The graph's addEdge registers the edge with both ends and with the graph.
 * replaceVertex moves it between vertices' edge sets, and removeFromGraph takes it out of all of
 * them.
 */
package com.veldanix.easyjava.graph.undirected;

import com.veldanix.easyjava.graph.Edge;
import com.veldanix.easyjava.type.Pair;
import com.veldanix.easyjava.type.UnmodifiablePair;

public class UndirectedEdge<T> extends Edge<T>{
	
	private static final long serialVersionUID = 248305893855449674L;

	private UndirectedGraph<T> owningGraph;
	
	protected final Pair<UndirectedVertex<T>, UndirectedVertex<T>> vertices;
	
	
	/**
	 * Null ends and ends failing fromSameGraphAs are rejected; both ends may be one vertex, giving
	 * a self-loop.
	 */
	protected UndirectedEdge(final UndirectedGraph<T> owningGraph, final UndirectedVertex<T> one, final UndirectedVertex<T> other) {
		super(owningGraph);
		this.owningGraph = owningGraph;
		
		if(one == null) {
			throw new IllegalArgumentException("First vertex can't be null!");
		}
		if(other == null) {
			throw new IllegalArgumentException("Second vertex can't be null!");
		}
		if(!one.fromSameGraphAs(other)) {
			throw new IllegalArgumentException("Both vertices must be from the same graph!");
		}
		this.vertices = new Pair<UndirectedVertex<T>, UndirectedVertex<T>>(one, other);
	}
	
	/**
	 * Only the left end is compared, so any argument other than the left end gets the left end
	 * back; a self-loop returns the vertex itself.
	 */
	public UndirectedVertex<T> getOtherVertex(final UndirectedVertex<T> one){
		if(vertices.getLeft().equals(one)) {
			return vertices.getRight();
		}
		else {
			return vertices.getLeft();
		}
	}
	
	public UnmodifiablePair<UndirectedVertex<T>, UndirectedVertex<T>> getVertices(){
		return new UnmodifiablePair<UndirectedVertex<T>, UndirectedVertex<T>>(vertices);
	}
	
	
	@Override
	public void removeFromGraph() {
		// A null graph marks an edge already removed, so repeat calls do nothing.
		if(owningGraph == null) {
			return;
		}
		// The ends' edge sets are cleared before the ends are nulled, since afterwards those
		// vertices could no longer be reached from here.
		vertices.getLeft().edges.remove(this);
		vertices.getRight().edges.remove(this);
		//Remove dangling references just in case
		vertices.setLeft(null);
		vertices.setRight(null);
		owningGraph.edges.remove(this);
		owningGraph = null;
		super.removeFromGraph();
	}
	
	public void replaceVertex(final UndirectedVertex<T> oldVertex, final UndirectedVertex<T> newVertex) {
		if(newVertex == null) {
			throw new IllegalArgumentException("New vertex can't be null!");
		}
		// When both ends match, as on a self-loop, only the left end is replaced, and the old vertex keeps the edge.
		if(vertices.getLeft().equals(oldVertex)) {
			if(!vertices.getRight().equals(oldVertex)) {
				oldVertex.edges.remove(this);
			}
			newVertex.edges.add(this);
			vertices.setLeft(newVertex);
		}
		else if(vertices.getRight().equals(oldVertex)) {
			// For A ----- B, replaceVertex(B, C) lands here: B loses the edge, C gains it, and the
			// edge becomes A ----- C.
			oldVertex.edges.remove(this);
			newVertex.edges.add(this);
			vertices.setRight(newVertex);
		}
		else {
			throw new IllegalArgumentException("Can't replace a vertex that doesn't touch the edge!");
		}
	}
	
	
	@Override
	public String toString() {
		return vertices.getLeft() + " ----- " + vertices.getRight();
	}
}
