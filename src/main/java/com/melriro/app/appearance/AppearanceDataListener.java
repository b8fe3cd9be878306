/*
 * Callbacks for changes to row appearance. SimpleAppearanceDataModel calls the colour, selection,
 * highlighting or visibility method once per actual change and does not call appearanceChanged.
 */
package com.melriro.app.appearance;

import java.util.EventListener;

/**
 * Listener for the changes of an {@link AppearanceDataModel}.
 */
public interface AppearanceDataListener extends EventListener {

  void appearanceChanged(AppearanceDataEvent event);

  void appearanceColorChanged(AppearanceDataEvent event);

  void appearanceSelectionChanged(AppearanceDataEvent event);

  void appearanceHighlightingChanged(AppearanceDataEvent event);

  void appearanceVisibilityChanged(AppearanceDataEvent event);
}
