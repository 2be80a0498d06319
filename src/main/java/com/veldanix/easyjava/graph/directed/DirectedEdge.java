package com.veldanix.easyjava.graph.directed;

import com.veldanix.easyjava.graph.Edge;
import com.veldanix.easyjava.graph.Vertex;

/**
 * Represents a directed edge in a graph
 */
public class DirectedEdge<T> extends Edge<T> {

  /**
   * ID for serialization
   */
  private static final long serialVersionUID = -8517040038695255427L;

  /**
   * Graph that this edge belongs to
   */
  private DirectedGraph<T> owningGraph;

  // Source and target of this edge
  protected DirectedVertex<T> source;
  /**
   * Both ends are non-null while the edge is in a graph. removeFromGraph sets both to null.
   */
  protected DirectedVertex<T> target;

  /**
   * Creates a new directed edge
   * 
   * @param owningGraph
   *          Graph that this edge belongs to
   * @param source
   *          Vertex that this edge originates from
   * @param target
   *          Vertex that this edge goes to
   */
  protected DirectedEdge(final DirectedGraph<T> owningGraph, final DirectedVertex<T> source, final DirectedVertex<T> target) {
    // super() has already rejected a null graph. The constructor does not link the edge into the
    // vertices or the graph; the caller's addEdge does that after construction succeeds.
    super(owningGraph);
    this.owningGraph = owningGraph;

    if (source == null) {
      throw new IllegalArgumentException("Source can't be null!");
    }

    if (target == null) {
      throw new IllegalArgumentException("Target can't be null!");
    }

    if (!source.fromSameGraphAs(target)) {
      throw new IllegalArgumentException("Source and Target must be from the same graph!");
    }

    this.source = source;
    this.target = target;
  }

  /**
   * Gets this edge's source
   * 
   * @pre None.
   * @post A reference to this edge's source vertex will be returned
   * @return Vertex that this edge leads from
   */
  public DirectedVertex<T> getSource() {
    return source;
  }

  /**
   * Gets this edge's target
   * 
   * @pre None.
   * @post A reference to this edge's target vertex will be returned
   * @return Vertex that this edge leads to
   */
  public DirectedVertex<T> getTarget() {
    return target;
  }

  @Override
  public void removeFromGraph() {
    // A second call does nothing, because owningGraph is cleared below.
    if (owningGraph == null) {
      return;
    }

    // Unlink from both endpoint sets before the ends are nulled, since these lines need them.
    source.outgoingEdges.remove(this);
    target.incomingEdges.remove(this);

    source = null;
    target = null;

    owningGraph.edges.remove(this);
    owningGraph = null;

    // The base reference is cleared last, so fromGraph turns false only once everything is
    // unlinked.
    super.removeFromGraph();
  }

  /**
   * Reverses this edge's direction
   * 
   * @pre None.
   * @post This edge will now point in the opposite direction
   */
  public void reverse() {
    // Keep the old target, because setTarget overwrites this.target before setSource runs. Both
    // ends are already from this graph, so the setters' checks pass.
    final DirectedVertex<T> target = this.target;
    setTarget(source);
    setSource(target);
  }

  /**
   * Sets the source vertex for this edge
   * 
   * @pre The specified source is from the same graph
   * @post This edge will now originate at the specified source vertex
   * @param source
   *          Vertex to set this edge to
   */
  public void setSource(final Vertex<T> source) {
    if (source == null) {
      throw new IllegalArgumentException("Can't set source as null!");
    }

    if (!(source instanceof DirectedVertex)) {
      throw new IllegalArgumentException("Source vertex is of the wrong type!");
    }

    // A removed edge has no graph, so this check fails for it. The setter throws
    // IllegalArgumentException before this.source is read.
    if (!source.fromSameGraphAs(this)) {
      throw new IllegalArgumentException("New source is not from the same graph!");
    }

    final DirectedVertex<T> src = (DirectedVertex<T>) source;

    // Remove the edge from the old source's set, then add it to the new one. Setting the same
    // source again leaves the edge in place.
    this.source.outgoingEdges.remove(this);
    src.outgoingEdges.add(this);
    this.source = src;
  }

  /**
   * Sets the target vertex for this edge
   * 
   * @pre The specified target is from the same graph
   * @post This edge will now point at the specified target vertex
   * @param target
   *          Vertex to set this edge to
   */
  public void setTarget(final Vertex<T> target) {
    if (target == null) {
      throw new IllegalArgumentException("Can't set target as null!");
    }

    if (!(target instanceof DirectedVertex)) {
      throw new IllegalArgumentException("Target vertex is of the wrong type!");
    }

    if (!target.fromSameGraphAs(this)) {
      throw new IllegalArgumentException("New target is not from the same graph!");
    }

    final DirectedVertex<T> tgt = (DirectedVertex<T>) target;

    // This mirrors setSource on the incoming sets.
    this.target.incomingEdges.remove(this);
    tgt.incomingEdges.add(this);
    this.target = tgt;
  }

  @Override
  public String toString() {
    // After removal both ends are null and this prints "null -----> null".
    return source + " -----> " + target;
  }

}
