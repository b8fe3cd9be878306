package com.melriro.app.tree;

import com.daltevex.igraphics.CPColor;

/**
 * A tree of {@link AppearanceNode}s whose appearance changes are told to listeners.
 *
 * @param <C> the native colour type.
 */
public interface AppearanceTreeModel<C> {

  AppearanceNode<C> getRoot();

  /**
   * @return the deepest node of this tree that holds the row, or null if none does.
   */
  AppearanceNode<C> getAppearanceNode(int row);

  /**
   * The source goes into the event, letting listeners tell their own changes from others.
   */
  void setColor(Object source, AppearanceNode<C> node, CPColor<C> color);

  void setSelected(Object source, AppearanceNode<C> node, boolean selected);

  void setHighlighted(Object source, AppearanceNode<C> node, boolean highlighted);

  void setVisible(Object source, AppearanceNode<C> node, boolean visible);

  void addAppearanceTreeListener(AppearanceTreeListener listener);
}
