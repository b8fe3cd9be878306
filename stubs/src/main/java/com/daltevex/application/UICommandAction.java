// Stand-in for the maker's framework (daltevex): a Swing Action over a UICommand.
package com.daltevex.application;

import com.daltevex.common.command.UICommand;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A Swing action that takes its label and accelerator from a {@link UICommand} and
 * executes it.
 */
public class UICommandAction extends AbstractAction {
  private final UICommand command;

  public UICommandAction(UICommand command) {
    super(command.getName());
    this.command = command;
    putValue(ACCELERATOR_KEY, command.getAccelerator());
  }

  @Override
  public boolean isEnabled() {
    return command.isEnabled();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    command.execute(e.getSource());
  }
}
