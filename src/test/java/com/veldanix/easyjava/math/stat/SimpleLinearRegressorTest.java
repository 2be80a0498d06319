/*
 * Checks the fitted line's coefficients, slope first and then intercept, both for the static
 * two-array form and for an instance fed one observation at a time.
 */
package com.veldanix.easyjava.math.stat;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class SimpleLinearRegressorTest {

	@Test
	void regressGivesTheLeastSquaresLine() {
		assertArrayEquals(new double[] { 2, 1 },
				SimpleLinearRegressor.regress(new double[] { 1, 2, 3 }, new double[] { 3, 5, 7 }).getCoefficients(), 1e-9);

		final SimpleLinearRegressor regressor = new SimpleLinearRegressor();
		regressor.addObservation(0, 1);
		regressor.addObservation(1, 2);
		regressor.addObservation(2, 2);
		regressor.addObservation(3, 4);
		// The means are 1.5 and 2.25, so slope = 4.5 / 5 = 0.9 and intercept = 2.25 − 0.9·1.5 =
		// 0.9.
		assertArrayEquals(new double[] { 0.9, 0.9 }, regressor.regress().getCoefficients(), 1e-9);

		regressor.clearObservations();
		// clearObservations discards the four earlier points; the line through (0, 5) and (2, 1)
		// has slope −2 and intercept 5.
		regressor.addObservation(0, 5);
		regressor.addObservation(2, 1);
		assertArrayEquals(new double[] { -2, 5 }, regressor.regress().getCoefficients(), 1e-9);
	}

	@Test
	void arraysOfDifferentLengthAreRefused() {
		assertThrows(IllegalArgumentException.class,
				() -> SimpleLinearRegressor.regress(new double[] { 1, 2 }, new double[] { 1 }));
	}
}
