package com.veldanix.easyjava.graph.directed;

import com.veldanix.easyjava.graph.Vertex;
import com.veldanix.easyjava.graph.WeightedGraph;
import com.veldanix.easyjava.type.MultiMap;
import com.veldanix.easyjava.type.Pair;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents a graph whose edges are both directional and have an associated weight
 */
public class WeightedDirectedGraph<T> extends DirectedGraph<T> implements WeightedGraph<T> {

  /**
   * ID for serialization
   */
  private static final long serialVersionUID = 7335861539626736060L;

  /**
   * Creates a new, empty graph
   */
  public WeightedDirectedGraph() {
    super();
  }

  /**
   * Creates a new graph pre-populated with vertices with the data from the specified collection
   * 
   * @param vertexData
   *          Data for each vertex in the graph
   */
  public WeightedDirectedGraph(final Collection<T> vertexData) {
    super(vertexData);
  }

  /**
   * Creates a new graph with a weighted edge for each source/(target, weight) pair in the specified map
   * 
   * @param connections
   *          Maps source vertex data to target vertex data and edge weight
   */
  public WeightedDirectedGraph(final MultiMap<T, Pair<T, Double>> connections) {
    this();

    // This maps data to the vertex made for it, so each distinct value (by equals) gets one
    // vertex, whether it appears as a source or inside a target pair.
    final Map<T, WeightedDirectedVertex<T>> dataVertices = new HashMap<>();
    connections.forEach((fromData, toData) -> {
      WeightedDirectedVertex<T> fromVertex = dataVertices.get(fromData);
      if (fromVertex == null) {
        fromVertex = this.addVertex(fromData);
        dataVertices.put(fromData, fromVertex);
      }

      // The pair's left side is the target data and its right side is the weight.
      WeightedDirectedVertex<T> toVertex = dataVertices.get(toData.getLeft());
      if (toVertex == null) {
        toVertex = this.addVertex(toData.getLeft());
        dataVertices.put(toData.getLeft(), toVertex);
      }

      // The Double weight is unboxed here, so a pair with a null weight throws
      // NullPointerException. Every pair visited adds a new edge.
      this.addEdge(fromVertex, toVertex, toData.getRight());
    });
  }

  @Override
  public WeightedDirectedEdge<T> addEdge(final Vertex<T> source, final Vertex<T> target, final double weight) {
    // instanceof also rejects null, so a null vertex gets this message.
    if (!(source instanceof WeightedDirectedVertex)) {
      throw new IllegalArgumentException("Source vertex is of the wrong type!");
    }

    if (!(target instanceof WeightedDirectedVertex)) {
      throw new IllegalArgumentException("Target vertex is of the wrong type!");
    }

    final WeightedDirectedVertex<T> src = (WeightedDirectedVertex<T>) source;
    final WeightedDirectedVertex<T> tgt = (WeightedDirectedVertex<T>) target;

    // The constructor validates before anything is linked, so a rejected edge leaves the vertices
    // and the graph unchanged.
    final WeightedDirectedEdge<T> edge = new WeightedDirectedEdge<>(this, src, tgt, weight);
    src.outgoingEdges.add(edge);
    tgt.incomingEdges.add(edge);
    edges.add(edge);

    return edge;
  }

  @Override
  public WeightedDirectedVertex<T> addVertex(final T data) {
    // Each call makes a new vertex, even for data already in the graph.
    final WeightedDirectedVertex<T> vertex = new WeightedDirectedVertex<>(this, data);
    vertices.add(vertex);
    return vertex;
  }

}
