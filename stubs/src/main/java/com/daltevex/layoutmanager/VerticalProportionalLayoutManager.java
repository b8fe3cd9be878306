// Stand-in for the maker's framework (daltevex): lays children out top to bottom by constraint.
package com.daltevex.layoutmanager;

/**
 * Lays children out top to bottom; heights come from their proportional constraints and each
 * child fills the width.
 */
public class VerticalProportionalLayoutManager extends ProportionalLayoutManager {
  public VerticalProportionalLayoutManager() {
    super(false);
  }
}
