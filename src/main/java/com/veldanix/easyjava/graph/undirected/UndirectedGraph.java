/*
 * Base for undirected graphs that owns the vertex and edge sets. Subclasses create the vertices
 * and edges, and the vertex and edge classes of this package remove themselves from these sets
 * directly. Readers get only unmodifiable views.
 */
package com.veldanix.easyjava.graph.undirected;

import com.veldanix.easyjava.graph.Graph;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class UndirectedGraph<T> implements Graph<T>{
	
	private static final long serialVersionUID = -6375554997375694215L;

	protected Set<UndirectedEdge<T>> edges;
	
	protected Set<UndirectedVertex<T>> vertices;
	
	
	public UndirectedGraph () {
		this.vertices = new HashSet<UndirectedVertex<T>>();
		this.edges = new HashSet<UndirectedEdge<T>>();
	}
	
	/**
	 * Each item becomes a vertex through the subclass's addVertex; a null collection leaves the
	 * graph empty.
	 */
	public UndirectedGraph (final Collection<T> vertexData) {
		this();
		if(vertexData != null) {
			vertexData.forEach(data -> addVertex(data));
		}
	}
	
	
	@Override
	public Set<UndirectedEdge<T>> getEdges(){
		return Collections.unmodifiableSet(edges);
	}
	
	@Override
	public Set<UndirectedVertex<T>> getVertices(){
		return Collections.unmodifiableSet(vertices);
	}
	
	
	@Override
	public void removeAllEdges() {
		// A copy is walked because each edge's removeFromGraph deletes it from this.edges, which
		// direct iteration would be changing underneath.
		final List<UndirectedEdge<T>> edges = new LinkedList<UndirectedEdge<T>>();
		edges.addAll(this.edges);
		while(!edges.isEmpty()) {
			edges.get(0).removeFromGraph();
			edges.remove(0);
		}
	}
	
	@Override
	public void removeAllVertices() {
		final List<UndirectedVertex<T>> vertices = new LinkedList<UndirectedVertex<T>>();
		vertices.addAll(this.vertices);
		while(!vertices.isEmpty()) {
			// A vertex's removal also removes its edges, so this empties the edge set too.
			vertices.get(0).removeFromGraph();
			vertices.remove(0);
		}
	}
	
	@Override
	public String toString() {
		return "Undirected graph containing " + vertices.size() + " vertices and " + edges.size() + " edges";
	}
}
