package com.veldanix.easyjava.graph;

/**
 * Represents a weighted graph component
 */
public interface Weighted {

  /**
   * Gets the weight of this component
   * 
   * @return Weight of this component
   */
  public double getWeight();

  /**
   * Sets the weight of this component
   * 
   * @param weight
   *          Weight to set
   */
  public void setWeight(double weight);
}
