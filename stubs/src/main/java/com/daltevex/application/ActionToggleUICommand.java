// Stand-in for the maker's framework (daltevex): a ToggleUICommand over a Swing Action.
package com.daltevex.application;

import com.daltevex.common.command.ToggleUICommand;

import javax.swing.Action;

/**
 * A {@link ToggleUICommand} over a Swing {@link Action}; the selected state is the
 * action's {@link Action#SELECTED_KEY}.
 */
public class ActionToggleUICommand extends ActionUICommand implements ToggleUICommand {
  public ActionToggleUICommand(Action toggleAction) {
    super(toggleAction);
  }

  @Override
  public boolean isSelected() {
    return Boolean.TRUE.equals(action.getValue(Action.SELECTED_KEY));
  }
}
