// Stand-in for the maker's framework (daltevex): world-to-screen mapping through a bifocal zoom on each axis.
package com.daltevex.transform.twod;

import com.daltevex.common.interval.SimpleBoundedInterval;
import com.daltevex.transform.ScreenTransformEvent;
import com.daltevex.transform.ScreenTransformListener;
import com.daltevex.transform.zoom.BifocalLensZoom;

import java.util.Vector;

/**
 * Maps the world extents (x and y intervals) onto a screen of the given size, each axis through
 * its zoom: screen = round(scale * zoom.map((w - min) / (max - min)) * (size - 1)). Screen y grows
 * with world y unless {@code invertY}. Changing the screen size tells the transform listeners.
 */
public class ZoomingTwoDScreenTransform implements TwoDScreenTransform {
  private final SimpleBoundedInterval xWorld;
  private final SimpleBoundedInterval yWorld;
  private final double scale;
  private final BifocalLensZoom xZoom;
  private final BifocalLensZoom yZoom;
  private final boolean invertY;
  private int screenWidth;
  private int screenHeight;
  private final Vector<ScreenTransformListener> listeners = new Vector<>();

  public ZoomingTwoDScreenTransform(SimpleBoundedInterval xWorld, SimpleBoundedInterval yWorld,
                                    int screenWidth, int screenHeight, double scale,
                                    BifocalLensZoom xZoom, BifocalLensZoom yZoom, boolean invertY) {
    this.xWorld = xWorld;
    this.yWorld = yWorld;
    this.screenWidth = screenWidth;
    this.screenHeight = screenHeight;
    this.scale = scale;
    this.xZoom = xZoom;
    this.yZoom = yZoom;
    this.invertY = invertY;
  }

  public void setScreenSize(int width, int height) {
    if (width == screenWidth && height == screenHeight) {
      return;
    }
    screenWidth = width;
    screenHeight = height;
    notifyTransformChanged();
  }

  public int getScreenWidth() {
    return screenWidth;
  }

  public int getScreenHeight() {
    return screenHeight;
  }

  public BifocalLensZoom getXZoomStrategy() {
    return xZoom;
  }

  public BifocalLensZoom getYZoomStrategy() {
    return yZoom;
  }

  private static int toScreen(double w, SimpleBoundedInterval world, BifocalLensZoom zoom, int size, double scale, boolean invert) {
    double u = (w - world.getMinimum()) / (world.getMaximum() - world.getMinimum());
    double v = zoom.map(u);
    if (invert) {
      v = 1 - v;
    }
    return (int) Math.round(scale * v * Math.max(size - 1, 1));
  }

  private static double toWorld(int s, SimpleBoundedInterval world, BifocalLensZoom zoom, int size, double scale, boolean invert) {
    double v = s / (scale * Math.max(size - 1, 1));
    if (invert) {
      v = 1 - v;
    }
    return world.getMinimum() + zoom.inverse(v) * (world.getMaximum() - world.getMinimum());
  }

  @Override
  public int xWorldToScreen(double x) {
    return toScreen(x, xWorld, xZoom, screenWidth, scale, false);
  }

  @Override
  public int yWorldToScreen(double y) {
    return toScreen(y, yWorld, yZoom, screenHeight, scale, invertY);
  }

  @Override
  public double xScreenToWorld(int x) {
    return toWorld(x, xWorld, xZoom, screenWidth, scale, false);
  }

  @Override
  public double yScreenToWorld(int y) {
    return toWorld(y, yWorld, yZoom, screenHeight, scale, invertY);
  }

  public void addScreenTransformListener(ScreenTransformListener listener) {
    listeners.addElement(listener);
  }

  protected void notifyTransformChanged() {
    ScreenTransformEvent event = new ScreenTransformEvent(this);
    for (Object listener : listeners.toArray()) {
      ((ScreenTransformListener) listener).transformChanged(event);
    }
  }
}
