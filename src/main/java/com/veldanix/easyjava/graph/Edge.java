package com.veldanix.easyjava.graph;

/**
 *  Represents an edge in a graph
 */
public abstract class Edge<T> extends GraphComponent {

  /**
   * ID for serialization
   */
  private static final long serialVersionUID = 2533861077787252766L;

  /**
   * Creates a new edge that's a part of the specified graph
   * 
   * @param owningGraph
   *          Graph that this edge belongs to
   */
  protected Edge(final Graph<T> owningGraph) {
    // The base constructor rejects a null graph, so every edge starts out attached to one.
    super(owningGraph);
  }
}
