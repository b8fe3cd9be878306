// Stand-in for the maker's framework (daltevex): maps world coordinates to pixels.
package com.daltevex.drawing.coordinate;

/**
 * Maps world coordinates to screen pixels.
 */
public interface CoordinateSystemModel {
  int xWorldToScreen(double x);

  int yWorldToScreen(double y);
}
