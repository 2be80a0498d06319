package com.veldanix.easyjava.graph.directed;

import com.veldanix.easyjava.graph.Vertex;
import com.veldanix.easyjava.graph.WeightedVertex;

/**
 * Represents a vertex in a directed, weighted graph
 */
public class WeightedDirectedVertex<T> extends DirectedVertex<T> implements WeightedVertex<T> {

  /**
   * ID for serialization
   */
  private static final long serialVersionUID = 1393446152749011101L;

  /**
   * Graph that this vertex belongs to
   */
  private final WeightedDirectedGraph<T> owningGraph;

  /**
   * Creates a new vertex with the specified data
   * 
   * @param owningGraph
   *          Graph that this vertex belongs to
   * @param data
   *          Data associated with this vertex
   */
  protected WeightedDirectedVertex(final WeightedDirectedGraph<T> owningGraph, final T data) {
    super(owningGraph, data);
    // This is kept as the concrete type so connectTo can reach the weighted addEdge.
    this.owningGraph = owningGraph;
  }

  @Override
  public DirectedEdge<T> connectTo(final Vertex<T> target, final double weight) {
    // The graph returns a WeightedDirectedEdge, exposed here as DirectedEdge. On a removed vertex
    // the edge constructor throws.
    return owningGraph.addEdge(this, target, weight);
  }

}
