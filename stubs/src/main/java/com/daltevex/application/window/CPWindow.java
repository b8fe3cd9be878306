// Stand-in for the maker's framework (daltevex): a platform-neutral application window.
package com.daltevex.application.window;

/**
 * An application window of the native toolkit (window type W, component type C).
 */
public interface CPWindow<W, C> {
  W getNativeWindow();

  /**
   * @return the component holding the whole window content, menu bar included
   */
  C getNativeComponent();
}
