// Stand-in for the maker's framework (daltevex): values scaled to 0..1 by per-column bounds.
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.UniqueIndex;

/**
 * The values of a numeric data frame scaled by the bounds of their column:
 * (v - min) / (max - min). Keys, names and addresses are those of the source.
 *
 * @param <R> the row key type.
 * @param <C> the column key type.
 */
public class ScaledDataFrame<R, C> implements DataFrame<R, C, Number> {
  private final DataFrame<R, C, ? extends Number> source;
  private final MinMaxDataFrame<R, C> minMax;

  public ScaledDataFrame(DataFrame<R, C, ? extends Number> source, MinMaxDataFrame<R, C> minMax) {
    this.source = source;
    this.minMax = minMax;
  }

  @Override
  public int getRowCount() {
    return source.getRowCount();
  }

  @Override
  public int getColumnCount() {
    return source.getColumnCount();
  }

  @Override
  public R getRowKey(int address) {
    return source.getRowKey(address);
  }

  @Override
  public C getColumnKey(int address) {
    return source.getColumnKey(address);
  }

  @Override
  public Number getValueAt(R row, C column) {
    Number value = source.getValueAt(row, column);
    if (value == null) {
      return null;
    }
    double min = minMax.getValueAt(MinMaxDataFrame.MIN, column).doubleValue();
    double max = minMax.getValueAt(MinMaxDataFrame.MAX, column).doubleValue();
    return (value.doubleValue() - min) / (max - min);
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
  public UniqueIndex<R> getRowIndex() {
    return source.getRowIndex();
  }
}
