/*
 * Contract for each candidate: copy, combine with another, score, and mutate.
 */
package com.veldanix.easyjava.ml.optimization.ga;

public interface GeneticAlgorithmSolution {

    GeneticAlgorithmSolution copy();

    GeneticAlgorithmSolution crossover(GeneticAlgorithmSolution other);

    long fitness();

    void mutate();

}
