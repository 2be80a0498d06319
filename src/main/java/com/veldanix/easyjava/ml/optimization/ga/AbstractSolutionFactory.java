/*
 * Supplies fresh random solutions; the optimizer calls it once per population slot.
 */
package com.veldanix.easyjava.ml.optimization.ga;

public interface AbstractSolutionFactory<T extends GeneticAlgorithmSolution> {

    T randomSolution();

}
