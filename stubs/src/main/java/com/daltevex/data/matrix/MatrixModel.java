// Stand-in for the maker's framework (daltevex): a numeric view of a table.
package com.daltevex.data.matrix;

/**
 * A numeric table: rows are observations, columns variables.
 */
public interface MatrixModel {

  double getDouble(int row, int column);

  /**
   * @return false when the cell holds a missing value.
   */
  boolean isAvailable(int row, int column);

  Object getColumnName(int column);

  int getColumnCount();

  int getRowCount();
}
