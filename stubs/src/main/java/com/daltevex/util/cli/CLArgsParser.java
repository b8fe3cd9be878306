// Stand-in for the maker's framework (daltevex): parses command-line arguments.
package com.daltevex.util.cli;

import java.util.Vector;

/**
 * Parses command-line arguments: "--name", "--name=value", "--name value", "-x", "-xvalue",
 * "-x value" (several argument-less short options may share one dash), and plain words.
 */
public class CLArgsParser {
  private final CLOptionDescriptor[] descriptors;
  private final Vector<CLOption> arguments = new Vector<>();
  private String errorString;

  public CLArgsParser(String[] args, CLOptionDescriptor[] descriptors) {
    this.descriptors = descriptors;
    for (int i = 0; i < args.length && errorString == null; i++) {
      String arg = args[i];
      if (arg.startsWith("--") && arg.length() > 2) {
        int equals = arg.indexOf('=');
        String name = equals < 0 ? arg.substring(2) : arg.substring(2, equals);
        String value = equals < 0 ? null : arg.substring(equals + 1);
        CLOptionDescriptor descriptor = findLong(name);
        if (descriptor == null) {
          errorString = "Unknown option --" + name;
        } else if (descriptor.isArgumentRequired()) {
          if (value == null) {
            if (i + 1 < args.length) {
              value = args[++i];
            } else {
              errorString = "Missing argument for option --" + name;
            }
          }
          arguments.add(new CLOption(descriptor.getId(), value));
        } else if (value != null) {
          errorString = "Option --" + name + " takes no argument";
        } else {
          arguments.add(new CLOption(descriptor.getId(), null));
        }
      } else if (arg.startsWith("-") && arg.length() > 1) {
        for (int j = 1; j < arg.length(); j++) {
          CLOptionDescriptor descriptor = findShort(arg.charAt(j));
          if (descriptor == null) {
            errorString = "Unknown option -" + arg.charAt(j);
            break;
          } else if (descriptor.isArgumentRequired()) {
            String value = arg.substring(j + 1);
            if (value.isEmpty()) {
              if (i + 1 < args.length) {
                value = args[++i];
              } else {
                errorString = "Missing argument for option -" + arg.charAt(j);
              }
            }
            arguments.add(new CLOption(descriptor.getId(), value));
            break;
          } else {
            arguments.add(new CLOption(descriptor.getId(), null));
          }
        }
      } else {
        arguments.add(new CLOption(CLOption.TEXT_ARGUMENT, arg));
      }
    }
  }

  private CLOptionDescriptor findLong(String name) {
    for (CLOptionDescriptor descriptor : descriptors) {
      if (descriptor.getName().equals(name)) {
        return descriptor;
      }
    }
    return null;
  }

  private CLOptionDescriptor findShort(char c) {
    for (CLOptionDescriptor descriptor : descriptors) {
      if (descriptor.hasShortName() && descriptor.getId() == c) {
        return descriptor;
      }
    }
    return null;
  }

  /**
   * @return the error found while parsing, or null.
   */
  public String getErrorString() {
    return errorString;
  }

  /**
   * @return the parsed options and plain words, in command-line order.
   */
  public Vector<CLOption> getArguments() {
    return arguments;
  }
}
