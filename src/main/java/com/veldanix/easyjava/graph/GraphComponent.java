package com.veldanix.easyjava.graph;

import java.io.Serializable;

/**
 * Represents a component of a graph (superclass of vertices and edges)
 */
public abstract class GraphComponent implements Serializable {

  /**
   * ID for serialization
   */
  private static final long serialVersionUID = -8383992780607555702L;

  /**
   * Graph that owns this component
   */
  private Graph<?> owningGraph;

  /**
   * Creates a new GraphComponent that belongs to the specified graph
   * 
   * @param owningGraph
   *          Graph that owns this component
   */
  protected GraphComponent(final Graph<?> owningGraph) {
    // A component must start attached. Only removeFromGraph later clears this reference.
    if (owningGraph == null) {
      throw new IllegalArgumentException("Owning Graph can't be null!");
    }
    this.owningGraph = owningGraph;
  }

  /**
   * Returns whether or not this component is from the specified graph
   * 
   * @param graph
   *          Graph to check against
   * @return True if this component is from the specified graph
   */
  public boolean fromGraph(final Graph<?> graph) {
    // A detached component matches no graph, not even a null argument.
    if (owningGraph == null) {
      return false;
    }
    return owningGraph.equals(graph);
  }

  /**
   * Returns whether or not this component is from the same graph as the specified component
   * 
   * @param component
   *          Component to check against
   * @return True if this component is from the same graph as the specified component
   */
  public boolean fromSameGraphAs(final GraphComponent component) {
    // A detached component never matches anything, including another detached component.
    if (owningGraph == null) {
      return false;
    }
    return owningGraph.equals(component.owningGraph);
  }

  /**
   * Clears this component's reference to its owning graph
   */
  public void removeFromGraph() {
    // This only clears the reference. Subclass overrides unlink edges and sets first, then call
    // this last.
    owningGraph = null;
  }

  @Override
  public String toString() {
    return "GraphComponent from " + owningGraph;
  }
}
