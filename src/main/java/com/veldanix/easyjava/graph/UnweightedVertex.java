package com.veldanix.easyjava.graph;

/**
 * Represents a vertex in an unweighted graph
 */
public interface UnweightedVertex<T> {

  /**
   * Creates an edge from this vertex to the specified vertex
   * 
   * @param target
   *          Vertex to connect to
   * @return Newly created edge
   */
  public Edge<T> connectTo(Vertex<T> target);
}
