package com.melriro.app.interpolation;

/**
 * Starts interpolations.
 */
public interface InterpolatorFactory {

  /**
   * Starts an interpolation that notifies the listener every {@code sleep} ms
   * for {@code duration} ms.
   *
   * @return the running interpolation
   */
  InterpolatorModel create(double fromValue, double toValue, long duration, long sleep,
                           InterpolatorListener listener);
}
