package com.melriro.app.interpolation;

import java.util.EventListener;

/**
 * Listens to a running interpolation. It is called on the interpolation's own thread.
 */
public interface InterpolatorListener extends EventListener {

  /**
   * Runs on the interpolation's thread, so state shared with other threads needs synchronizing.
   */
  void interpolatorChanged(InterpolatorEvent event);
}
