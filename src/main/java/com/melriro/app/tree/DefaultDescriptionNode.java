/*
 * Swing mutable tree node holding a NodeView as its user object, with getUserObject, getChildAt
 * and getPath narrowed to description types by casting.
 */
package com.melriro.app.tree;

import com.melriro.app.NodeView;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * {@link DescriptionNode} on a {@link DefaultMutableTreeNode}; its user object is the
 * {@link NodeView}.
 */
public class DefaultDescriptionNode extends DefaultMutableTreeNode implements DescriptionNode {

  public DefaultDescriptionNode(NodeView nodeView) {
    super(nodeView);
  }

  @Override
  public NodeView getUserObject() {
    return (NodeView) super.getUserObject();
  }

  @Override
  public DescriptionNode getChildAt(int index) {
    return (DescriptionNode) super.getChildAt(index);
  }

  @Override
  public DescriptionNode[] getPath() {
    TreeNode[] path = super.getPath();
    DescriptionNode[] result = new DescriptionNode[path.length];
    // System.arraycopy checks each element as it copies, so a path node that is not a
    // DescriptionNode throws ArrayStoreException.
    System.arraycopy(path, 0, result, 0, path.length);
    return result;
  }
}
