package com.veldanix.easyjava.graph.directed;

import com.veldanix.easyjava.graph.Graph;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Represents a graph with directed edges (all edges go from one vertex to one other vertex)
 */
public abstract class DirectedGraph<T> implements Graph<T> {

  /**
   * ID for serialization
   */
  private static final long serialVersionUID = -1251829538151446709L;

  /**
   * Set of edges in this graph
   */
  protected Set<DirectedEdge<T>> edges;

  /**
   * Set of vertices in this graph
   */
  protected Set<DirectedVertex<T>> vertices = new HashSet<>();

  /**
   * Creates a new, empty graph
   */
  public DirectedGraph() {
    this.edges = new HashSet<>();
  }

  /**
   * Creates a new graph pre-populated with vertices with the data from the specified collection
   * 
   * @param vertexData
   *          Data for each vertex in the graph
   */
  public DirectedGraph(final Collection<T> vertexData) {
    this();

    // A null collection gives an empty graph. Duplicate data values each get their own vertex. The
    // subclass addVertex runs during construction, so it must not rely on subclass fields.
    if (vertexData != null) {
      vertexData.forEach(data -> addVertex(data));
    }
  }

  /**
   * Gets a reference to the set of edges in this graph
   * 
   * @pre None.
   * @post A reference to this graph's unmodifiable set of edges will be returned
   * @return This graph's edge set
   */
  @Override
  public Set<DirectedEdge<T>> getEdges() {
    // This is a read-only view of the live set, so it reflects later changes. Edges change only
    // through addEdge and removeFromGraph.
    return Collections.unmodifiableSet(edges);
  }

  /**
   * Gets the set of vertices in this graph
   * 
   * @pre None.
   * @post A reference to this graph's unmodifiable set of vertices will be returned
   * @return This graph's vertex set
   */
  @Override
  public Set<DirectedVertex<T>> getVertices() {
    return Collections.unmodifiableSet(vertices);
  }

  @Override
  public void removeAllEdges() {
    // Work on a copy, since each removeFromGraph takes its edge out of this.edges.
    final List<DirectedEdge<T>> edges = new LinkedList<>();
    edges.addAll(this.edges);

    while (!edges.isEmpty()) {
      edges.get(0).removeFromGraph();
      edges.remove(0);
    }
  }

  @Override
  public void removeAllVertices() {
    // Removing a vertex also removes its edges, so this empties the edge set too.
    final List<DirectedVertex<T>> vertices = new LinkedList<>();
    vertices.addAll(this.vertices);

    while (!vertices.isEmpty()) {
      vertices.get(0).removeFromGraph();
      vertices.remove(0);
    }
  }

  @Override
  public String toString() {
    return "Directed graph containing " + vertices.size() + " vertices and " + edges.size() + " edges";
  }

}
