/*
 * Evolves a fixed-size population of candidate solutions, keeping it sorted best-first by fitness.
 * Each generation keeps the top eliteCount solutions unchanged and replaces every other slot with
 * a child bred only from elites: a crossover of two random elites or a copy of one, followed by a
 * possible mutation. Re-sorting after each refill keeps the elite block at the front for the next
 * generation, and callers read the ranked result through population().
 */
package com.veldanix.easyjava.ml.optimization.ga;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class GeneticAlgorithmOptimizer<T extends GeneticAlgorithmSolution> {

    /**
     * Orders higher fitness first, so after sorting index 0 holds the best solution.
     */
    private static class SolutionComparator implements Comparator<GeneticAlgorithmSolution> {

        @Override
        public int compare(final GeneticAlgorithmSolution first, final GeneticAlgorithmSolution second) {
            // Only the sign of the difference is used.
            final long diff = second.fitness() - first.fitness();
            if (diff > 0) {
                return 1;
            }
            if (diff < 0) {
                return -1;
            }
            return 0;
        }

    }

    private static final double DEFAULT_CROSSOVER_RATE = 0.75;

    private static final double DEFAULT_ELITE_PERCENTAGE = 0.20;

    private static final double DEFAULT_MUTATION_RATE = 0.10;

    private static final int DEFAULT_POPULATION_SIZE = 20;

    private static final SolutionComparator SOLUTION_COMPARATOR = new SolutionComparator();

    /**
     * Leading solutions carried over unchanged, truncated from percentage times size: with the
     * defaults, 0.20 × 20 gives 4, so 16 slots are rebred each generation.
     */
    private final int eliteCount;

    private final double mutationRate;
    private final double crossoverRate;
    private final List<T> population;

    public GeneticAlgorithmOptimizer(final AbstractSolutionFactory<T> factory) {
        this(GeneticAlgorithmOptimizer.DEFAULT_POPULATION_SIZE, GeneticAlgorithmOptimizer.DEFAULT_MUTATION_RATE,
                GeneticAlgorithmOptimizer.DEFAULT_CROSSOVER_RATE, GeneticAlgorithmOptimizer.DEFAULT_ELITE_PERCENTAGE,
                factory);
    }

    public GeneticAlgorithmOptimizer(final int populationSize, final AbstractSolutionFactory<T> factory) {
        this(populationSize, GeneticAlgorithmOptimizer.DEFAULT_MUTATION_RATE,
                GeneticAlgorithmOptimizer.DEFAULT_CROSSOVER_RATE, GeneticAlgorithmOptimizer.DEFAULT_ELITE_PERCENTAGE,
                factory);
    }

    public GeneticAlgorithmOptimizer(final int populationSize, final double mutationRate, final double crossoverRate,
            final double elitePercentage, final AbstractSolutionFactory<T> factory) {
        // Seeds one factory solution per slot and ranks them before the first generation.
        this.population = new ArrayList<>(populationSize);
        for (int i = 0; i < populationSize; i++) {
            this.population.add(factory.randomSolution());
        }
        rankPopulation();
        this.mutationRate = mutationRate;
        this.crossoverRate = crossoverRate;
        this.eliteCount = (int) (elitePercentage * populationSize);
    }

    public GeneticAlgorithmOptimizer(final List<T> population) {
        this(population, GeneticAlgorithmOptimizer.DEFAULT_MUTATION_RATE,
                GeneticAlgorithmOptimizer.DEFAULT_CROSSOVER_RATE, GeneticAlgorithmOptimizer.DEFAULT_ELITE_PERCENTAGE);
    }

    public GeneticAlgorithmOptimizer(final List<T> population, final double mutationRate, final double crossoverRate,
            final double elitePercentage) {
        // Stores and sorts the caller's list itself, so the caller sees every later change to it.
        this.population = population;
        rankPopulation();
        this.mutationRate = mutationRate;
        this.crossoverRate = crossoverRate;
        this.eliteCount = (int) (elitePercentage * population.size());
    }

    /**
     * Children are built in parallel over the non-elite slots and written back only after
     * collecting, so the elite prefix that parents come from is unchanged while breeding. The
     * solutions being replaced are not read; only their count matters.
     */
    private void fillGeneration() {
        List<T> sublist = population.subList(eliteCount, population.size());
        sublist = sublist.parallelStream().map(solution -> {
            GeneticAlgorithmSolution newSol;
            if (Math.random() < crossoverRate) {
                newSol = randomEliteSolution().crossover(randomEliteSolution());
            } else {
                newSol = randomEliteSolution().copy();
            }
            if (Math.random() < mutationRate) {
                newSol.mutate();
            }
            return (T) newSol;
        }).collect(Collectors.toList());
        // Writes go through population, because sublist now refers to the newly collected list.
        for (int i = eliteCount; i < population.size(); i++) {
            population.set(i, sublist.get(i - eliteCount));
        }
    }

    /**
     * Ranking must follow the refill so the next generation breeds from the new best solutions.
     */
    public void nextGeneration() {
        fillGeneration();
        rankPopulation();
    }

    /**
     * Read-only view over the live list, so it reflects later generations.
     */
    public List<T> population() {
        return Collections.unmodifiableList(population);
    }

    /**
     * Picks uniformly among indices 0 to eliteCount − 1; with eliteCount 0 the index is always 0,
     * the current best.
     */
    private T randomEliteSolution() {
        return population.get((int) (Math.random() * eliteCount));
    }

    private void rankPopulation() {
        Collections.sort(population, GeneticAlgorithmOptimizer.SOLUTION_COMPARATOR);
    }

    public void runFor(final int generations) {
        for (int i = 0; i < generations; i++) {
            nextGeneration();
        }
    }

}
