// Stand-in for the maker's framework (daltevex): a child at its minimum size along the layout axis.
package com.daltevex.layoutmanager;

import java.awt.Component;

/**
 * The child gets its minimum size along the layout axis.
 */
public class MinimumProportionalConstraint extends ProportionalConstraint {
  public MinimumProportionalConstraint() {
    this(0, 0, 0, 0);
  }

  public MinimumProportionalConstraint(int top, int left, int bottom, int right) {
    super(top, left, bottom, right);
  }

  @Override
  int getSize(Component child, boolean horizontal, int request) {
    return extent(child.getMinimumSize(), horizontal);
  }
}
