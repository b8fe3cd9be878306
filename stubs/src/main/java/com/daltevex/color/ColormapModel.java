// Stand-in for the maker's framework (daltevex): an indexed list of colours.
package com.daltevex.color;

import java.awt.Color;

/**
 * An indexed list of colours.
 */
public interface ColormapModel {
  int getColorCount();

  Color getColor(int index);
}
