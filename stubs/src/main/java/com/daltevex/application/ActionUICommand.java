// Stand-in for the maker's framework (daltevex): a UICommand over a Swing Action.
package com.daltevex.application;

import com.daltevex.common.command.UICommand;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * A {@link UICommand} that reads its label, accelerator and enabled state from a Swing
 * {@link Action} and runs the action when executed.
 */
public class ActionUICommand implements UICommand {
  protected final Action action;

  public ActionUICommand(Action action) {
    this.action = action;
  }

  @Override
  public String getName() {
    Object name = action.getValue(Action.NAME);
    return name == null ? null : name.toString();
  }

  @Override
  public KeyStroke getAccelerator() {
    return (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
  }

  @Override
  public boolean isEnabled() {
    return action.isEnabled();
  }

  @Override
  public void execute(Object source) {
    action.actionPerformed(new ActionEvent(source != null ? source : this, ActionEvent.ACTION_PERFORMED, null));
  }
}
