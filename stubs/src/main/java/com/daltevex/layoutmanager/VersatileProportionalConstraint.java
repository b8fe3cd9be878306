// Stand-in for the maker's framework (daltevex): a child with a base size that also shares the surplus.
package com.daltevex.layoutmanager;

import java.awt.Component;

/**
 * The child gets a base size along the axis, read from {@code sizeSource} at layout time, and
 * a share of the surplus space by {@code weight} (a relative child weighs 100). With too little
 * space the versatile children shrink in proportion to their base sizes.
 * The size is {@link #PREFERRED} or {@link #MINIMUM} (of the size source) or a number of pixels.
 */
public class VersatileProportionalConstraint extends ProportionalConstraint {
  /** Size mode: the size source's preferred size. */
  public static final int PREFERRED = -2;
  /** Size mode: the size source's minimum size. */
  public static final int MINIMUM = -1;

  private final Component sizeSource;
  private final int size;
  private final int weight;

  public VersatileProportionalConstraint(Component sizeSource, int size, int weight) {
    super(0, 0, 0, 0);
    this.sizeSource = sizeSource;
    this.size = size;
    this.weight = weight;
  }

  @Override
  int getSize(Component child, boolean horizontal, int request) {
    Component source = sizeSource != null ? sizeSource : child;
    if (size >= 0) {
      return size;
    }
    if (size == MINIMUM || request == ProportionalConstraint.REQUEST_MINIMUM) {
      return extent(source.getMinimumSize(), horizontal);
    }
    return extent(source.getPreferredSize(), horizontal);
  }

  @Override
  int getWeight() {
    return weight;
  }

  @Override
  boolean isShrinkable() {
    return true;
  }
}
