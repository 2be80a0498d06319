package com.veldanix.easyjava.math.function;

/**
 * Marks any Function that has mathematical properties
 */
public interface MathematicalFunction {}
