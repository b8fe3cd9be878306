// Stand-in for the maker's framework (daltevex): builds node trees from hierarchy tables.
package com.daltevex.database.multidim;

import com.daltevex.data.matrix.vector.integer.SimpleIntegerVectorModel;
import com.daltevex.molap.dataframe.DataFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds trees of {@link NodeModel}s from hierarchy tables.
 */
public final class NodeFactory {

  private NodeFactory() {
  }

  /**
   * Builds the tree of a hierarchy table with the columns "Parent" (the row address of the
   * parent, -1 for the root), "Indices" (a {@link SimpleIntegerVectorModel}) and "Name". The
   * children of a node are in row order.
   *
   * @return the root node.
   */
  public static <R> NodeModel createNodeModel(DataFrame<R, String, ?> hierarchy) {
    String parentColumn = findColumn(hierarchy, "Parent");
    String indicesColumn = findColumn(hierarchy, "Indices");
    String nameColumn = findColumn(hierarchy, "Name");

    int rowCount = hierarchy.getRowCount();
    SimpleNodeModel[] nodes = new SimpleNodeModel[rowCount];
    int[] parents = new int[rowCount];
    for (int row = 0; row < rowCount; row++) {
      R key = hierarchy.getRowKey(row);
      SimpleIntegerVectorModel indices = (SimpleIntegerVectorModel) hierarchy.getValueAt(key, indicesColumn);
      int[] values = new int[indices == null ? 0 : indices.size()];
      for (int i = 0; i < values.length; i++) {
        values[i] = indices.get(i);
      }
      nodes[row] = new SimpleNodeModel(hierarchy.getValueAt(key, nameColumn), values);
      parents[row] = ((Number) hierarchy.getValueAt(key, parentColumn)).intValue();
    }

    SimpleNodeModel root = null;
    for (int row = 0; row < rowCount; row++) {
      if (parents[row] < 0) {
        if (root == null) {
          root = nodes[row];
        }
      } else {
        nodes[parents[row]].children.add(nodes[row]);
      }
    }
    return root;
  }

  private static String findColumn(DataFrame<?, String, ?> hierarchy, String name) {
    for (int column = 0; column < hierarchy.getColumnCount(); column++) {
      String key = hierarchy.getColumnKey(column);
      if (name.equals(hierarchy.getColumnName(key))) {
        return key;
      }
    }
    throw new IllegalArgumentException("No column " + name);
  }

  private static final class SimpleNodeModel implements NodeModel {
    private final Object name;
    private final int[] indices;
    private final List<NodeModel> children = new ArrayList<>();

    SimpleNodeModel(Object name, int[] indices) {
      this.name = name;
      this.indices = indices;
    }

    @Override
    public int getChildCount() {
      return children.size();
    }

    @Override
    public NodeModel getChild(int index) {
      return children.get(index);
    }

    @Override
    public Object getName() {
      return name;
    }

    @Override
    public int getIndexCount() {
      return indices.length;
    }

    @Override
    public int getIndex(int index) {
      return indices[index];
    }

    @Override
    public String toString() {
      return String.valueOf(name);
    }
  }
}
