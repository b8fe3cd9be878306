// Stand-in for the maker's framework (daltevex): the logging of the Swing programs.
package com.daltevex.util.logging;

import com.daltevex.common.logging.Logging;

import javax.swing.SwingUtilities;

import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Logger;

/**
 * The {@link Logging} of the Swing programs: once created it is the Logging instance, and it
 * passes each problem to log4j and to its outputs (on the event dispatch thread).
 */
public class SwingLogging extends Logging {
  private static SwingLogging instance;

  private SwingLoggingOutput[] outputs = new SwingLoggingOutput[0];

  /**
   * @return the Swing logging, installed as the Logging instance on first use.
   */
  public static synchronized SwingLogging getInstance() {
    if (instance == null) {
      instance = new SwingLogging();
      setInstance(instance);
    }
    return instance;
  }

  /**
   * Makes commons-logging use the given factory class.
   */
  public static void setCommonsLogFactory(Class<?> factoryClass) {
    System.setProperty(LogFactory.FACTORY_PROPERTY, factoryClass.getName());
  }

  public void setOutput(SwingLoggingOutput[] outputs) {
    this.outputs = outputs;
  }

  @Override
  public void process(final Throwable t) {
    Logger.getLogger(SwingLogging.class).error(t.getMessage(), t);
    final SwingLoggingOutput[] current = outputs;
    Runnable show = new Runnable() {
      @Override
      public void run() {
        for (SwingLoggingOutput output : current) {
          output.process(t);
        }
      }
    };
    if (SwingUtilities.isEventDispatchThread()) {
      show.run();
    } else {
      SwingUtilities.invokeLater(show);
    }
  }
}
