package com.veldanix.easyjava.math.function;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A Univariate Polynomial Function that can be operated on
 */
public class UnivariatePolynomialFunction implements DifferentiableFunction, IntegrableFunction, UnivariateFunction, Serializable {
	private static final long	serialVersionUID	= -9139507880345934766L;
	/**
	 * Highest degree first. After trimming, the length is at least 1 and the leading entry is
	 * non-zero unless the array is the single entry of the zero polynomial.
	 */
	private double[]			coefficients;

	/**
	 * Creates a Univariate Polynomial Function with the given coefficients, the first coefficient corresponds to the largest degree. Example:
	 * 3x^2-x+23 would be &quot;new UnivariatePolynomialFunction(3, -1, 23);&quot;
	 *
	 * @param coefficients
	 *            The coefficients of this UnivariatePolynomialFunction. The first coefficient corresponds to the largest degree.
	 */
	public UnivariatePolynomialFunction(final double... coefficients) {
		if (coefficients == null || coefficients.length < 1) {
			this.coefficients = new double[1];
			this.coefficients[0] = 0;
		} else {
			// Cloned because trimming may keep the given array as is, and later edits by the
			// caller must not change this function.
			trimAndSetCoefficients(coefficients.clone());
		}
	}

	/**
	 * Adds the given UnivariatePolynomialFunction to this function
	 *
	 * @param f
	 *            The function to add by
	 */
	public void add(final UnivariatePolynomialFunction f) {
		// Terms are matched from the constant end, so i is the exponent in both arrays. For
		// example, (3, -1, 23) + (2, 5) gives (3, 1, 28).
		final double[] coefficients = new double[Math.max(this.coefficients.length, f.coefficients.length)];
		for (int i = 0; i < coefficients.length; i++) {
			if (i < this.coefficients.length) {
				coefficients[coefficients.length - i - 1] += this.coefficients[this.coefficients.length - i - 1];
			}
			if (i < f.coefficients.length) {
				coefficients[coefficients.length - i - 1] += f.coefficients[f.coefficients.length - i - 1];
			}
		}

		// Leading terms can cancel, e.g. (1, 0, 1) + (-1, 0, 0) gives (0, 0, 1), which is trimmed
		// to (1).
		trimAndSetCoefficients(coefficients);
	}

	/**
	 * Determines whether this function is continuous, always true for a UnivariatePolynomialFunction
	 * 
	 * @return true
	 */
	@Override
	public boolean continuous(final double lowerBound, final double upperBound) {
		return true;
	}

	/**
	 * @return The degree of this function, or the largest exponent on the x-term
	 */
	public int degree() {
		// Correct only because leading zeros are trimmed. The zero polynomial has degree 0.
		return coefficients.length - 1;
	}

	/**
	 * Derivative of this UnivariatePolynomialFunction described as an equation of the form ax^n where a is the coefficient and n is the power
	 *
	 * @return The UnivariatePolynomialFunction representing the derivative
	 */
	@Override
	public UnivariatePolynomialFunction derivative() {
		// The new length equals the old exponent of entry i plus i, so coefficients.length - i is
		// that entry's exponent. For example, (3, -1, 23) gives (6, -1). A constant yields an
		// empty array, which the constructor turns into zero.
		final double[] coefficients = new double[this.coefficients.length - 1];
		for (int i = 0; i < coefficients.length; i++) {
			coefficients[i] = this.coefficients[i] * (coefficients.length - i);
		}

		return new UnivariatePolynomialFunction(coefficients);
	}

	@Override
	public void derive() {
		final double[] coefficients = new double[this.coefficients.length - 1];
		for (int i = 0; i < coefficients.length; i++) {
			coefficients[i] = this.coefficients[i] * (coefficients.length - i);
		}

		// The derivative of a constant is the zero polynomial
		trimAndSetCoefficients(coefficients.length == 0 ? new double[1] : coefficients);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof UnivariatePolynomialFunction)) {
			return false;
		}
		final UnivariatePolynomialFunction other = (UnivariatePolynomialFunction) obj;
		// Relies on trimming, so (0, 1) and (1) compare equal. Arrays.equals compares doubles by
		// bit pattern: NaN equals NaN, but 0.0 and -0.0 differ.
		if (!Arrays.equals(coefficients, other.coefficients)) {
			return false;
		}
		return true;
	}

	/**
	 * Plugs the provided x value into this UnivariatePolynomialFunction
	 *
	 * @param x
	 *            The independent variable of this function
	 * @return The result, or dependent variable of this function
	 */
	@Override
	public double evaluate(final double x) {
		double val = 0;

		for (int i = 0; i < coefficients.length; i++) {
			// i is the exponent, and Math.pow(x, 0) is 1, so the constant is added unchanged. For
			// example, (3, -1, 23) at x = 2 gives 23 - 2 + 12 = 33.
			val += coefficients[coefficients.length - i - 1] * Math.pow(x, i);
		}

		return val;
	}

	/**
	 * @return A deep copy of the polynomial coefficients array.
	 */
	public double[] getCoefficients() {
		// A copy, so callers cannot break the trimmed form by editing it.
		return coefficients.clone();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the same array contents that equals compares.
		result = prime * result + Arrays.hashCode(coefficients);
		return result;
	}

	/**
	 * Integral of this UnivariatePolynomialFunction described as an equation of the form ax^n where a is the coefficient and n is the power
	 *
	 * @return The UnivariatePolynomialFunction representing the integral
	 */
	@Override
	public UnivariatePolynomialFunction integral() {
		// Each entry is divided by its new exponent. The trailing entry stays 0 as the integration
		// constant. For example, (6, -1) gives (3, -1, 0).
		final double[] coefficients = new double[this.coefficients.length + 1];
		for (int i = 0; i < this.coefficients.length; i++) {
			coefficients[i] = this.coefficients[i] / (this.coefficients.length - i);
		}

		return new UnivariatePolynomialFunction(coefficients);
	}

	@Override
	public void integrate() {
		final double[] coefficients = new double[this.coefficients.length + 1];
		for (int i = 0; i < this.coefficients.length; i++) {
			coefficients[i] = this.coefficients[i] / (this.coefficients.length - i);
		}

		trimAndSetCoefficients(coefficients);
	}

	/**
	 * Subtracts the given UnivariatePolynomialFunction from this function
	 *
	 * @param f
	 *            The function to subtract by
	 * @return The resulting UnivariatePolynomialFunction
	 */
	public UnivariatePolynomialFunction minus(final UnivariatePolynomialFunction f) {
		return plus(f.opposite());
	}

	/**
	 * Multiplies the given UnivariatePolynomialFunction with this function
	 *
	 * @param f
	 *            The function to multiply by
	 */
	public void multiply(final UnivariatePolynomialFunction f) {
		// Degrees add, so lengths a and b give a + b - 1 entries. Exponents i and j land at
		// exponent i + j. For example, (1, 1) times (1, -1) gives (1, 0, -1).
		final double[] coefficients = new double[this.coefficients.length + f.coefficients.length - 1];

		for (int i = 0; i < this.coefficients.length; i++) {
			for (int j = 0; j < f.coefficients.length; j++) {
				coefficients[coefficients.length - 1 - (i + j)] += this.coefficients[this.coefficients.length - 1 - i]
						* f.coefficients[f.coefficients.length - 1 - j];
			}
		}

		// Trimmed because a zero factor gives all zeros, e.g. (0) times (1, 1) gives (0, 0), which
		// becomes (0).
		trimAndSetCoefficients(coefficients);
	}

	/**
	 * @return An opposite UnivariatePolynomialFunction, or a function with all of the coefficients negated
	 */
	public UnivariatePolynomialFunction opposite() {
		final double[] coefficients = new double[this.coefficients.length];
		for (int i = 0; i < coefficients.length; i++) {
			// 0 - c rather than -c, so a zero coefficient stays 0.0 and not -0.0
			coefficients[i] = 0 - this.coefficients[i];
		}

		return new UnivariatePolynomialFunction(coefficients);
	}

	/**
	 * Adds the given UnivariatePolynomialFunction to this function
	 *
	 * @param f
	 *            The function to add by
	 * @return The resulting UnivariatePolynomialFunction
	 */
	public UnivariatePolynomialFunction plus(final UnivariatePolynomialFunction f) {
		final double[] coefficients = new double[Math.max(this.coefficients.length, f.coefficients.length)];
		for (int i = 0; i < coefficients.length; i++) {
			if (i < this.coefficients.length) {
				coefficients[coefficients.length - i - 1] += this.coefficients[this.coefficients.length - i - 1];
			}
			if (i < f.coefficients.length) {
				coefficients[coefficients.length - i - 1] += f.coefficients[f.coefficients.length - i - 1];
			}
		}

		return new UnivariatePolynomialFunction(coefficients);
	}

	/**
	 * Keeps this function's absolute value the same, but makes every point on the graph on the opposite side of the x-axis
	 */
	public void reverse() {
		// Negation keeps a non-zero leading entry non-zero, so no trim is needed. 0 - c keeps a
		// zero coefficient 0.0, as in opposite().
		for (int i = 0; i < coefficients.length; i++) {
			coefficients[i] = 0 - coefficients[i];
		}
	}

	/**
	 * Subtracts the given UnivariatePolynomialFunction from this function
	 *
	 * @param f
	 *            The function to subtract by
	 */
	public void subtract(final UnivariatePolynomialFunction f) {
		add(f.opposite());
	}

	/**
	 * Multiplies the given UnivariatePolynomialFunction with this function
	 *
	 * @param f
	 *            The function to multiply by
	 * @return The resulting UnivariatePolynomialFunction
	 */
	public UnivariatePolynomialFunction times(final UnivariatePolynomialFunction f) {
		final double[] coefficients = new double[this.coefficients.length + f.coefficients.length - 1];

		for (int i = 0; i < this.coefficients.length; i++) {
			for (int j = 0; j < f.coefficients.length; j++) {
				coefficients[coefficients.length - 1 - (i + j)] += this.coefficients[this.coefficients.length - 1 - i]
						* f.coefficients[f.coefficients.length - 1 - j];
			}
		}

		return new UnivariatePolynomialFunction(coefficients);
	}

	/**
	 * @return A String representation of the UnivariatePolynomialFunction
	 */
	@Override
	public String toString() {
		int i = 0;
		while (i < coefficients.length && coefficients[i] == 0) {
			i++;
		}
		if (i == coefficients.length) {
			return "0";
		}

		final StringBuilder sb = new StringBuilder();
		// Each non-zero term gets " + " or " - " with the number's own minus removed. Exponent 1
		// omits "^1".
		while (i < coefficients.length - 1) {
			if (coefficients[i] != 0) {
				if (coefficients[i] > 0) {
					sb.append(" + ");
				} else {
					sb.append(" - ");
				}
				final int power = coefficients.length - i - 1;
				sb.append(Math.abs(coefficients[i]) + "x");
				if (power > 1) {
					sb.append("^" + power);
				}
			}
			i++;
		}

		// A zero constant is left out.
		if (coefficients[i] > 0) {
			sb.append(" + " + coefficients[i]);
		} else if (coefficients[i] < 0) {
			sb.append(" - " + Math.abs(coefficients[i]));
		}
		// The text always starts with " + " or " - ". charAt(1) is the sign, and the
		// three-character prefix is dropped. For example, " + 3.0x^2 - 1.0x + 23.0" becomes
		// "3.0x^2 - 1.0x + 23.0".
		if (sb.charAt(1) == '+') {
			return sb.substring(3);
		} else {
			return "-" + sb.substring(3);
		}
	}

	/**
	 * Drops leading zeros but always keeps the last entry, so all-zero input becomes a single 0.
	 * With no leading zeros, the given array itself is kept without copying.
	 */
	private void trimAndSetCoefficients(double[] coefficients) {
		int i = 0;
		while (i < coefficients.length - 1 && coefficients[i] == 0) {
			i++;
		}
		if (i > 0) {
			this.coefficients = new double[coefficients.length - i];
			for (int j = i; j < coefficients.length; j++) {
				this.coefficients[j - i] = coefficients[j];
			}
		} else {
			this.coefficients = coefficients;
		}
	}
}
