package com.veldanix.easyjava.graph;

/**
 * Represents a graph whose edges have no associated cost
 */
public interface UnweightedGraph<T> extends Graph<T> {

  /**
   * Adds an edge between the specified vertices to the graph<br>
   * Note: The edge is directional from source to target - this won't create a complete connection between vertices unless this is called twice with flipped source and target
   * vertices
   * 
   * @param source
   *          Vertex to begin the edge at
   * @param target
   *          Vertex to end the edge at
   * @return Newly added edge
   */
  public Edge<T> addEdge(Vertex<T> source, Vertex<T> target);

}
