// Stand-in for the maker's framework (daltevex): fixed value bounds for every column of a data frame.
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.UniqueIndex;

/**
 * The bounds of the values of each column of a data frame: the row "min" holds the minimum, the
 * row "max" the maximum. The bounds are the fixed domain given at construction, the same for
 * every column.
 *
 * @param <R> the row key type of the source.
 * @param <C> the column key type.
 */
public class MinMaxDataFrame<R, C> implements DataFrame<String, C, Number> {
  public static final String MIN = "min";
  public static final String MAX = "max";

  private final DataFrame<R, C, ? extends Number> source;
  private final double min;
  private final double max;
  private final UniqueIndex<String> rowIndex = new UniqueIndex<>();

  public MinMaxDataFrame(DataFrame<R, C, ? extends Number> source, double min, double max) {
    this.source = source;
    this.min = min;
    this.max = max;
    rowIndex.add(MIN);
    rowIndex.add(MAX);
  }

  @Override
  public int getRowCount() {
    return 2;
  }

  @Override
  public int getColumnCount() {
    return source.getColumnCount();
  }

  @Override
  public String getRowKey(int address) {
    return rowIndex.getKey(address);
  }

  @Override
  public C getColumnKey(int address) {
    return source.getColumnKey(address);
  }

  @Override
  public Number getValueAt(String row, C column) {
    return MIN.equals(row) ? min : max;
  }

  @Override
  public String getColumnName(C column) {
    return source.getColumnName(column);
  }

  @Override
  public Class<?> getColumnClass(C column) {
    return Double.class;
  }

  @Override
  public UniqueIndex<String> getRowIndex() {
    return rowIndex;
  }
}
