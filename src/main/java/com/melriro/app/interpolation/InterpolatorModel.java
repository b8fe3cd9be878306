package com.melriro.app.interpolation;

/**
 * A running interpolation that notifies its listeners as its value moves on.
 */
public interface InterpolatorModel {

  double getSmoothValue();

  double getLinearValue();

  /**
   * Stops the interpolation; no more notifications follow, apart from one already under way.
   */
  void cancel();

  /**
   * Notified about every sleep ms, as passed to InterpolatorFactory.create.
   */
  void addInterpolatorListener(InterpolatorListener listener);

  void removeInterpolatorListener(InterpolatorListener listener);
}
