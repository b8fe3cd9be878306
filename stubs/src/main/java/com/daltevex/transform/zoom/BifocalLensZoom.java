// Stand-in for the maker's framework (daltevex): a bifocal lens on the unit interval.
package com.daltevex.transform.zoom;

import java.util.Vector;

/**
 * A piecewise-linear bifocal lens on normalised coordinates [0,1]: the focus [a,b] is magnified
 * by the zoom factor m and both context parts are squeezed evenly by
 * c = (1 - m(b-a)) / (1 - (b-a)), so 0 and 1 stay fixed. m = 1 is the identity; m is limited so
 * that m(b-a) &lt;= 1. Thread-safe: the factor may be animated from another thread.
 */
public class BifocalLensZoom {
  private double zoomFactor = 1.0;
  private double focusStart = 0.0;
  private double focusEnd = 0.0;
  private final Vector<ZoomListener> listeners = new Vector<>();

  public BifocalLensZoom() {
  }

  public synchronized double getZoomFactor() {
    return zoomFactor;
  }

  public void setZoomFactor(double zoomFactor) {
    synchronized (this) {
      if (this.zoomFactor == zoomFactor) {
        return;
      }
      this.zoomFactor = zoomFactor;
    }
    notifyZoomChanged();
  }

  /** Sets the focus interval [start, end] in normalised world coordinates. */
  public void setFocus(double start, double end) {
    synchronized (this) {
      if (focusStart == start && focusEnd == end) {
        return;
      }
      focusStart = start;
      focusEnd = end;
    }
    notifyZoomChanged();
  }

  /** Maps normalised world u to normalised screen v. */
  public synchronized double map(double u) {
    double w = focusEnd - focusStart;
    double m = magnification(w);
    double c = context(w, m);
    if (u < focusStart) {
      return u * c;
    }
    if (u <= focusEnd) {
      return focusStart * c + (u - focusStart) * m;
    }
    return focusStart * c + w * m + (u - focusEnd) * c;
  }

  /** Maps normalised screen v back to normalised world u (the exact inverse of {@link #map}). */
  public synchronized double inverse(double v) {
    double w = focusEnd - focusStart;
    double m = magnification(w);
    double c = context(w, m);
    double fa = focusStart * c;
    double fb = fa + w * m;
    if (v < fa) {
      return c > 0 ? v / c : focusStart;
    }
    if (v <= fb) {
      return fb > fa ? focusStart + (v - fa) / m : focusStart;
    }
    return c > 0 ? focusEnd + (v - fb) / c : focusEnd;
  }

  private double magnification(double w) {
    return w > 0 ? Math.min(zoomFactor, 1.0 / w) : zoomFactor;
  }

  private static double context(double w, double m) {
    return w < 1 ? (1 - m * w) / (1 - w) : 1;
  }

  public void addZoomListener(ZoomListener listener) {
    listeners.addElement(listener);
  }

  protected void notifyZoomChanged() {
    ZoomEvent event = new ZoomEvent(this);
    for (Object listener : listeners.toArray()) {
      ((ZoomListener) listener).zoomChanged(event);
    }
  }
}
