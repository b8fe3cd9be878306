// Stand-in for the maker's framework (daltevex): lays children out left to right by constraint.
package com.daltevex.layoutmanager;

/**
 * Lays children out left to right; widths come from their proportional constraints and each
 * child fills the height.
 */
public class HorizontalProportionalLayoutManager extends ProportionalLayoutManager {
  public HorizontalProportionalLayoutManager() {
    super(true);
  }
}
