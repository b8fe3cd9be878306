// Stand-in for the maker's framework (daltevex): a serializable copy of a data model.
package com.daltevex.data;

import java.io.Serializable;

/**
 * A serializable snapshot of another data model: its values (missing values as null), column
 * names and column classes.
 *
 * @param <V> the type of the cell values.
 */
public class SimpleDataModel<V> extends AbstractDataModel implements Serializable {
  private static final long serialVersionUID = 1L;

  private final Object[][] values;
  private final Object[] columnNames;
  private final Class<?>[] columnClasses;

  public SimpleDataModel(DataModel source) {
    int rowCount = source.getRowCount();
    int columnCount = source.getColumnCount();
    values = new Object[rowCount][columnCount];
    columnNames = new Object[columnCount];
    columnClasses = new Class<?>[columnCount];
    for (int column = 0; column < columnCount; column++) {
      columnNames[column] = source.getColumnName(column);
      columnClasses[column] = source.getColumnClass(column);
    }
    for (int row = 0; row < rowCount; row++) {
      for (int column = 0; column < columnCount; column++) {
        if (source.isAvailable(row, column)) {
          values[row][column] = source.getValueAt(row, column);
        }
      }
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public V getValueAt(int row, int column) {
    return (V) values[row][column];
  }

  @Override
  public int getRowCount() {
    return values.length;
  }

  @Override
  public int getColumnCount() {
    return columnNames.length;
  }

  @Override
  public Object getColumnName(int column) {
    return columnNames[column];
  }

  @Override
  public Class<?> getColumnClass(int column) {
    return columnClasses[column];
  }
}
