// Stand-in for the maker's framework (daltevex): a unit of work without arguments.
package com.daltevex.common.command;

/**
 * A unit of work, run by the application on the UI thread or in the background.
 */
public interface Command {
  void execute();
}
