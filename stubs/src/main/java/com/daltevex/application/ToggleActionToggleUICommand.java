// Stand-in for the maker's framework (daltevex): a ToggleUICommand over a radio-style Action.
package com.daltevex.application;

import javax.swing.Action;

/**
 * A toggle command for one choice of a group (a look and feel, a language): selected
 * while the action's {@link Action#SELECTED_KEY} is true; executing it applies the choice.
 */
public class ToggleActionToggleUICommand extends ActionToggleUICommand {
  public ToggleActionToggleUICommand(Action toggleAction) {
    super(toggleAction);
  }
}
