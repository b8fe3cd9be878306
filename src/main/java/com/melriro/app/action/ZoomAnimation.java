package com.melriro.app.action;

import com.daltevex.transform.zoom.BifocalLensZoom;
import com.melriro.app.interpolation.InterpolatorEvent;
import com.melriro.app.interpolation.InterpolatorFactory;
import com.melriro.app.interpolation.InterpolatorListener;
import com.melriro.app.interpolation.InterpolatorModel;

/**
 * Animates the zoom factor of one lens, for the expand actions. A new animation
 * cancels the running one.
 */
class ZoomAnimation implements InterpolatorListener {

  private static final long DURATION = 400;
  private static final long SLEEP = 20;

  private final InterpolatorFactory factory;
  private final BifocalLensZoom zoom;
  /**
   * Volatile so that interpolatorChanged, which is not synchronized, sees the latest animation.
   */
  private volatile InterpolatorModel running;

  ZoomAnimation(InterpolatorFactory factory, BifocalLensZoom zoom) {
    this.factory = factory;
    this.zoom = zoom;
  }

  /**
   * Focuses the lens on [a, b] and animates it until [a, b] takes the given share of the screen.
   */
  synchronized void expand(double a, double b, double width) {
    cancel();
    zoom.setFocus(a, b);
    // The target factor is width / (b - a), and at least 1: a focus 0.1 wide with width 0.5 zooms
    // to 5, and a span wider than width does not shrink. Starting from the current factor lets an
    // interrupted animation go on without a jump.
    running = factory.create(zoom.getZoomFactor(), Math.max(1.0, width / (b - a)), DURATION, SLEEP, this);
  }

  /**
   * Animates the lens back to no zoom.
   */
  synchronized void collapse() {
    cancel();
    running = factory.create(zoom.getZoomFactor(), 1.0, DURATION, SLEEP, this);
  }

  private void cancel() {
    if (running != null) {
      running.cancel();
    }
  }

  @Override
  public void interpolatorChanged(InterpolatorEvent event) {
    InterpolatorModel model = event.getInterpolatorModel();
    // A cancelled interpolator may still send events; only the latest one moves the lens.
    if (model == running) {
      zoom.setZoomFactor(model.getSmoothValue());
    }
  }
}
