// Stand-in for the maker's framework (daltevex): a child of fixed size along the layout axis.
package com.daltevex.layoutmanager;

import java.awt.Component;

/**
 * The child gets exactly {@code size} pixels along the layout axis, whatever its own sizes are.
 */
public class FixedProportionalConstraint extends ProportionalConstraint {
  private final int size;

  public FixedProportionalConstraint(int size, int top, int left, int bottom, int right) {
    super(top, left, bottom, right);
    this.size = size;
  }

  @Override
  int getSize(Component child, boolean horizontal, int request) {
    return size;
  }
}
