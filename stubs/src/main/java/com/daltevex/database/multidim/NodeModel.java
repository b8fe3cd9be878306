// Stand-in for the maker's framework (daltevex): a node of a hierarchy over table rows or columns.
package com.daltevex.database.multidim;

/**
 * An immutable tree node: a name, children, and the indices (table rows or columns) it stands
 * for; -1 means "no data".
 */
public interface NodeModel {

  int getChildCount();

  NodeModel getChild(int index);

  Object getName();

  int getIndexCount();

  int getIndex(int index);
}
