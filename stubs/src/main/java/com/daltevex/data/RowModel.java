// Stand-in for the maker's framework (daltevex): one row of a data model.
package com.daltevex.data;

/**
 * One row of a {@link DataModel}.
 */
public interface RowModel {

  int getColumnCount();

  Object getValueAt(int column);

  Object getColumnName(int column);
}
