// Stand-in for the maker's framework (daltevex): a place where the Swing logging shows problems.
package com.daltevex.util.logging;

/**
 * Receives each problem reported to {@link SwingLogging}, on the event dispatch thread.
 */
public interface SwingLoggingOutput {

  void process(Throwable t);
}
