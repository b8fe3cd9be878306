// Stand-in for the maker's framework (daltevex): the Swing (java.awt.Color) cross-platform colour.
package com.daltevex.igraphics.swing;

import com.daltevex.igraphics.CPColor;

import java.awt.Color;

/**
 * An immutable {@link CPColor} holding a java.awt.Color; equal when the colours are equal.
 */
public class SwingColor implements CPColor<Color> {
  private final Color color;

  public SwingColor(Color color) {
    this.color = color;
  }

  @Override
  public Color getNativeColor() {
    return color;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof SwingColor && java.util.Objects.equals(color, ((SwingColor) o).color);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hashCode(color);
  }

  @Override
  public String toString() {
    return "SwingColor" + color;
  }
}
