// Stand-in for the maker's framework (daltevex): the numbers of a data frame.
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.UniqueIndex;

/**
 * The numeric view of a data frame. Every source column keeps its address; a cell that is not a
 * number is null.
 *
 * @param <R> the row key type.
 * @param <C> the column key type.
 */
public class NumberDataFrame<R, C> implements DataFrame<R, C, Number> {
  private final DataFrame<R, C, ?> source;

  public NumberDataFrame(DataFrame<R, C, ?> source) {
    this.source = source;
  }

  /**
   * @return the address of the column, or -1 when there is no such column.
   */
  public int getColumnAddress(C column) {
    for (int address = 0; address < source.getColumnCount(); address++) {
      if (source.getColumnKey(address).equals(column)) {
        return address;
      }
    }
    return -1;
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
    Object value = source.getValueAt(row, column);
    return value instanceof Number ? (Number) value : null;
  }

  @Override
  public String getColumnName(C column) {
    return source.getColumnName(column);
  }

  @Override
  public Class<?> getColumnClass(C column) {
    Class<?> columnClass = source.getColumnClass(column);
    if (Number.class.isAssignableFrom(columnClass) || (columnClass.isPrimitive() && columnClass != boolean.class && columnClass != char.class)) {
      return columnClass;
    }
    return Number.class;
  }

  @Override
  public UniqueIndex<R> getRowIndex() {
    return source.getRowIndex();
  }
}
