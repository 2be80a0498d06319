package com.veldanix.easyjava.math.function;

import java.util.function.DoubleUnaryOperator;

/**
 * Interface for a function that maps a double to a double
 */
public interface UnivariateFunction extends MathematicalFunction, DoubleUnaryOperator {

	/**
	 * Routes DoubleUnaryOperator use through evaluate, so implementations only need to supply
	 * evaluate.
	 */
	@Override
	public default double applyAsDouble(final double operand) {
		return evaluate(operand);
	}

	/**
	 * Determines whether this function is continuous
	 * 
	 * @return true if this function is continuous over its entire domain
	 */
	public default boolean continuous() {
		// -Double.MAX_VALUE is the most negative finite double, unlike Double.MIN_VALUE, which is
		// the smallest positive one. The range therefore spans every finite value.
		return continuous(-Double.MAX_VALUE, Double.MAX_VALUE);
	}

	/**
	 * Determines whether this function is continuous
	 * 
	 * @param lowerBound
	 *            The minimum bound of the range to check for continuity
	 * @param upperBound
	 *            The maximum bound of the range to check for continuity
	 * @return true if this function is continuous between lowerBound and upperBound
	 */
	public boolean continuous(final double lowerBound, final double upperBound);

	/**
	 * Evaluate this function at the given x value
	 *
	 * @param x
	 *            The independent variable of the function
	 * @return The dependent variable, or the result of the function
	 */
	public double evaluate(final double x);
}
