// Stand-in for the maker's framework (daltevex): one named column of per-observation values.
package com.daltevex.data.column;

/**
 * One named column of values, one per observation.
 */
public interface ColumnModel {

  Object getName();

  Object getObject(int row);
}
