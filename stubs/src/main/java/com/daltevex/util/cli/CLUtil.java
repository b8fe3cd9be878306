// Stand-in for the maker's framework (daltevex): prints command-line usage.
package com.daltevex.util.cli;

import com.daltevex.application.ApplicationModel;

/**
 * Command-line helpers.
 */
public final class CLUtil {

  private CLUtil() {
  }

  /**
   * Prints the usage line and one line per option to standard output.
   */
  public static void printUsage(ApplicationModel applicationModel, CLOptionDescriptor[] options) {
    System.out.println("Usage: " + applicationModel.getName() + " [options] [file]");
    System.out.println("Options:");
    for (CLOptionDescriptor option : options) {
      String names = (option.hasShortName() ? "-" + (char) option.getId() + ", " : "    ")
          + "--" + option.getName() + (option.isArgumentRequired() ? " <arg>" : "");
      System.out.println(String.format("  %-28s %s", names, option.getDescription()));
    }
  }
}
