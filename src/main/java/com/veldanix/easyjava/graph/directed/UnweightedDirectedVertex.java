package com.veldanix.easyjava.graph.directed;

import com.veldanix.easyjava.graph.UnweightedVertex;
import com.veldanix.easyjava.graph.Vertex;

/**
 * Represents a vertex in an unweighted, directed graph
 */
public class UnweightedDirectedVertex<T> extends DirectedVertex<T> implements UnweightedVertex<T> {

  /**
   * ID for serialization
   */
  private static final long serialVersionUID = 45039721891093901L;

  /**
   * Graph that this vertex belongs to
   */
  private final UnweightedDirectedGraph<T> owningGraph;

  /**
   * Creates a new vertex with the specified data
   * 
   * @param owningGraph
   *          Graph that this vertex belongs to
   * @param data
   *          Data associated with this vertex
   */
  protected UnweightedDirectedVertex(final UnweightedDirectedGraph<T> owningGraph, final T data) {
    super(owningGraph, data);
    // This is kept as the concrete type so connectTo can reach addEdge, which links the edge into
    // both vertices and the graph.
    this.owningGraph = owningGraph;
  }

  @Override
  public DirectedEdge<T> connectTo(final Vertex<T> target) {
    // After this vertex is removed the call still reaches the graph. The edge constructor then
    // throws, since a detached vertex matches no graph.
    return owningGraph.addEdge(this, target);
  }

}
