// Stand-in for the maker's framework (daltevex): the place where problems are reported.
package com.daltevex.common.logging;

/**
 * Reports problems. The default instance prints them to stderr; a subclass
 * (such as the Swing logging) installs itself with {@link #setInstance(Logging)}.
 */
public class Logging {
  private static Logging instance = new Logging();

  public static Logging getInstance() {
    return instance;
  }

  protected static void setInstance(Logging logging) {
    instance = logging;
  }

  /**
   * Reports a problem. Never throws.
   */
  public void process(Throwable t) {
    t.printStackTrace();
  }
}
