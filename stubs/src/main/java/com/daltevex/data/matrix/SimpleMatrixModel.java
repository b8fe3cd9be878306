// Stand-in for the maker's framework (daltevex): the numbers of a data model.
package com.daltevex.data.matrix;

import com.daltevex.data.DataModel;

/**
 * The numeric cells of a {@link DataModel}; a cell that is not a number is unavailable.
 */
public class SimpleMatrixModel implements MatrixModel {
  private final DataModel dataModel;

  public SimpleMatrixModel(DataModel dataModel) {
    this.dataModel = dataModel;
  }

  @Override
  public double getDouble(int row, int column) {
    return isAvailable(row, column) ? ((Number) dataModel.getValueAt(row, column)).doubleValue() : Double.NaN;
  }

  @Override
  public boolean isAvailable(int row, int column) {
    if (column < 0 || !dataModel.isAvailable(row, column)) {
      return false;
    }
    Object value = dataModel.getValueAt(row, column);
    return value instanceof Number && !Double.isNaN(((Number) value).doubleValue());
  }

  @Override
  public Object getColumnName(int column) {
    return dataModel.getColumnName(column);
  }

  @Override
  public int getColumnCount() {
    return dataModel.getColumnCount();
  }

  @Override
  public int getRowCount() {
    return dataModel.getRowCount();
  }
}
