package com.veldanix.easyjava.graph;

import java.util.Set;

/**
 * Represents a vertex in a graph
 */
public abstract class Vertex<T> extends GraphComponent {

  /**
   * ID for serialization
   */
  private static final long serialVersionUID = 5691859722209133232L;

  /**
   * Data associated with this vertex
   */
  private T data;

  /**
   * Creates a new Vertex that belongs to a graph and has the specified data
   * 
   * @param owningGraph
   *          Graph that this vertex belongs to
   * @param data
   *          Data associated with this vertex
   */
  protected Vertex(final Graph<T> owningGraph, final T data) {
    // Data may be null here, but toString then throws.
    super(owningGraph);
    this.data = data;
  }

  /**
   * Gets the set of vertices adjacent to this one
   * 
   * @return Set of vertices adjacent to this one
   */
  public abstract Set<? extends Vertex<T>> getAdjacentVertices();

  /**
   * Gets the data associated with this vertex
   * 
   * @return Data associated with this vertex
   */
  public T getData() {
    return data;
  }

  /**
   * Gets the set of edges connected to this vertex
   * 
   * @return Set of edges connected to this vertex
   */
  public abstract Set<? extends Edge<T>> getEdges();

  /**
   * Removes all edges attached to this vertex
   */
  public abstract void removeAllEdges();

  /**
   * Sets the data associated with this vertex
   * 
   * @pre None.
   * @post The vertex will now be associated with the specified data
   * @param data
   *          Data to connect to this vertex
   */
  public void setData(final T data) {
    // Only the data changes. Edges and graph membership stay as they were.
    this.data = data;
  }

  @Override
  public String toString() {
    // This throws NullPointerException when data is null.
    return data.toString();
  }
}
