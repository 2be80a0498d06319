package com.veldanix.easyjava.graph;

import java.io.Serializable;
import java.util.Set;

/**
 * Represents a simple graph
 */
public interface Graph<T> extends Serializable {

  /**
   * Adds a vertex with the specified data to the graph
   * 
   * @param data
   *          Data to associate with the new vertex
   * @return Newly added vertex
   */
  Vertex<T> addVertex(T data);

  /**
   * Gets the set of edges in the graph
   * 
   * @return Set of edges in the graph
   */
  Set<? extends Edge<T>> getEdges();

  /**
   * Gets the set of vertices in the graph
   * 
   * @return Set of vertices in the graph
   */
  Set<? extends Vertex<T>> getVertices();

  /**
   * Removes all edges in the graph
   */
  void removeAllEdges();

  /**
   * Removes all vertices and edges in the graph
   */
  void removeAllVertices();
}
