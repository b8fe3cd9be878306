// Stand-in for the maker's framework (daltevex): a data frame filtered through dimensions.
package com.daltevex.molap.subset;

import com.daltevex.molap.dataframe.DataFrame;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The rows of a data frame that pass the filters of its dimensions (one per column).
 *
 * @param <R> the row key type.
 * @param <C> the column key type.
 * @param <V> the value type.
 */
public class SubsetDataFrame<R, C, V> {
  private final DataFrame<R, C, V> source;
  private final Map<C, CategoricalDimension<R, C, V>> dimensions = new LinkedHashMap<>();

  public SubsetDataFrame(DataFrame<R, C, V> source) {
    this.source = source;
  }

  /**
   * @return the dimension of the column, created on first use.
   */
  public CategoricalDimension<R, C, V> getCategoricalDimension(C column) {
    return dimensions.computeIfAbsent(column, c -> new CategoricalDimension<>(this, c));
  }

  DataFrame<R, C, V> getSource() {
    return source;
  }

  int[] getActiveIndices() {
    int[] active = new int[source.getRowCount()];
    int count = 0;
    for (int row = 0; row < source.getRowCount(); row++) {
      R key = source.getRowKey(row);
      boolean accepted = true;
      for (CategoricalDimension<R, C, V> dimension : dimensions.values()) {
        accepted = accepted && dimension.accept(key);
      }
      if (accepted) {
        active[count++] = row;
      }
    }
    return Arrays.copyOf(active, count);
  }
}
