/*
 * Undirected graph without weights that builds its own vertices and edges, either from a
 * collection of vertex data or from a multimap of connections.
 */
package com.veldanix.easyjava.graph.undirected;

import com.veldanix.easyjava.graph.UnweightedGraph;
import com.veldanix.easyjava.graph.Vertex;
import com.veldanix.easyjava.type.MultiMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class UnweightedUndirectedGraph<T> extends UndirectedGraph<T> implements UnweightedGraph<T>{
	
	private static final long serialVersionUID = 8429115724026735057L;

	public UnweightedUndirectedGraph() {
		super();
	}
	
	public UnweightedUndirectedGraph(final Collection<T> vertexData) {
		super(vertexData);
	}
	
	public UnweightedUndirectedGraph(final MultiMap<T, T> connections) {
		this();
		// Maps each data value to the vertex made for it, so a value appearing in several pairs
		// yields one vertex; pairs a→b and a→c give three vertices and two edges, and a→a gives a
		// self-loop on one vertex.
		final Map<T, UnweightedUndirectedVertex<T>> dataVertices = new HashMap<T, UnweightedUndirectedVertex<T>>();
		connections.forEach((fromData, toData) -> {
			UnweightedUndirectedVertex<T> fromVertex = dataVertices.get(fromData);
			if(fromVertex == null) {
				fromVertex = addVertex(fromData);
				dataVertices.put(fromData, fromVertex);
			}
			UnweightedUndirectedVertex<T> toVertex = dataVertices.get(toData);
			if(toVertex == null) {
				toVertex = addVertex(toData);
				dataVertices.put(toData, toVertex);
			}
			addEdge(fromVertex, toVertex);
		});
	}
	
	@Override
	public UndirectedEdge<T> addEdge(final Vertex<T> one, final Vertex<T> other) {
		// A null vertex fails here as well, since instanceof is false for null.
		if(!(one instanceof UnweightedUndirectedVertex)) {
			throw new IllegalArgumentException("First vertex is of the wrong type!");
		}
		if(!(other instanceof UnweightedUndirectedVertex)) {
			throw new IllegalArgumentException("Second vertex is of the wrong type!");
		}
		final UnweightedUndirectedVertex<T> a = (UnweightedUndirectedVertex<T>) one;
		final UnweightedUndirectedVertex<T> b = (UnweightedUndirectedVertex<T>) other;
		// The edge is built, and its checks run, before any set is touched, so a rejected pair
		// leaves the graph unchanged.
		final UndirectedEdge<T> edge = new UndirectedEdge<T>(this, a, b);
		a.edges.add(edge);
		b.edges.add(edge);
		edges.add(edge);
		return edge;
	}
	
	@Override
	public UnweightedUndirectedVertex<T> addVertex(final T data) {
		// A new vertex is created on every call; no lookup by data is made.
		final UnweightedUndirectedVertex<T> vertex = new UnweightedUndirectedVertex<T>(this, data);
		vertices.add(vertex);
		return vertex;
	}
}
