// Stand-in for the maker's framework (daltevex): a keyed two-dimensional table.
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.UniqueIndex;

/**
 * A two-dimensional table whose rows and columns have keys as well as addresses 0..n-1.
 * A missing cell is null.
 *
 * @param <R> the row key type.
 * @param <C> the column key type.
 * @param <V> the value type.
 */
public interface DataFrame<R, C, V> {

  int getRowCount();

  int getColumnCount();

  R getRowKey(int address);

  C getColumnKey(int address);

  V getValueAt(R row, C column);

  String getColumnName(C column);

  Class<?> getColumnClass(C column);

  UniqueIndex<R> getRowIndex();
}
