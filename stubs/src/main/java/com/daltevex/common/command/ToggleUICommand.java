// Stand-in for the maker's framework (daltevex): a command with an on/off state.
package com.daltevex.common.command;

/**
 * A {@link UICommand} with a selected state; executing it toggles the state.
 */
public interface ToggleUICommand extends UICommand {
  boolean isSelected();
}
