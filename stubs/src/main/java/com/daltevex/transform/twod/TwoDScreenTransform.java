// Stand-in for the maker's framework (daltevex): a two-way mapping between world and screen coordinates.
package com.daltevex.transform.twod;

import com.daltevex.drawing.coordinate.CoordinateSystemModel;

/**
 * Maps world coordinates to screen pixels and back.
 */
public interface TwoDScreenTransform extends CoordinateSystemModel {
  double xScreenToWorld(int x);

  double yScreenToWorld(int y);
}
