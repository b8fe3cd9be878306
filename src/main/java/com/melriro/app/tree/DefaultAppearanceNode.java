package com.melriro.app.tree;

import com.daltevex.database.multidim.NodeModel;
import com.daltevex.igraphics.CPColor;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * {@link AppearanceNode} on a {@link DefaultMutableTreeNode}. Builds the subtree of its
 * {@link NodeModel} at once. Starts in the default colour, neither selected nor highlighted,
 * and hidden like the rows of a new appearance data model (the coordinator shows a node once
 * one of its rows is shown).
 *
 * @param <C> the native colour type.
 */
public class DefaultAppearanceNode<C> extends DefaultMutableTreeNode implements AppearanceNode<C> {

  private final NodeModel nodeModel;
  private CPColor<C> color;
  private boolean selected;
  private boolean highlighted;
  private boolean visible;

  public DefaultAppearanceNode(NodeModel nodeModel, CPColor<C> defaultColor) {
    // The node model is also the tree node's user object.
    super(nodeModel);
    this.nodeModel = nodeModel;
    this.color = defaultColor;
    // Builds the whole subtree eagerly, recursing once per level. Every node starts with the same
    // defaultColor object.
    for (int i = 0; i < nodeModel.getChildCount(); i++) {
      add(new DefaultAppearanceNode<C>(nodeModel.getChild(i), defaultColor));
    }
  }

  public NodeModel getNodeModel() {
    return nodeModel;
  }

  @Override
  @SuppressWarnings("unchecked")
  public AppearanceNode<C> getChildAt(int index) {
    // A child that is not an AppearanceNode fails here with ClassCastException.
    return (AppearanceNode<C>) super.getChildAt(index);
  }

  @Override
  public AppearanceNode[] getPath() {
    TreeNode[] path = super.getPath();
    AppearanceNode[] result = new AppearanceNode[path.length];
    // Throws ArrayStoreException if any ancestor is not an AppearanceNode.
    System.arraycopy(path, 0, result, 0, path.length);
    return result;
  }

  public CPColor<C> getColor() {
    return color;
  }

  public void setColor(CPColor<C> color) {
    this.color = color;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public boolean isHighlighted() {
    return highlighted;
  }

  public void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /**
   * @return the name of the node model, as shown in the tree.
   */
  @Override
  public String toString() {
    // A null name gives "null" instead of throwing.
    return String.valueOf(nodeModel.getName());
  }
}
