// Stand-in for the maker's framework (daltevex): a command shown in menus and buttons.
package com.daltevex.common.command;

import javax.swing.KeyStroke;

/**
 * A command that a user interface shows with a label and an optional accelerator.
 */
public interface UICommand {
  String getName();

  /**
   * @return the keyboard accelerator, or null (the default)
   */
  default KeyStroke getAccelerator() {
    return null;
  }

  default boolean isEnabled() {
    return true;
  }

  /**
   * Runs the command.
   *
   * @param source the object that triggered it
   */
  void execute(Object source);
}
