// Stand-in for the maker's framework (daltevex): a child sharing the leftover space.
package com.daltevex.layoutmanager;

import java.awt.Component;

/**
 * The child shares the space left after the other children equally with the other relative
 * children. For the container's own minimum and preferred size it counts with its own.
 */
public class RelativeProportionalConstraint extends ProportionalConstraint {
  public RelativeProportionalConstraint() {
    this(0, 0, 0, 0);
  }

  public RelativeProportionalConstraint(int top, int left, int bottom, int right) {
    super(top, left, bottom, right);
  }

  @Override
  int getSize(Component child, boolean horizontal, int request) {
    switch (request) {
      case REQUEST_MINIMUM:
        return extent(child.getMinimumSize(), horizontal);
      case REQUEST_PREFERRED:
        return extent(child.getPreferredSize(), horizontal);
      default:
        return 0;
    }
  }

  @Override
  int getWeight() {
    return 100;
  }
}
