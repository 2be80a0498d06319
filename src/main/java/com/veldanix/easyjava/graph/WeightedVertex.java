package com.veldanix.easyjava.graph;

/**
 * Represents a vertex in a weighted graph
 */
public interface WeightedVertex<T> {

  /**
   * Creates an edge from this vertex to the specified vertex
   * 
   * @param target
   *          Vertex to connect to
   * @param weight
   *          Weight of the edge
   * @return Newly created edge
   */
  public Edge<T> connectTo(Vertex<T> target, double weight);
}
