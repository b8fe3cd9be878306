// Stand-in for the maker's framework (daltevex): a platform-neutral menu.
package com.daltevex.application.menu;

import com.daltevex.common.command.ToggleUICommand;
import com.daltevex.common.command.UICommand;

/**
 * A menu of commands. Each item takes its label, enabled state and accelerator from its
 * command and executes it when chosen.
 */
public interface CPMenu<C> {
  void addSeparator();

  void addAction(UICommand command);

  /**
   * Adds a check box that mirrors {@link ToggleUICommand#isSelected()}.
   */
  void addCheckBox(ToggleUICommand command);

  /**
   * Adds a radio item, exclusive with the other items of the group.
   */
  void addRadio(ToggleUICommand command, ToggleGroup group);

  /**
   * @return the new sub menu
   */
  CPMenu<C> addMenu(String label);
}
