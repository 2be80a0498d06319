package com.veldanix.easyjava.math.function;

/**
 * Describes a Function that can be differentiated
 */
public interface DifferentiableFunction extends MathematicalFunction {

	/**
	 * @return The derivative of this function
	 */
	public MathematicalFunction derivative();

	/**
	 * Derive this function, modifying it in place
	 */
	public void derive();
}
