/*
 * Drives the genetic algorithm optimizer with a toy solution of sixteen bits whose fitness is its
 * count of set bits. The tests check that the population stays sorted best first and that the best
 * fitness never drops across generations. They run once from a random start and once from a given
 * population holding a perfect solution.
 */
package com.veldanix.easyjava.ml.optimization.ga;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

class GeneticAlgorithmOptimizerTest {

	/** Sixteen bits; fitness is the number of bits set */
	private static final class Bits implements GeneticAlgorithmSolution {
		private static final Random RANDOM = new Random();
		private final boolean[] genes;

		Bits(final boolean[] genes) {
			this.genes = genes;
		}

		static Bits random() {
			final boolean[] genes = new boolean[16];
			for (int i = 0; i < genes.length; i++) {
				// Each bit starts set with probability 1/4, so random solutions begin well below
				// the maximum fitness of 16.
				genes[i] = RANDOM.nextInt(4) == 0;
			}
			return new Bits(genes);
		}

		@Override
		public Bits copy() {
			return new Bits(genes.clone());
		}

		@Override
		public Bits crossover(final GeneticAlgorithmSolution other) {
			final boolean[] child = genes.clone();
			// The child keeps this solution's first eight bits and takes the other's last eight.
			System.arraycopy(((Bits) other).genes, 8, child, 8, 8);
			return new Bits(child);
		}

		@Override
		public long fitness() {
			long count = 0;
			for (final boolean gene : genes) {
				count += gene ? 1 : 0;
			}
			return count;
		}

		@Override
		public void mutate() {
			// Mutation flips one randomly chosen bit, which can lower fitness as well as raise it.
			final int i = RANDOM.nextInt(genes.length);
			genes[i] = !genes[i];
		}
	}

	private static void assertRankedBestFirst(final List<Bits> population) {
		for (int i = 1; i < population.size(); i++) {
			assertTrue(population.get(i - 1).fitness() >= population.get(i).fitness());
		}
	}

	@Test
	void populationStaysRankedAndBestFitnessNeverFalls() {
		// 30 is the population size, as the next assertion shows.
		final GeneticAlgorithmOptimizer<Bits> optimizer = new GeneticAlgorithmOptimizer<>(30, 0.3, 0.75, 0.2, Bits::random);
		assertEquals(30, optimizer.population().size());
		long best = optimizer.population().get(0).fitness();
		for (int generation = 0; generation < 40; generation++) {
			optimizer.nextGeneration();
			assertRankedBestFirst(optimizer.population());
			final long next = optimizer.population().get(0).fitness();
			assertTrue(next >= best);
			best = next;
		}
		optimizer.runFor(20);
		assertTrue(optimizer.population().get(0).fitness() >= best);
	}

	@Test
	void givenPopulationIsRankedAndElitesKept() {
		final List<Bits> population = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			population.add(Bits.random());
		}
		population.add(new Bits(new boolean[] { true, true, true, true, true, true, true, true, true, true, true, true,
				true, true, true, true }));
		final GeneticAlgorithmOptimizer<Bits> optimizer = new GeneticAlgorithmOptimizer<>(population);
		// The given list is ranked on construction, so the all-ones solution with fitness 16 moves
		// to the front.
		assertEquals(16, optimizer.population().get(0).fitness());
		assertRankedBestFirst(optimizer.population());
		optimizer.runFor(5);
		assertEquals(16, optimizer.population().get(0).fitness());
	}
}
