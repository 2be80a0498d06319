package com.veldanix.easyjava.graph.directed;

import com.veldanix.easyjava.graph.Weighted;

/**
 * Represents a directed edge with an associated weight
 */
public class WeightedDirectedEdge<T> extends DirectedEdge<T> implements Weighted {

  /**
   * ID for serialization
   */
  private static final long serialVersionUID = 6219420958737195806L;

  /**
   * Weight of this edge
   */
  private double weight;

  /**
   * Creates a new weighted directed edge
   * 
   * @param owningGraph
   *          Graph that this edge belongs to
   * @param source
   *          Vertex that this edge originates from
   * @param target
   *          Vertex that this edge goes to
   * @param weight
   *          Weight of this edge
   */
  protected WeightedDirectedEdge(final DirectedGraph<T> owningGraph, final DirectedVertex<T> source, final DirectedVertex<T> target, final double weight) {
    super(owningGraph, source, target);
    this.weight = weight;
  }

  @Override
  public double getWeight() {
    return weight;
  }

  @Override
  public void setWeight(final double weight) {
    this.weight = weight;
  }

}
