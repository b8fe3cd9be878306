// Stand-in for the maker's framework (daltevex): values scaled to 0..1 by per-column bounds.
package com.daltevex.data.matrix;

/**
 * The values of a matrix scaled by the bounds of each column: (v - min) / (max - min). The
 * bounds model holds the minimum in row 0 and the maximum in row 1.
 */
public class ScaledMatrixModel implements MatrixModel {
  private final MatrixModel source;
  private final MatrixModel minMax;

  public ScaledMatrixModel(MatrixModel source, MatrixModel minMax) {
    this.source = source;
    this.minMax = minMax;
  }

  @Override
  public double getDouble(int row, int column) {
    double min = minMax.getDouble(0, column);
    double max = minMax.getDouble(1, column);
    return (source.getDouble(row, column) - min) / (max - min);
  }

  @Override
  public boolean isAvailable(int row, int column) {
    return source.isAvailable(row, column);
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
    return source.getRowCount();
  }
}
