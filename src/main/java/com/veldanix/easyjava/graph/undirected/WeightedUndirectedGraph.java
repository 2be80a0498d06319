/*
 * Undirected graph with weighted edges, built from vertex data or from a multimap whose values
 * pair a target's data with an edge weight.
 */
package com.veldanix.easyjava.graph.undirected;

import com.veldanix.easyjava.graph.Vertex;
import com.veldanix.easyjava.graph.WeightedGraph;
import com.veldanix.easyjava.type.MultiMap;
import com.veldanix.easyjava.type.Pair;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class WeightedUndirectedGraph<T> extends UndirectedGraph<T> implements WeightedGraph<T>{
	
	private static final long serialVersionUID = -407448011159008950L;

	public WeightedUndirectedGraph() {
		super();
	}
	
	public WeightedUndirectedGraph(final Collection<T> vertexData) {
		super(vertexData);
	}
	
	public WeightedUndirectedGraph(final MultiMap<T, Pair<T, Double>> connections) {
		this();
		// One vertex per data value, reused across pairs; for a→(b, 2.5) and a→(c, 1.0) the graph
		// gets vertices a, b and c and two edges weighted 2.5 and 1.0.
		final Map<T, WeightedUndirectedVertex<T>> dataVertices = new HashMap<T, WeightedUndirectedVertex<T>>();
		connections.forEach((fromData, toData) -> {
			WeightedUndirectedVertex<T> fromVertex = dataVertices.get(fromData);
			if(fromVertex == null) {
				fromVertex = addVertex(fromData);
				dataVertices.put(fromData, fromVertex);
			}
			WeightedUndirectedVertex<T> toVertex = dataVertices.get(toData.getLeft());
			if(toVertex == null) {
				toVertex = addVertex(toData.getLeft());
				dataVertices.put(toData.getLeft(), toVertex);
			}
			// The Double weight is unboxed to double here, so a null weight throws
			// NullPointerException.
			addEdge(fromVertex, toVertex, toData.getRight());
		});
	}
	
	@Override
	public WeightedUndirectedEdge<T> addEdge(final Vertex<T> one, final Vertex<T> other, final double weight) {
		// Null vertices fail these checks too, since instanceof is false for null.
		if(!(one instanceof WeightedUndirectedVertex)) {
			throw new IllegalArgumentException(" vertex is of the wrong type!");
		}
		if(!(other instanceof WeightedUndirectedVertex)) {
			throw new IllegalArgumentException("other vertex is of the wrong type!");
		}
		final WeightedUndirectedVertex<T> a = (WeightedUndirectedVertex<T>) one;
		final WeightedUndirectedVertex<T> b = (WeightedUndirectedVertex<T>) other;
		// The edge is made before any set changes, so if its constructor throws, no set has been
		// changed.
		final WeightedUndirectedEdge<T> edge = new WeightedUndirectedEdge<T>(this, a, b, weight);
		a.edges.add(edge);
		b.edges.add(edge);
		edges.add(edge);
		return edge;
	}
	
	@Override
	public WeightedUndirectedVertex<T> addVertex(final T data) {
		// Each call makes a fresh vertex without looking up existing data.
		final WeightedUndirectedVertex<T> vertex = new WeightedUndirectedVertex<T>(this, data);
		vertices.add(vertex);
		return vertex;
	}
}
