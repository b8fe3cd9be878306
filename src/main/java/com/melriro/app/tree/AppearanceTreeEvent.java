package com.melriro.app.tree;

import java.util.EventObject;

/**
 * Tells that the appearance of one node of an {@link AppearanceTreeModel} changed.
 */
public class AppearanceTreeEvent extends EventObject {

  private final AppearanceNode appearanceNode;

  /**
   * @param source         the object that made the change.
   * @param appearanceNode the node that changed.
   */
  public AppearanceTreeEvent(Object source, AppearanceNode appearanceNode) {
    super(source);
    // Only the node is carried; listeners read the new colour or flag from it.
    this.appearanceNode = appearanceNode;
  }

  public AppearanceNode getAppearanceNode() {
    return appearanceNode;
  }
}
