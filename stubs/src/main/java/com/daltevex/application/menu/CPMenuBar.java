// Stand-in for the maker's framework (daltevex): a platform-neutral menu bar.
package com.daltevex.application.menu;

/**
 * A window's menu bar.
 */
public interface CPMenuBar<C> {
  /**
   * @return the new menu
   */
  CPMenu<C> addMenu(String label);
}
