/*
 * Checks the four graph kinds, directed and undirected, weighted and unweighted: counts, adjacency
 * from each end, rewiring edges, removal cascading to edges, kept weights, and refusal of null,
 * foreign or removed vertices. Every kind is built from the same three-edge layout a→b, a→c, b→c,
 * and vertices are looked up by their data.
 */
package com.veldanix.easyjava.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldanix.easyjava.graph.directed.DirectedEdge;
import com.veldanix.easyjava.graph.directed.DirectedVertex;
import com.veldanix.easyjava.graph.directed.UnweightedDirectedGraph;
import com.veldanix.easyjava.graph.directed.UnweightedDirectedVertex;
import com.veldanix.easyjava.graph.directed.WeightedDirectedEdge;
import com.veldanix.easyjava.graph.directed.WeightedDirectedGraph;
import com.veldanix.easyjava.graph.directed.WeightedDirectedVertex;
import com.veldanix.easyjava.graph.undirected.UndirectedEdge;
import com.veldanix.easyjava.graph.undirected.UndirectedVertex;
import com.veldanix.easyjava.graph.undirected.UnweightedUndirectedGraph;
import com.veldanix.easyjava.graph.undirected.UnweightedUndirectedVertex;
import com.veldanix.easyjava.graph.undirected.WeightedUndirectedEdge;
import com.veldanix.easyjava.graph.undirected.WeightedUndirectedGraph;
import com.veldanix.easyjava.type.HashMultiMap;
import com.veldanix.easyjava.type.MultiMap;
import com.veldanix.easyjava.type.Pair;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class GraphTest {

	/**
	 * Finds the first vertex whose data equals the given string; get throws if none matches, and
	 * the unchecked cast lets each test receive the concrete vertex type it expects.
	 */
	private static <V extends Vertex<String>> V vertex(final Graph<String> graph, final String data) {
		@SuppressWarnings("unchecked")
		final V vertex = (V) graph.getVertices().stream().filter(v -> v.getData().equals(data)).findFirst().get();
		return vertex;
	}

	/**
	 * Reduces vertices to their data so adjacency can be compared with Set.of literals.
	 */
	private static Set<String> data(final Set<? extends Vertex<String>> vertices) {
		return vertices.stream().map(Vertex::getData).collect(Collectors.toSet());
	}

	private static MultiMap<String, String> connections() {
		final MultiMap<String, String> connections = new HashMultiMap<>();
		connections.put("a", "b");
		connections.put("a", "c");
		connections.put("b", "c");
		return connections;
	}

	/**
	 * Same layout as connections, with weights 1.0, 2.0 and 3.0 so each edge can be told apart by
	 * its weight.
	 */
	private static MultiMap<String, Pair<String, Double>> weightedConnections() {
		final MultiMap<String, Pair<String, Double>> connections = new HashMultiMap<>();
		connections.put("a", new Pair<>("b", 1.0));
		connections.put("a", new Pair<>("c", 2.0));
		connections.put("b", new Pair<>("c", 3.0));
		return connections;
	}

	@Test
	void unweightedDirectedGraphStaysConsistent() {
		final UnweightedDirectedGraph<String> graph = new UnweightedDirectedGraph<>(connections());
		// Data b and c appear several times in the multimap yet give one vertex each, so three
		// vertices and three edges.
		assertEquals(3, graph.getVertices().size());
		assertEquals(3, graph.getEdges().size());
		final DirectedVertex<String> a = vertex(graph, "a");
		final DirectedVertex<String> b = vertex(graph, "b");
		final DirectedVertex<String> c = vertex(graph, "c");
		assertEquals(Set.of("b", "c"), data(a.getOutgoingAdjacentVertices()));
		assertEquals(Set.of("a", "b"), data(c.getIncomingAdjacentVertices()));
		assertEquals(Set.of("a", "c"), data(b.getAdjacentVertices()));

		final DirectedEdge<String> ab = a.getOutgoingEdges().stream().filter(e -> e.getTarget() == b).findFirst().get();
		// Reversing a→b into b→a must move the edge between the incoming and outgoing sets of both
		// ends, as the next assertions check.
		ab.reverse();
		assertEquals(b, ab.getSource());
		assertTrue(a.getIncomingEdges().contains(ab) && b.getOutgoingEdges().contains(ab));
		assertFalse(a.getOutgoingEdges().contains(ab) || b.getIncomingEdges().contains(ab));
		// With ab now b→a, setting its target to c makes it b→c, so c's incoming data stays {a, b}
		// and a keeps only a→c.
		ab.setTarget(c);
		assertEquals(Set.of("a", "b"), data(c.getIncomingAdjacentVertices()));
		assertTrue(a.getEdges().size() == 1);

		final UnweightedDirectedVertex<String> d = graph.addVertex("d");
		final DirectedEdge<String> dc = d.connectTo(c);
		final DirectedEdge<String> ad = graph.addEdge(a, d);
		// Removing c also drops a→c, both b→c edges and d→c, leaving vertices a, b, d and only the
		// edge a→d.
		c.removeFromGraph();
		assertEquals(3, graph.getVertices().size());
		assertEquals(Set.of(ad), graph.getEdges());
		assertTrue(b.getEdges().isEmpty() && d.getOutgoingEdges().isEmpty());
		assertFalse(dc.fromGraph(graph));

		graph.removeAllEdges();
		assertTrue(graph.getEdges().isEmpty() && a.getEdges().isEmpty());
		graph.removeAllVertices();
		assertTrue(graph.getVertices().isEmpty());
		// Duplicate data in a list still yields two separate vertices, unlike the multimap
		// constructor where equal data share one vertex.
		assertEquals(2, new UnweightedDirectedGraph<>(List.of("x", "x")).getVertices().size());
	}

	@Test
	void weightedDirectedGraphKeepsWeights() {
		final WeightedDirectedGraph<String> graph = new WeightedDirectedGraph<>(weightedConnections());
		assertEquals(3, graph.getVertices().size());
		assertEquals(3, graph.getEdges().size());
		final WeightedDirectedVertex<String> a = vertex(graph, "a");
		final WeightedDirectedVertex<String> c = vertex(graph, "c");
		for (final DirectedEdge<String> edge : graph.getEdges()) {
			// Edges from a weigh 1.0 to b and 2.0 to c; the only other edge, b→c, weighs 3.0.
			final double expected = edge.getSource() == a ? (edge.getTarget() == c ? 2.0 : 1.0) : 3.0;
			assertEquals(expected, ((Weighted) edge).getWeight());
		}
		final WeightedDirectedEdge<String> ca = (WeightedDirectedEdge<String>) c.connectTo(a, 4.5);
		assertEquals(4.5, ca.getWeight());
		ca.setWeight(6.0);
		assertEquals(6.0, ca.getWeight());
		// c→a makes c adjacent to a, but a's adjacent data was already {b, c}, so the set is
		// unchanged.
		assertEquals(Set.of("b", "c"), data(a.getAdjacentVertices()));
		final WeightedDirectedVertex<String> b = vertex(graph, "b");
		// Moving the source of c→a to b gives b→a, so b's outgoing data becomes {a, c}.
		ca.setSource(b);
		assertEquals(Set.of("a", "c"), data(b.getOutgoingAdjacentVertices()));
		assertEquals(6.0, graph.addEdge(a, a, 6.0).getWeight());
		// Removing a drops a→b, a→c, b→a and the loop a→a, leaving only b→c and no outgoing edge
		// on c.
		a.removeFromGraph();
		assertEquals(2, graph.getVertices().size());
		assertEquals(1, graph.getEdges().size());
		assertTrue(c.getOutgoingEdges().isEmpty());
	}

	@Test
	void unweightedUndirectedGraphKeepsBothEndsInStep() {
		final UnweightedUndirectedGraph<String> graph = new UnweightedUndirectedGraph<>(connections());
		assertEquals(3, graph.getVertices().size());
		assertEquals(3, graph.getEdges().size());
		final UndirectedVertex<String> a = vertex(graph, "a");
		final UndirectedVertex<String> b = vertex(graph, "b");
		final UndirectedVertex<String> c = vertex(graph, "c");
		assertEquals(Set.of("b", "c"), data(a.getAdjacentVertices()));
		assertEquals(Set.of("a", "b"), data(c.getAdjacentVertices()));

		final UnweightedUndirectedVertex<String> d = graph.addVertex("d");
		final UndirectedEdge<String> ad = d.connectTo(a);
		assertEquals(a, ad.getOtherVertex(d));
		assertEquals(d, ad.getOtherVertex(a));
		// getVertices returns the ends in the order given to connectTo, d first, as a Pair
		// compared on both values.
		assertEquals(new Pair<>(d, a), ad.getVertices());
		// Swapping end a for b turns d–a into d–b, so a loses d and b gains it.
		ad.replaceVertex(a, b);
		assertEquals(Set.of("b", "c"), data(a.getAdjacentVertices()));
		assertEquals(Set.of("a", "c", "d"), data(b.getAdjacentVertices()));
		assertEquals(Set.of("b"), data(d.getAdjacentVertices()));

		// Removing b drops a–b, b–c and d–b, leaving a–c as the single edge and d with none.
		b.removeFromGraph();
		assertEquals(3, graph.getVertices().size());
		assertEquals(1, graph.getEdges().size());
		assertTrue(d.getEdges().isEmpty());
		assertEquals(Set.of("c"), data(a.getAdjacentVertices()));
		final UndirectedEdge<String> loop = graph.addEdge(c, c);
		// Replacing one end of the loop c–c with d gives c–d, so c now sees a and d, and d sees
		// only c.
		loop.replaceVertex(c, d);
		assertEquals(Set.of("a", "d"), data(c.getAdjacentVertices()));
		assertEquals(Set.of("c"), data(d.getAdjacentVertices()));
		graph.removeAllEdges();
		assertTrue(a.getEdges().isEmpty() && c.getEdges().isEmpty());
		graph.removeAllVertices();
		assertTrue(graph.getVertices().isEmpty());
	}

	@Test
	void weightedUndirectedGraphKeepsWeights() {
		final WeightedUndirectedGraph<String> graph = new WeightedUndirectedGraph<>(weightedConnections());
		assertEquals(3, graph.getVertices().size());
		assertEquals(3, graph.getEdges().size());
		final UndirectedVertex<String> b = vertex(graph, "b");
		final UndirectedVertex<String> c = vertex(graph, "c");
		// b–c is found from b's side through getOtherVertex, showing the multimap entry b→c links
		// both ends.
		final WeightedUndirectedEdge<String> bc = (WeightedUndirectedEdge<String>) b.getEdges().stream()
				.filter(e -> e.getOtherVertex(b) == c).findFirst().get();
		assertEquals(3.0, bc.getWeight());
		assertEquals(Set.of(1.0, 2.0, 3.0),
				graph.getEdges().stream().map(e -> ((Weighted) e).getWeight()).collect(Collectors.toSet()));
		final WeightedUndirectedEdge<String> cd = graph.addEdge(c, graph.addVertex("d"), 7.0);
		cd.setWeight(8.0);
		assertEquals(8.0, cd.getWeight());
		// Removing c drops a–c, b–c and c–d, so only a–b is left and b sees just a.
		c.removeFromGraph();
		assertEquals(1, graph.getEdges().size());
		assertEquals(Set.of("a"), data(b.getAdjacentVertices()));
	}

	@Test
	void wrongNullAndForeignVerticesAreRefused() {
		final UnweightedDirectedGraph<String> directed = new UnweightedDirectedGraph<>(List.of("a"));
		final UnweightedDirectedVertex<String> a = vertex(directed, "a");
		final UnweightedDirectedVertex<String> foreign = new UnweightedDirectedGraph<String>().addVertex("x");
		final WeightedDirectedVertex<String> weighted = new WeightedDirectedGraph<String>().addVertex("w");
		// An edge of an unweighted graph may not touch a vertex of a weighted graph, nor a null
		// vertex.
		assertThrows(IllegalArgumentException.class, () -> directed.addEdge(a, weighted));
		assertThrows(IllegalArgumentException.class, () -> directed.addEdge(null, a));
		assertThrows(IllegalArgumentException.class, () -> a.connectTo(foreign));
		final DirectedEdge<String> loop = a.connectTo(a);
		assertThrows(IllegalArgumentException.class, () -> loop.setSource(foreign));
		assertThrows(IllegalArgumentException.class, () -> loop.setTarget(null));
		// The refused setSource and setTarget calls must leave the loop in place, so one edge
		// remains and the foreign vertex has none.
		assertEquals(1, directed.getEdges().size());
		assertTrue(foreign.getEdges().isEmpty());

		final UnweightedUndirectedGraph<String> undirected = new UnweightedUndirectedGraph<>(List.of("u", "v"));
		final UnweightedUndirectedVertex<String> u = vertex(undirected, "u");
		final UnweightedUndirectedVertex<String> v = vertex(undirected, "v");
		assertThrows(IllegalArgumentException.class, () -> u.connectTo(new UnweightedUndirectedGraph<String>().addVertex("x")));
		// A graph may not add an edge between vertices it does not own, even when both come from
		// one other graph.
		assertThrows(IllegalArgumentException.class, () -> new WeightedUndirectedGraph<String>().addEdge(u, v, 1.0));
		final UndirectedEdge<String> uv = u.connectTo(v);
		assertThrows(IllegalArgumentException.class, () -> uv.replaceVertex(u, null));
		// replaceVertex refuses an old end that the edge does not have, here w, even though w and
		// z belong to the same graph.
		assertThrows(IllegalArgumentException.class,
				() -> uv.replaceVertex(undirected.addVertex("w"), undirected.addVertex("z")));
		assertTrue(undirected.getEdges().size() == 1);
	}

	@Test
	void removingTwiceIsHarmlessAndRemovedVerticesCannotConnect() {
		final UnweightedDirectedGraph<String> directed = new UnweightedDirectedGraph<>(connections());
		final UnweightedDirectedVertex<String> a = vertex(directed, "a");
		final UnweightedDirectedVertex<String> b = vertex(directed, "b");
		final DirectedEdge<String> edge = a.getOutgoingEdges().iterator().next();
		edge.removeFromGraph();
		edge.removeFromGraph();
		assertEquals(2, directed.getEdges().size());
		// Removing a takes its remaining outgoing edge with it, leaving only b→c; the repeated
		// removal changes nothing.
		a.removeFromGraph();
		a.removeFromGraph();
		assertEquals(2, directed.getVertices().size());
		assertFalse(a.fromGraph(directed));
		// A vertex removed from its graph can no longer connect, and the refused call adds no
		// edge.
		assertThrows(IllegalArgumentException.class, () -> a.connectTo(b));
		assertEquals(1, directed.getEdges().size());

		final UnweightedUndirectedGraph<String> undirected = new UnweightedUndirectedGraph<>(connections());
		final UndirectedVertex<String> c = vertex(undirected, "c");
		// Removing c in the undirected graph drops a–c and b–c, leaving a–b; the repeat changes
		// nothing.
		c.removeFromGraph();
		c.removeFromGraph();
		assertEquals(1, undirected.getEdges().size());
		assertEquals(2, undirected.getVertices().size());
	}
}
