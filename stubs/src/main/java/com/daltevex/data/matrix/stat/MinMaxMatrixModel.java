// Stand-in for the maker's framework (daltevex): fixed value bounds for every column of a matrix.
package com.daltevex.data.matrix.stat;

import com.daltevex.data.matrix.MatrixModel;

/**
 * The bounds of the values of each column of a matrix: row 0 holds the minimum, row 1 the
 * maximum. The bounds are the fixed domain given at construction, the same for every column.
 */
public class MinMaxMatrixModel implements MatrixModel {
  private final MatrixModel source;
  private final double min;
  private final double max;

  public MinMaxMatrixModel(MatrixModel source, double min, double max) {
    this.source = source;
    this.min = min;
    this.max = max;
  }

  @Override
  public double getDouble(int row, int column) {
    return row == 0 ? min : max;
  }

  @Override
  public boolean isAvailable(int row, int column) {
    return true;
  }

  @Override
  public Object getColumnName(int column) {
    return source.getColumnName(column);
  }

  @Override
  public int getColumnCount() {
    return source.getColumnCount();
  }

  @Override
  public int getRowCount() {
    return 2;
  }
}
