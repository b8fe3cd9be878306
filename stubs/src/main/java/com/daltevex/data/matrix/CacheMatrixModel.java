// Stand-in for the maker's framework (daltevex): remembers the values of another matrix.
package com.daltevex.data.matrix;

/**
 * Remembers the values of another matrix model once they have been computed.
 */
public class CacheMatrixModel implements MatrixModel {
  private static final byte UNKNOWN = 0;
  private static final byte AVAILABLE = 1;
  private static final byte MISSING = 2;

  private final MatrixModel source;
  private final double[][] values;
  private final byte[][] states;

  public CacheMatrixModel(MatrixModel source) {
    this.source = source;
    this.values = new double[source.getRowCount()][source.getColumnCount()];
    this.states = new byte[source.getRowCount()][source.getColumnCount()];
  }

  private void fill(int row, int column) {
    if (states[row][column] == UNKNOWN) {
      if (source.isAvailable(row, column)) {
        values[row][column] = source.getDouble(row, column);
        states[row][column] = AVAILABLE;
      } else {
        values[row][column] = Double.NaN;
        states[row][column] = MISSING;
      }
    }
  }

  @Override
  public double getDouble(int row, int column) {
    if (column < 0) {
      return Double.NaN;
    }
    fill(row, column);
    return values[row][column];
  }

  @Override
  public boolean isAvailable(int row, int column) {
    if (column < 0) {
      return false;
    }
    fill(row, column);
    return states[row][column] == AVAILABLE;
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
