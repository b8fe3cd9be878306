// Stand-in for the maker's framework (daltevex): provides a fixed component.
package com.daltevex.util.swing.export.format;

import java.awt.Component;

/**
 * Provides the component it was given.
 */
public class DefaultContentProvider implements ContentProvider<Component> {
  private final Component component;

  public DefaultContentProvider(Component component) {
    this.component = component;
  }

  @Override
  public Component getContent() {
    return component;
  }
}
