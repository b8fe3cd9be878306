// Stand-in for the maker's framework (daltevex): the description of one command-line option.
package com.daltevex.util.cli;

/**
 * Describes a command-line option: its long name, whether it takes an argument, its id (also
 * its one-letter short name when printable) and a description for the usage text.
 */
public class CLOptionDescriptor {
  public static final int ARGUMENT_REQUIRED = 1;
  public static final int ARGUMENT_DISALLOWED = 2;

  private final String name;
  private final int flags;
  private final int id;
  private final String description;

  public CLOptionDescriptor(String name, int flags, int id, String description) {
    this.name = name;
    this.flags = flags;
    this.id = id;
    this.description = description;
  }

  public String getName() {
    return name;
  }

  public int getFlags() {
    return flags;
  }

  public int getId() {
    return id;
  }

  public String getDescription() {
    return description;
  }

  boolean isArgumentRequired() {
    return (flags & ARGUMENT_REQUIRED) != 0;
  }

  /**
   * @return whether the id is also a one-letter short name.
   */
  boolean hasShortName() {
    return id > ' ' && id < 127;
  }
}
