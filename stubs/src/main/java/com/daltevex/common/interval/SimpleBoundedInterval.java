// Stand-in for the maker's framework (daltevex): a value inside a closed range [minimum, maximum].
package com.daltevex.common.interval;

/**
 * A value with the closed range [minimum, maximum] it lives in, e.g. a world axis extent.
 */
public class SimpleBoundedInterval {
  private final double value;
  private final double minimum;
  private final double maximum;

  public SimpleBoundedInterval(double value, double minimum, double maximum) {
    this.value = value;
    this.minimum = minimum;
    this.maximum = maximum;
  }

  public double getValue() {
    return value;
  }

  public double getMinimum() {
    return minimum;
  }

  public double getMaximum() {
    return maximum;
  }
}
