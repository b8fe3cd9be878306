// Stand-in for the maker's framework (daltevex): helpers for Swing actions.
package com.daltevex.helper;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

/**
 * Static helpers for Swing actions.
 */
public final class ActionHelper {
  private ActionHelper() {
  }

  /**
   * Binds the action's accelerator key to the action. Does nothing for a null
   * action or one without an accelerator.
   */
  public static void registerKeyboardAction(InputMap inputMap, ActionMap actionMap, Action action) {
    if (action == null) {
      return;
    }
    KeyStroke keyStroke = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
    if (keyStroke != null) {
      inputMap.put(keyStroke, action);
      actionMap.put(action, action);
    }
  }
}
