/*
 * Adapts an appearance tree model to Swing's TreeModel so a JTree can show its nodes. Structure
 * queries go straight to the TreeNode methods of the nodes; only the root comes from the
 * appearance model. The constructor registers one listener that turns every colour, highlighting,
 * visibility or selection notice into a treeNodesChanged event for that single node, which is all
 * a tree needs to repaint it. setSelected forwards to the appearance model, and the tree hears of
 * the change only when that model reports it back through the listener.
 */
package com.melriro.swing.tree;

import com.melriro.app.tree.AppearanceNode;
import com.melriro.app.tree.AppearanceTreeEvent;
import com.melriro.app.tree.AppearanceTreeListener;
import com.melriro.app.tree.AppearanceTreeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Swing {@link TreeModel} over an {@link AppearanceTreeModel}: its nodes are the
 * {@link AppearanceNode}s, and every appearance change is told to the tree as a node change.
 */
public class AppearanceTreeModelTreeModel implements TreeModel {

  private final AppearanceTreeModel appearanceTreeModel;
  private final Vector<TreeModelListener> listeners = new Vector<TreeModelListener>();

  /**
   * @param appearanceTreeModel the model to show.
   */
  public AppearanceTreeModelTreeModel(AppearanceTreeModel appearanceTreeModel) {
    this.appearanceTreeModel = appearanceTreeModel;
    // All four kinds of change end in the same node-changed event, since they alter how a node
    // looks but not the tree's shape.
    appearanceTreeModel.addAppearanceTreeListener(new AppearanceTreeListener() {
      public void appearanceTreeColorChanged(AppearanceTreeEvent event) {
        notifyTreeNodesChanged(event.getAppearanceNode());
      }

      public void appearanceTreeHighlightingChanged(AppearanceTreeEvent event) {
        notifyTreeNodesChanged(event.getAppearanceNode());
      }

      public void appearanceTreeVisibilityChanged(AppearanceTreeEvent event) {
        notifyTreeNodesChanged(event.getAppearanceNode());
      }

      public void appearanceTreeSelectionChanged(AppearanceTreeEvent event) {
        notifyTreeNodesChanged(event.getAppearanceNode());
      }
    });
  }

  /**
   * Selects or deselects a node through the appearance tree model.
   */
  @SuppressWarnings("unchecked")
  public void setSelected(Object source, AppearanceNode node, boolean selected) {
    appearanceTreeModel.setSelected(source, node, selected);
  }

  public Object getRoot() {
    return appearanceTreeModel.getRoot();
  }

  public Object getChild(Object parent, int index) {
    // The casts require the nodes handed in by the tree to be TreeNodes, which holds for nodes
    // reached from this root.
    return ((TreeNode) parent).getChildAt(index);
  }

  public int getChildCount(Object parent) {
    return ((TreeNode) parent).getChildCount();
  }

  public boolean isLeaf(Object node) {
    return ((TreeNode) node).isLeaf();
  }

  public int getIndexOfChild(Object parent, Object child) {
    return ((TreeNode) parent).getIndex((TreeNode) child);
  }

  public void valueForPathChanged(TreePath path, Object newValue) {
  }

  public void addTreeModelListener(TreeModelListener listener) {
    listeners.addElement(listener);
  }

  public void removeTreeModelListener(TreeModelListener listener) {
    listeners.removeElement(listener);
  }

  private void notifyTreeNodesChanged(TreeNode node) {
    TreeModelEvent event;
    // The root has no parent to hold a child index, so its event carries the path to itself with
    // null indices and children, the form TreeModelEvent uses for a change to the root node
    // itself.
    if (node == getRoot()) {
      event = new TreeModelEvent(this, new Object[]{node}, null, null);
    } else {
      List<Object> path = new ArrayList<Object>();
      // Climbs from the parent, inserting at the front so the path reads root first; for b1 under
      // B under the root this gives [root, B] and child index 0.
      for (TreeNode n = node.getParent(); n != null; n = n.getParent()) {
        path.add(0, n);
        // Stops at the model's root even when that root has a parent, so a model over a subtree
        // never puts outer ancestors on the path.
        if (n == getRoot()) {
          break;
        }
      }
      // The node must lie under the root: node.getParent() is dereferenced here for the child
      // index.
      event = new TreeModelEvent(this, path.toArray(),
              new int[]{node.getParent().getIndex(node)}, new Object[]{node});
    }
    for (int i = 0; i < listeners.size(); i++) {
      listeners.elementAt(i).treeNodesChanged(event);
    }
  }
}
