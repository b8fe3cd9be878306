// Stand-in for the maker's framework (daltevex): base of the proportional layout constraints.
package com.daltevex.layoutmanager;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Base of the constraints of {@link HorizontalProportionalLayoutManager} and
 * {@link VerticalProportionalLayoutManager}: margins around the child's cell, in
 * java.awt.Insets order (top, left, bottom, right), and the child's size along the layout axis.
 */
public abstract class ProportionalConstraint {
  /** Size requests passed to {@link #getSize}. */
  static final int REQUEST_MINIMUM = 0;
  static final int REQUEST_PREFERRED = 1;
  static final int REQUEST_LAYOUT = 2;

  protected final int top;
  protected final int left;
  protected final int bottom;
  protected final int right;

  protected ProportionalConstraint(int top, int left, int bottom, int right) {
    this.top = top;
    this.left = left;
    this.bottom = bottom;
    this.right = right;
  }

  /**
   * The child's size along the axis: for the container's minimum or preferred size, or the base
   * size at layout time (before the surplus is shared by weight).
   */
  abstract int getSize(Component child, boolean horizontal, int request);

  /** Share of the surplus space along the axis; 0 means none. */
  int getWeight() {
    return 0;
  }

  /** Whether the child gives up some of its base size when space is short. */
  boolean isShrinkable() {
    return false;
  }

  static int extent(Dimension d, boolean horizontal) {
    return horizontal ? d.width : d.height;
  }
}
