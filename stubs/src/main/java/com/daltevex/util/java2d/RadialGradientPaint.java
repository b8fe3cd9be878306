// Stand-in for the maker's framework (daltevex): a two-colour radial gradient over a rectangle.
package com.daltevex.util.java2d;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * A radial gradient centred on a rectangle: the inner colour at the centre, the outer colour at
 * half the rectangle's larger side and beyond.
 */
public class RadialGradientPaint implements Paint {
  private final java.awt.RadialGradientPaint paint;

  public RadialGradientPaint(Rectangle2D bounds, Color inner, Color outer) {
    Point2D center = new Point2D.Double(bounds.getCenterX(), bounds.getCenterY());
    float radius = (float) Math.max(bounds.getWidth(), bounds.getHeight()) / 2;
    paint = new java.awt.RadialGradientPaint(center, radius, new float[] {0f, 1f}, new Color[] {inner, outer});
  }

  @Override
  public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
                                    AffineTransform xform, RenderingHints hints) {
    return paint.createContext(cm, deviceBounds, userBounds, xform, hints);
  }

  @Override
  public int getTransparency() {
    return paint.getTransparency();
  }
}
