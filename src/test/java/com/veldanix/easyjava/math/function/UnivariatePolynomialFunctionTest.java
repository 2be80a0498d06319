/*
 * Checks polynomial arithmetic, calculus, trimming and printing, with coefficients given from the
 * highest power down. Methods named for their result (plus, derivative, opposite) return new
 * polynomials, while verbs (add, derive, reverse) change the receiver; f is still 3x² − x + 23 at
 * the end.
 */
package com.veldanix.easyjava.math.function;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UnivariatePolynomialFunctionTest {

	private static UnivariatePolynomialFunction p(final double... coefficients) {
		return new UnivariatePolynomialFunction(coefficients);
	}

	@Test
	void operationsGiveTheRightPolynomials() {
		final UnivariatePolynomialFunction f = p(3, -1, 23);
		// 3·2² − 1·2 + 23 = 12 − 2 + 23 = 33.
		assertEquals(33, f.evaluate(2));
		assertEquals(33, f.applyAsDouble(2));
		assertEquals(2, f.degree());
		assertTrue(f.continuous());
		assertEquals("3.0x^2 - 1.0x + 23.0", f.toString());
		assertEquals(p(6, -1), f.derivative());
		assertEquals(p(3, -1, 0), p(6, -1).integral());
		assertEquals(p(3, 1, 28), f.plus(p(2, 5)));
		assertEquals(p(3, -3, 18), f.minus(p(2, 5)));
		// (x + 1)(x − 1) = x² − 1.
		assertEquals(p(1, 0, -1), p(1, 1).times(p(1, -1)));
		assertEquals(p(-3, 1, -23), f.opposite());
		assertEquals(p(-1, 0, -1), p(1, 0, 1).opposite());
		final UnivariatePolynomialFunction reversed = p(1, 0, 1);
		reversed.reverse();
		// reverse negates every coefficient in place, matching 0 minus the polynomial.
		assertEquals(p(0).minus(p(1, 0, 1)), reversed);

		final UnivariatePolynomialFunction g = p(3, -1, 23);
		g.add(p(2, 5));
		assertEquals(p(3, 1, 28), g);
		g.subtract(p(2, 5));
		assertEquals(f, g);
		g.reverse();
		assertEquals(p(-3, 1, -23), g);
		g.reverse();
		g.multiply(p(1, 0));
		assertEquals(p(3, -1, 23, 0), g);
		g.derive();
		// The derivative of 3x³ − x² + 23x is 9x² − 2x + 23; integrating again restores it with a
		// zero constant.
		assertEquals(p(9, -2, 23), g);
		g.integrate();
		assertEquals(p(3, -1, 23, 0), g);
		assertEquals(p(3, -1, 23), f);
	}

	@Test
	void leadingZerosAreTrimmedAndZeroIsKept() {
		// x² + 1 plus −x² gives the constant 1 once leading zeros are trimmed.
		assertEquals(p(1), p(1, 0, 1).plus(p(-1, 0, 0)));
		assertEquals(0, p(0, 0, 5).degree());
		assertEquals(p(0), p(7).derivative());
		final UnivariatePolynomialFunction constant = p(7);
		constant.derive();
		assertEquals(p(0), constant);
		assertEquals(p(0), p(0).times(p(1, 1)));
		assertEquals(p(), p(0));
		final double[] given = { 1, 2 };
		final UnivariatePolynomialFunction f = p(given);
		// The constructor copies the array, so a later write to given does not reach f.
		given[0] = 9;
		assertArrayEquals(new double[] { 1, 2 }, f.getCoefficients());
	}

	@Test
	void toStringWritesSignsAndLeavesOutZeroTerms() {
		assertEquals("0", p(0).toString());
		assertEquals("-2.0x^3 + 1.0x", p(-2, 0, 1, 0).toString());
		assertEquals("1.0x^2 - 5.0", p(1, 0, -5).toString());
		assertEquals("-4.0", p(-4).toString());
		assertEquals("1.0E-4x + 2.0", p(0.0001, 2).toString());
	}
}
