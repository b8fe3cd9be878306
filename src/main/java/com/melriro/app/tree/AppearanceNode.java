package com.melriro.app.tree;

import com.daltevex.database.multidim.NodeModel;
import com.daltevex.igraphics.CPColor;

import java.util.Enumeration;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Node of the tree of analysis elements (rows) with its appearance: colour and whether it
 * is selected, highlighted and visible.
 *
 * @param <C> the native colour type.
 */
public interface AppearanceNode<C> extends MutableTreeNode {

  /**
   * @return the node model; its indices are the rows of this node.
   */
  NodeModel getNodeModel();

  /**
   * Children are AppearanceNodes of the same colour type.
   */
  AppearanceNode<C> getChildAt(int index);

  /**
   * @return the nodes from the root of the whole tree down to this one.
   */
  AppearanceNode[] getPath();

  /**
   * Each node comes before its descendants; DefaultAppearanceTreeModel relies on this order.
   */
  Enumeration<TreeNode> breadthFirstEnumeration();

  CPColor<C> getColor();

  /**
   * Node setters notify no one; use the AppearanceTreeModel setters so that listeners hear of the
   * change.
   */
  void setColor(CPColor<C> color);

  boolean isSelected();

  void setSelected(boolean selected);

  boolean isHighlighted();

  void setHighlighted(boolean highlighted);

  boolean isVisible();

  void setVisible(boolean visible);
}
