package com.melriro.app.tree;

import com.melriro.app.NodeView;

import javax.swing.tree.MutableTreeNode;

/**
 * Node of the variables tree, holding the {@link NodeView} that lays it out.
 */
public interface DescriptionNode extends MutableTreeNode {

  /**
   * The NodeView holds this node's box and axis layout.
   */
  NodeView getUserObject();

  DescriptionNode getChildAt(int index);

  /**
   * Declared here so trees can be built through this type alone.
   */
  void add(MutableTreeNode child);

  boolean isRoot();

  /**
   * @return the distance to the root (0 for the root).
   */
  int getLevel();

  /**
   * @return the height of the subtree below this node (0 for a leaf).
   */
  int getDepth();

  /**
   * @return the number of leaves below this node (1 for a leaf).
   */
  int getLeafCount();

  /**
   * @return the nodes from the root down to this one.
   */
  DescriptionNode[] getPath();
}
