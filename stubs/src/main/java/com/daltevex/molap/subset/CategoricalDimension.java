// Stand-in for the maker's framework (daltevex): filtering of a data frame on the values of one column.
package com.daltevex.molap.subset;

import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.utils.RandomAccessIterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One column of a {@link SubsetDataFrame} used to filter its rows by value.
 *
 * @param <R> the row key type.
 * @param <C> the column key type.
 * @param <V> the value type.
 */
public class CategoricalDimension<R, C, V> {
  private final SubsetDataFrame<R, C, V> subset;
  private final C column;
  private final ExactFilter<V> filter = new ExactFilter<>();

  CategoricalDimension(SubsetDataFrame<R, C, V> subset, C column) {
    this.subset = subset;
    this.column = column;
  }

  /**
   * @return the distinct non-null values of the column, in ascending order when they are
   *     comparable, else in order of appearance.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public RandomAccessIterable<V> getBins() {
    DataFrame<R, C, V> source = subset.getSource();
    Set<V> distinct = new LinkedHashSet<>();
    for (int row = 0; row < source.getRowCount(); row++) {
      V value = source.getValueAt(source.getRowKey(row), column);
      if (value != null) {
        distinct.add(value);
      }
    }
    final List<V> bins = new ArrayList<>(distinct);
    try {
      Collections.sort((List) bins);
    } catch (ClassCastException e) {
      // not comparable: keep the order of appearance
    }
    return new RandomAccessIterable<V>() {
      @Override
      public int size() {
        return bins.size();
      }

      @Override
      public V get(int index) {
        return bins.get(index);
      }

      @Override
      public Iterator<V> iterator() {
        return Collections.unmodifiableList(bins).iterator();
      }
    };
  }

  public ExactFilter<V> getFilterExact() {
    return filter;
  }

  /**
   * @return the ascending addresses of the source rows that pass the filters of every dimension.
   */
  public int[] getActiveIndices() {
    return subset.getActiveIndices();
  }

  /**
   * Removes the filter of this dimension.
   */
  public void filterAll() {
    filter.clear();
  }

  boolean accept(R row) {
    return filter.accept(subset.getSource().getValueAt(row, column));
  }
}
