package com.veldanix.easyjava.graph.directed;

import com.veldanix.easyjava.graph.UnweightedGraph;
import com.veldanix.easyjava.graph.Vertex;
import com.veldanix.easyjava.type.MultiMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents a graph whose edges are both directional and have no associated cost
 */
public class UnweightedDirectedGraph<T> extends DirectedGraph<T> implements UnweightedGraph<T> {

  /**
   * ID for serialization
   */
  private static final long serialVersionUID = 8379022390500653122L;

  /**
   * Creates a new, empty graph
   */
  public UnweightedDirectedGraph() {
    super();
  }

  /**
   * Creates a new graph pre-populated with vertices with the data from the specified collection
   * 
   * @param vertexData
   *          Data for each vertex in the graph
   */
  public UnweightedDirectedGraph(final Collection<T> vertexData) {
    super(vertexData);
  }

  /**
   * Creates a new graph with an edge for each source/target data pair in the specified map
   * 
   * @param connections
   *          Maps source vertex data to target vertex data
   */
  public UnweightedDirectedGraph(final MultiMap<T, T> connections) {
    this();

    // This maps data to the vertex made for it, so each distinct value (by equals) gets one
    // vertex. Pairs (a,b), (a,c) and (b,c) give 3 vertices and 3 edges.
    final Map<T, UnweightedDirectedVertex<T>> dataVertices = new HashMap<>();
    connections.forEach((fromData, toData) -> {
      UnweightedDirectedVertex<T> fromVertex = dataVertices.get(fromData);
      if (fromVertex == null) {
        fromVertex = this.addVertex(fromData);
        dataVertices.put(fromData, fromVertex);
      }

      UnweightedDirectedVertex<T> toVertex = dataVertices.get(toData);
      if (toVertex == null) {
        toVertex = this.addVertex(toData);
        dataVertices.put(toData, toVertex);
      }

      // Every pair visited adds a new edge, even when the two vertices are already linked.
      this.addEdge(fromVertex, toVertex);
    });
  }

  @Override
  public DirectedEdge<T> addEdge(final Vertex<T> source, final Vertex<T> target) {
    // instanceof also rejects null, so a null vertex gets this message.
    if (!(source instanceof UnweightedDirectedVertex)) {
      throw new IllegalArgumentException("Source vertex is of the wrong type!");
    }

    if (!(target instanceof UnweightedDirectedVertex)) {
      throw new IllegalArgumentException("Target vertex is of the wrong type!");
    }

    final UnweightedDirectedVertex<T> src = (UnweightedDirectedVertex<T>) source;
    final UnweightedDirectedVertex<T> tgt = (UnweightedDirectedVertex<T>) target;

    // The constructor validates before anything is linked, so a rejected edge leaves the vertices
    // and the graph unchanged.
    final DirectedEdge<T> edge = new DirectedEdge<>(this, src, tgt);
    src.outgoingEdges.add(edge);
    tgt.incomingEdges.add(edge);
    edges.add(edge);

    return edge;
  }

  @Override
  public UnweightedDirectedVertex<T> addVertex(final T data) {
    // Each call makes a new vertex, even for data already in the graph.
    final UnweightedDirectedVertex<T> vertex = new UnweightedDirectedVertex<>(this, data);
    vertices.add(vertex);
    return vertex;
  }

}
