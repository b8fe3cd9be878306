// Stand-in for the maker's framework (daltevex): a data model made of a list of rows.
package com.daltevex.data;

import java.util.Vector;

/**
 * A data model built row by row from {@link RowModel}s; the column names come from the first row.
 */
public class RowMajorDataModel extends AbstractDataModel {
  private final Vector<RowModel> rows = new Vector<>();

  public void addRowModel(RowModel rowModel) {
    rows.addElement(rowModel);
  }

  @Override
  public Object getValueAt(int row, int column) {
    return rows.elementAt(row).getValueAt(column);
  }

  @Override
  public int getRowCount() {
    return rows.size();
  }

  @Override
  public int getColumnCount() {
    return rows.isEmpty() ? 0 : rows.elementAt(0).getColumnCount();
  }

  @Override
  public Object getColumnName(int column) {
    return rows.elementAt(0).getColumnName(column);
  }
}
