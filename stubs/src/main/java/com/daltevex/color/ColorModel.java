// Stand-in for the maker's framework (daltevex): a serialisable colour value stored in palette tables.
package com.daltevex.color;

import java.awt.Color;
import java.io.Serializable;

/**
 * A colour value, as stored in the cells of a palette table.
 */
public final class ColorModel implements Serializable {
  private static final long serialVersionUID = 1L;

  private final Color color;

  public ColorModel(Color color) {
    this.color = color;
  }

  public Color getColor() {
    return color;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ColorModel && java.util.Objects.equals(color, ((ColorModel) o).color);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hashCode(color);
  }

  @Override
  public String toString() {
    return color == null ? "" : String.format("#%06X", color.getRGB() & 0xFFFFFF);
  }
}
