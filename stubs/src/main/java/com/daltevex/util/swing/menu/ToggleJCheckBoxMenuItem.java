// Stand-in for the maker's framework (daltevex): a check box menu item that follows a toggle action.
package com.daltevex.util.swing.menu;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

/**
 * A check box menu item whose check state follows the action's {@link Action#SELECTED_KEY}
 * both ways.
 */
public class ToggleJCheckBoxMenuItem extends JCheckBoxMenuItem {
  public ToggleJCheckBoxMenuItem(Action toggleAction) {
    super(toggleAction);
  }
}
