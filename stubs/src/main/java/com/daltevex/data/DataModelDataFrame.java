// Stand-in for the maker's framework (daltevex): a data model seen as a data frame.
package com.daltevex.data;

import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.index.UniqueIndex;

/**
 * A {@link DataModel} seen as a {@link DataFrame}: the row keys are the row numbers, the column
 * keys the column names.
 */
public class DataModelDataFrame implements DataFrame<Integer, String, Object> {
  private final DataModel model;
  private final UniqueIndex<Integer> rowIndex = new UniqueIndex<>();
  private final UniqueIndex<String> columnIndex = new UniqueIndex<>();

  public DataModelDataFrame(DataModel model) {
    this.model = model;
    for (int row = 0; row < model.getRowCount(); row++) {
      rowIndex.add(row);
    }
    for (int column = 0; column < model.getColumnCount(); column++) {
      columnIndex.add(String.valueOf(model.getColumnName(column)));
    }
  }

  @Override
  public int getRowCount() {
    return model.getRowCount();
  }

  @Override
  public int getColumnCount() {
    return model.getColumnCount();
  }

  @Override
  public Integer getRowKey(int address) {
    return address;
  }

  @Override
  public String getColumnKey(int address) {
    return columnIndex.getKey(address);
  }

  @Override
  public Object getValueAt(Integer row, String column) {
    int address = columnIndex.getAddress(column);
    return model.isAvailable(row, address) ? model.getValueAt(row, address) : null;
  }

  @Override
  public String getColumnName(String column) {
    return column;
  }

  @Override
  public Class<?> getColumnClass(String column) {
    return model.getColumnClass(columnIndex.getAddress(column));
  }

  @Override
  public UniqueIndex<Integer> getRowIndex() {
    return rowIndex;
  }
}
