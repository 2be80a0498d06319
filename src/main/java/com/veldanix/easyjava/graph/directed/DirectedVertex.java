package com.veldanix.easyjava.graph.directed;

import com.veldanix.easyjava.graph.Vertex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Represents a vertex in a directed graph
 */
public abstract class DirectedVertex<T> extends Vertex<T> {

  /**
   * ID for serialization
   */
  private static final long serialVersionUID = 5158563791496209387L;

  // Graph that this vertex belongs to
  private DirectedGraph<T> owningGraph;

  // Sets of incoming and outgoing edges from this vertex
  protected Set<DirectedEdge<T>> incomingEdges;
  /**
   * Every edge in incomingEdges targets this vertex, and every edge in outgoingEdges starts here.
   * addEdge, the edge setters and removeFromGraph keep both sides in step.
   */
  protected Set<DirectedEdge<T>> outgoingEdges;

  /**
   * Creates a new vertex with the specified data
   * 
   * @param owningGraph
   *          Graph that this vertex belongs to
   * @param data
   *          Data associated with this vertex
   */
  protected DirectedVertex(final DirectedGraph<T> owningGraph, final T data) {
    super(owningGraph, data);

    this.owningGraph = owningGraph;
    incomingEdges = new HashSet<>();
    outgoingEdges = new HashSet<>();
  }

  @Override
  public Set<DirectedVertex<T>> getAdjacentVertices() {
    // With a self-loop, this vertex appears in its own adjacent set. Several edges to one
    // neighbour yield that neighbour once.
    final Set<DirectedVertex<T>> vertices = new HashSet<>();
    outgoingEdges.forEach(edge -> vertices.add(edge.getTarget()));
    incomingEdges.forEach(edge -> vertices.add(edge.getSource()));
    return Collections.unmodifiableSet(vertices);
  }

  @Override
  public Set<DirectedEdge<T>> getEdges() {
    // A self-loop is in both sets but appears here once.
    final Set<DirectedEdge<T>> edges = new HashSet<>();
    edges.addAll(incomingEdges);
    edges.addAll(outgoingEdges);
    return Collections.unmodifiableSet(edges);
  }

  /**
   * Gets the set of vertices adjacent to this one via an incoming edge
   * 
   * @pre None.
   * @post A reference to the unmodifiable set of vertices adjacent to this one via an incoming edge will be returned
   * @return Set of incoming adjacent vertices
   */
  public Set<DirectedVertex<T>> getIncomingAdjacentVertices() {
    final Set<DirectedVertex<T>> vertices = new HashSet<>();
    incomingEdges.forEach(edge -> vertices.add(edge.getSource()));
    return Collections.unmodifiableSet(vertices);
  }

  /**
   * Gets the set of incoming edges for this vertex
   * 
   * @return Set of incoming edges
   */
  public Set<DirectedEdge<T>> getIncomingEdges() {
    return Collections.unmodifiableSet(incomingEdges);
  }

  /**
   * Gets the set of vertices adjacent to this one via an outgoing edge
   * 
   * @pre None.
   * @post A reference to the unmodifiable set of vertices adjacent to this one via an outgoing edge will be returned
   * @return Set of outgoing adjacent vertices
   */
  public Set<DirectedVertex<T>> getOutgoingAdjacentVertices() {
    final Set<DirectedVertex<T>> vertices = new HashSet<>();
    outgoingEdges.forEach(edge -> vertices.add(edge.getTarget()));
    return Collections.unmodifiableSet(vertices);
  }

  /**
   * Gets the set of outgoing edges for this vertex
   * 
   * @return Set of outgoing edges
   */
  public Set<DirectedEdge<T>> getOutgoingEdges() {
    return Collections.unmodifiableSet(outgoingEdges);
  }

  @Override
  public void removeAllEdges() {
    // A self-loop is removed by the first call, so it is already gone from outgoingEdges for the
    // second.
    removeAllIncomingEdges();
    removeAllOutgoingEdges();
  }

  /**
   * Removes all edges that come into this vertex
   * 
   * @pre None.
   * @post No edges originating outside this vertex will point to this vertex, but it's untouched otherwise
   */
  public void removeAllIncomingEdges() {
    // Iterate over a copy, since removing an edge modifies incomingEdges
    new ArrayList<>(incomingEdges).forEach(edge -> edge.removeFromGraph());
  }

  /**
   * Removes all edges that come out of this vertex
   * 
   * @pre None.
   * @post All edges originating from this vertex will be removed, but points to other vertices are untouched
   */
  public void removeAllOutgoingEdges() {
    // Iterate over a copy, since removing an edge modifies outgoingEdges
    new ArrayList<>(outgoingEdges).forEach(edge -> edge.removeFromGraph());
  }

  @Override
  public void removeFromGraph() {
    // A second call does nothing, because owningGraph is cleared below.
    if (owningGraph == null) {
      return;
    }

    // Edges go first, while the graph reference is still set. Each edge removal also updates the
    // graph's edge set.
    removeAllEdges();

    owningGraph.vertices.remove(this);
    owningGraph = null;

    // The base reference is cleared last, so fromGraph stays true until the vertex is fully
    // unlinked.
    super.removeFromGraph();
  }

}
