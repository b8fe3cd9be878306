/*
 * Maps each data row to the deepest appearance node that lists it and passes changes of colour,
 * selection, highlighting and visibility on to registered listeners. The constructor walks the
 * subtree breadth first once and fills the row map, which getAppearanceNode then only reads. Each
 * setter compares the node's current value with the new one and writes and notifies only on a
 * difference, so repeating a call is silent. Listeners are told after the node has changed, in the
 * order they were added, each with an event carrying the caller's source and the node.
 */
package com.melriro.app.tree;

import com.daltevex.database.multidim.NodeModel;
import com.daltevex.igraphics.CPColor;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * {@link AppearanceTreeModel} over the subtree of a node. Setters tell the listeners only
 * of real changes.
 *
 * @param <C> the native colour type.
 */
public class DefaultAppearanceTreeModel<C> implements AppearanceTreeModel<C> {

  private final AppearanceNode<C> root;
  /**
   * Row index to node, filled only in the constructor, so nodes added to the tree afterwards get
   * no rows here.
   */
  private final Map<Integer, AppearanceNode<C>> nodesByRow = new HashMap<Integer, AppearanceNode<C>>();
  /**
   * Listeners in the order they were added; each notify method walks this by index.
   */
  private final Vector<AppearanceTreeListener> listeners = new Vector<AppearanceTreeListener>();

  @SuppressWarnings("unchecked")
  public DefaultAppearanceTreeModel(AppearanceNode<C> root) {
    this.root = root;
    // breadth first, so that deeper nodes replace their ancestors
    Enumeration<TreeNode> nodes = root.breadthFirstEnumeration();
    while (nodes.hasMoreElements()) {
      // The enumeration yields TreeNode, so every node in the subtree must be an AppearanceNode or
      // this cast throws ClassCastException.
      AppearanceNode<C> node = (AppearanceNode<C>) nodes.nextElement();
      NodeModel nodeModel = node.getNodeModel();
      for (int i = 0; i < nodeModel.getIndexCount(); i++) {
        // Negative indices are skipped, so a group node listed with {-1} maps no row and a lookup
        // of -1 finds nothing.
        if (nodeModel.getIndex(i) >= 0) {
          // A later put for the same row overwrites: if A lists rows 0 and 1 and its child a1
          // lists row 0, the map ends as 0 to a1 and 1 to A.
          nodesByRow.put(nodeModel.getIndex(i), node);
        }
      }
    }
  }

  public AppearanceNode<C> getRoot() {
    return root;
  }

  public AppearanceNode<C> getAppearanceNode(int row) {
    // Null for any row that no node of this subtree lists, such as rows of nodes outside it.
    return nodesByRow.get(row);
  }

  public void setColor(Object source, AppearanceNode<C> node, CPColor<C> color) {
    // Objects.equals also covers a null old or new colour; setting null over null, or an equal
    // colour again, notifies nobody.
    if (!Objects.equals(node.getColor(), color)) {
      // The node is written before listeners are called, so a listener reading the node sees the
      // new value.
      node.setColor(color);
      notifyAppearanceTreeColorChanged(new AppearanceTreeEvent(source, node));
    }
  }

  public void setSelected(Object source, AppearanceNode<C> node, boolean selected) {
    // Same change-only rule as setColor: selecting an already selected node sends no event,
    // whatever the source.
    if (node.isSelected() != selected) {
      node.setSelected(selected);
      notifyAppearanceTreeSelectionChanged(new AppearanceTreeEvent(source, node));
    }
  }

  public void setHighlighted(Object source, AppearanceNode<C> node, boolean highlighted) {
    if (node.isHighlighted() != highlighted) {
      node.setHighlighted(highlighted);
      notifyAppearanceTreeHighlightingChanged(new AppearanceTreeEvent(source, node));
    }
  }

  public void setVisible(Object source, AppearanceNode<C> node, boolean visible) {
    if (node.isVisible() != visible) {
      node.setVisible(visible);
      notifyAppearanceTreeVisibilityChanged(new AppearanceTreeEvent(source, node));
    }
  }

  public void addAppearanceTreeListener(AppearanceTreeListener listener) {
    listeners.addElement(listener);
  }

  private void notifyAppearanceTreeColorChanged(AppearanceTreeEvent event) {
    for (int i = 0; i < listeners.size(); i++) {
      listeners.elementAt(i).appearanceTreeColorChanged(event);
    }
  }

  private void notifyAppearanceTreeSelectionChanged(AppearanceTreeEvent event) {
    for (int i = 0; i < listeners.size(); i++) {
      listeners.elementAt(i).appearanceTreeSelectionChanged(event);
    }
  }

  private void notifyAppearanceTreeHighlightingChanged(AppearanceTreeEvent event) {
    for (int i = 0; i < listeners.size(); i++) {
      listeners.elementAt(i).appearanceTreeHighlightingChanged(event);
    }
  }

  private void notifyAppearanceTreeVisibilityChanged(AppearanceTreeEvent event) {
    for (int i = 0; i < listeners.size(); i++) {
      listeners.elementAt(i).appearanceTreeVisibilityChanged(event);
    }
  }
}
