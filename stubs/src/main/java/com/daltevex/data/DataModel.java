// Stand-in for the maker's framework (daltevex): a read-only table of rows (observations) and columns (variables).
package com.daltevex.data;

/**
 * A read-only two-dimensional table: one row per observation, one column per variable.
 */
public interface DataModel {

  int getRowCount();

  int getColumnCount();

  Object getValueAt(int row, int column);

  /**
   * @return false when the cell holds a missing value.
   */
  boolean isAvailable(int row, int column);

  Object getColumnName(int column);

  Class<?> getColumnClass(int column);

  /**
   * @return a live view of one row of this model.
   */
  RowModel getRowModel(int row);
}
