// Stand-in for the maker's framework (daltevex): an immutable vector of ints.
package com.daltevex.data.matrix.vector.integer;

import java.io.Serializable;
import java.util.Arrays;

/**
 * An immutable, serializable vector of ints.
 */
public class SimpleIntegerVectorModel implements Serializable {
  private static final long serialVersionUID = 1L;

  private final int[] values;

  public SimpleIntegerVectorModel(int[] values) {
    this.values = values.clone();
  }

  public int size() {
    return values.length;
  }

  public int get(int index) {
    return values[index];
  }

  @Override
  public String toString() {
    return Arrays.toString(values);
  }
}
