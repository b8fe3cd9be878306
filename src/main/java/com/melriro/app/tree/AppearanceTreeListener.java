/*
 * Callbacks for appearance changes to a node of an AppearanceTreeModel, one per kind: colour,
 * highlighting, visibility and selection. Each event carries the changed node.
 */
package com.melriro.app.tree;

import java.util.EventListener;

/**
 * Listener for the changes of an {@link AppearanceTreeModel}.
 */
public interface AppearanceTreeListener extends EventListener {

  void appearanceTreeColorChanged(AppearanceTreeEvent event);

  void appearanceTreeHighlightingChanged(AppearanceTreeEvent event);

  void appearanceTreeVisibilityChanged(AppearanceTreeEvent event);

  void appearanceTreeSelectionChanged(AppearanceTreeEvent event);
}
