/*
 * Builds a weighted directed graph from a multimap of source-to-(target, weight) pairs and prints
 * it with each edge's weight. It then fits a line to four points and prints it with its value at x
 * = 5.
 */
import com.veldanix.easyjava.graph.directed.WeightedDirectedEdge;
import com.veldanix.easyjava.graph.directed.WeightedDirectedGraph;
import com.veldanix.easyjava.math.function.UnivariatePolynomialFunction;
import com.veldanix.easyjava.math.stat.SimpleLinearRegressor;
import com.veldanix.easyjava.type.HashMultiMap;
import com.veldanix.easyjava.type.MultiMap;
import com.veldanix.easyjava.type.Pair;

public class Example {
	public static void main(String[] args) {
		MultiMap<String, Pair<String, Double>> roads = new HashMultiMap<>();
		roads.put("home", new Pair<>("work", 12.5));
		roads.put("home", new Pair<>("shop", 3.0));
		roads.put("shop", new Pair<>("work", 10.0));
		WeightedDirectedGraph<String> graph = new WeightedDirectedGraph<>(roads);
		System.out.println(graph);
		// The cast is needed because getEdges is typed with plain directed edges.
		graph.getEdges().forEach(edge -> System.out.println(edge + " weighs " + ((WeightedDirectedEdge<String>) edge).getWeight()));

		// For these points least squares gives slope 1.94 and intercept 1.15, so about 10.85 at x
		// = 5.
		UnivariatePolynomialFunction line = SimpleLinearRegressor.regress(new double[] { 1, 2, 3, 4 }, new double[] { 3.1, 4.9, 7.2, 8.8 });
		System.out.println("fitted line: " + line + ", at x = 5: " + line.evaluate(5));
	}
}
