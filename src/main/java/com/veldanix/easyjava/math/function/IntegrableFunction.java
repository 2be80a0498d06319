package com.veldanix.easyjava.math.function;

/**
 * Describes a Function that can be integrated
 */
public interface IntegrableFunction extends MathematicalFunction {

	/**
	 * @return The integral of this function
	 */
	public MathematicalFunction integral();

	/**
	 * Integrate this function, modifying it in place
	 */
	public void integrate();
}
