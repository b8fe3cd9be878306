// Stand-in for the maker's framework (daltevex): factory of primitive lists.
package com.daltevex.molap.colection;

import gnu.trove.list.array.TIntArrayList;

/**
 * Factory of primitive lists.
 */
public final class Lists {

  private Lists() {
  }

  public static TIntArrayList createTIntArrayList() {
    return new TIntArrayList();
  }
}
