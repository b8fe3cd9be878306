// Stand-in for the maker's framework (daltevex): a child at its preferred size along the layout axis.
package com.daltevex.layoutmanager;

import java.awt.Component;

/**
 * The child gets its preferred size along the layout axis.
 */
public class PreferredProportionalConstraint extends ProportionalConstraint {
  public PreferredProportionalConstraint() {
    this(0, 0, 0, 0);
  }

  public PreferredProportionalConstraint(int top, int left, int bottom, int right) {
    super(top, left, bottom, right);
  }

  @Override
  int getSize(Component child, boolean horizontal, int request) {
    return extent(child.getPreferredSize(), horizontal);
  }
}
