// Stand-in for the maker's framework (daltevex): one parsed command-line option or argument.
package com.daltevex.util.cli;

/**
 * One parsed command-line option (its id and argument) or plain argument (id
 * {@link #TEXT_ARGUMENT}).
 */
public class CLOption {
  /**
   * The id of a word that is not an option.
   */
  public static final int TEXT_ARGUMENT = 0;

  private final int id;
  private final String argument;

  public CLOption(int id, String argument) {
    this.id = id;
    this.argument = argument;
  }

  public int getId() {
    return id;
  }

  /**
   * @return the option's argument, the word itself for a plain argument, or null.
   */
  public String getArgument() {
    return argument;
  }
}
