package com.melriro.app.interpolation;

import java.util.EventObject;

/**
 * Tells an {@link InterpolatorListener} that the value of an interpolation moved on.
 */
public class InterpolatorEvent extends EventObject {

  /**
   * The event holds no value; listeners read the current value from this model.
   */
  private final InterpolatorModel interpolatorModel;

  public InterpolatorEvent(Object source, InterpolatorModel interpolatorModel) {
    super(source);
    this.interpolatorModel = interpolatorModel;
  }

  /**
   * @return the interpolation whose value changed
   */
  public InterpolatorModel getInterpolatorModel() {
    return interpolatorModel;
  }
}
