/*
 * Fits a least-squares straight line to (x, y) observations held in two parallel lists, which the
 * constructors and addObservation keep the same length. regress recomputes the fit from scratch
 * over all current observations and returns it as a polynomial built from the slope and intercept.
 */
package com.veldanix.easyjava.math.stat;

import com.veldanix.easyjava.math.function.UnivariatePolynomialFunction;

import java.util.ArrayList;

public class SimpleLinearRegressor {

    /**
     * Fits two equal-length arrays in one call, without keeping the regressor.
     */
    public static UnivariatePolynomialFunction regress(final double[] xValues, final double[] yValues) {
        return new SimpleLinearRegressor(xValues, yValues).regress();
    }

    private final ArrayList<Double> xValues;

    private final ArrayList<Double> yValues;

    public SimpleLinearRegressor() {
        xValues = new ArrayList<>();
        yValues = new ArrayList<>();
    }

    public SimpleLinearRegressor(final double[] xValues, final double[] yValues) {
        if (xValues.length != yValues.length) {
            throw new IllegalArgumentException("xValues and yValues must have same number of entries!");
        }
        // Empty input still reserves room for 10 entries, ready for later addObservation calls.
        int initialSize = xValues.length;
        if (initialSize == 0) {
            initialSize = 10;
        }
        this.xValues = new ArrayList<>(initialSize);
        this.yValues = new ArrayList<>(initialSize);
        for (int i = 0; i < xValues.length; i++) {
            this.xValues.add(xValues[i]);
            this.yValues.add(yValues[i]);
        }
    }

    public void addObservation(final double x, final double y) {
        xValues.add(x);
        yValues.add(y);
    }

    public void clearObservations() {
        xValues.clear();
        yValues.clear();
    }

    /**
     * Accumulates Σx, Σy, Σxy and Σx² in one pass, then uses slope = (nΣxy − ΣxΣy) / (nΣx² −
     * (Σx)²) and intercept = (Σy − slope·Σx) / n. Example (0,1), (1,3), (2,5): sums 3, 9, 13 and 5
     * give slope (39 − 27) / (15 − 9) = 2 and intercept (9 − 6) / 3 = 1.
     */
    public UnivariatePolynomialFunction regress() {
        double xTotal = 0.0;
        double yTotal = 0.0;
        double xyTotal = 0.0;
        double xxTotal = 0.0;
        for (int i = 0; i < xValues.size(); i++) {
            final double x = xValues.get(i);
            final double y = yValues.get(i);
            xTotal += x;
            yTotal += y;
            xyTotal += x * y;
            xxTotal += x * x;
        }
        // With no observations the slope is 0/0, giving NaN; if every x is equal the denominator
        // is zero in exact arithmetic, so the result is NaN, infinite or dominated by rounding,
        // and no exception is thrown.
        final double slope = ((xValues.size() * xyTotal) - (xTotal * yTotal))
                / ((xValues.size() * xxTotal) - (xTotal * xTotal));
        final double intercept = (yTotal - (slope * xTotal)) / xValues.size();
        return new UnivariatePolynomialFunction(slope, intercept);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SimpleLinearRegressor: {\n");
        for (int i = 0; i < xValues.size(); i++) {
            sb.append("\t(" + xValues.get(i) + ", " + yValues.get(i) + ")\n");
        }
        sb.append("}");
        return sb.toString();
    }

}
