// Stand-in for the maker's framework (daltevex): a data frame filled row by row.
package com.daltevex.molap.dataframe.rowmajor;

import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.index.UniqueIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * A data frame filled row by row. Rows get their addresses in insertion order; columns are in
 * the order given to the constructor. Cells never set are null.
 *
 * @param <R> the row key type.
 * @param <C> the column key type.
 * @param <V> the value type.
 */
public class HashMapRowMajorDataFrame<R, C, V> implements DataFrame<R, C, V> {

  /**
   * A column: its key (also its name) and the class of its values.
   *
   * @param <C> the column key type.
   */
  public static class Column<C> {
    private final C name;
    private final Class<?> type;

    public Column(C name, Class<?> type) {
      this.name = name;
      this.type = type;
    }

    public C getName() {
      return name;
    }

    public Class<?> getType() {
      return type;
    }
  }

  private final Column<C>[] columns;
  private final UniqueIndex<C> columnIndex = new UniqueIndex<>();
  private final UniqueIndex<R> rowIndex = new UniqueIndex<>();
  private final List<Object[]> rows = new ArrayList<>();

  @SafeVarargs
  public HashMapRowMajorDataFrame(Column<C>... columns) {
    this.columns = columns;
    for (Column<C> column : columns) {
      columnIndex.add(column.getName());
    }
  }

  public void addRow(R key) {
    rowIndex.add(key);
    rows.add(new Object[columns.length]);
  }

  public void setValueAt(R row, C column, V value) {
    int rowAddress = rowIndex.getAddress(row);
    int columnAddress = columnIndex.getAddress(column);
    if (rowAddress < 0 || columnAddress < 0) {
      throw new IllegalArgumentException("No cell " + row + ", " + column);
    }
    rows.get(rowAddress)[columnAddress] = value;
  }

  /**
   * Prints the column names, then each row key with its values, to standard output.
   */
  public void print() {
    StringBuilder line = new StringBuilder("key");
    for (Column<C> column : columns) {
      line.append('\t').append(column.getName());
    }
    System.out.println(line);
    for (int address = 0; address < rows.size(); address++) {
      line = new StringBuilder(String.valueOf(rowIndex.getKey(address)));
      for (Object value : rows.get(address)) {
        line.append('\t').append(value);
      }
      System.out.println(line);
    }
  }

  @Override
  public int getRowCount() {
    return rows.size();
  }

  @Override
  public int getColumnCount() {
    return columns.length;
  }

  @Override
  public R getRowKey(int address) {
    return rowIndex.getKey(address);
  }

  @Override
  public C getColumnKey(int address) {
    return columns[address].getName();
  }

  @SuppressWarnings("unchecked")
  @Override
  public V getValueAt(R row, C column) {
    return (V) rows.get(rowIndex.getAddress(row))[columnIndex.getAddress(column)];
  }

  @Override
  public String getColumnName(C column) {
    return String.valueOf(column);
  }

  @Override
  public Class<?> getColumnClass(C column) {
    return columns[columnIndex.getAddress(column)].getType();
  }

  @Override
  public UniqueIndex<R> getRowIndex() {
    return rowIndex;
  }
}
