/*
 * Command-line entry point: it parses the arguments against the options table, applies UI scaling,
 * look-and-feel choice and language, then creates and initializes SwingMelriRoApplication and
 * starts it on the UI thread, passing the file named on the command line. A parse error or the
 * help option ends main before any window is created. Only filename, language, look-and-feel and
 * UI scaling take effect beyond the loop that reads the options.
 */
package com.melriro.swing;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.common.logging.Logging;
import com.daltevex.util.cli.CLArgsParser;
import com.daltevex.util.cli.CLOption;
import com.daltevex.util.cli.CLOptionDescriptor;
import com.daltevex.util.cli.CLUtil;
import com.melriro.swing.document.SwingMelriRoApplication;

import java.util.Locale;
import java.util.Vector;

import javax.swing.UIManager;

public class MelriRo {

  /**
   * Application model passed to CLUtil.printUsage when help is requested.
   */
  public static ApplicationModel applicationModel = ApplicationModelFactory.MELRIRO;


  /**
   * language
   */
  protected final static int LANGUAGE_OPT = 'l';

  /**
   * expert mode
   */
  protected static final int EXPERT_OPT = 'e';

  /**
   * disable logging window
   */
  protected static final int DISABLE_LOGGING_OPT = 'g';

  /**
   * disable help function
   */
  protected final static int DISABLE_HELP_OPT = 1;

  /**
   * help
   */
  protected static final int HELP_OPT = 'h';

  /**
   * Look and feel
   */
  protected static final int LF_OPT = 'f';

  private static final int UI_SCALING_OPT = 'u';


  /**
   * Starting point of the application MelriRo.
   *
   * @param args The command line arguments
   */
  public static void main(String[] args) {
    // The options array is a static field, so it is initialized when the class loads, before main
    // runs, even though it is declared further down.
    CLArgsParser parser = new CLArgsParser(args, options);
    if (null != parser.getErrorString()) {
      System.err.println("Error: " + parser.getErrorString());
      return;
    }

    Vector<CLOption> clOptions = parser.getArguments();
    int size = clOptions.size();
    String filename = null;
    String language = null;

    boolean logging = false;
    boolean help = true;
    boolean expertMode = false;
    // Look-and-feel used when no lf option is given.
    String lf = "synthetica-whitevision";
    Double uiScaling = null;

    for (int i = 0; i < size; i++) {
      CLOption option = clOptions.get(i);

      switch (option.getId()) {
        case CLOption.TEXT_ARGUMENT:
          // A plain argument becomes the file to open; when there are several, the last one wins.
          filename = option.getArgument();
          break;
        case LANGUAGE_OPT:
          language = option.getArgument();
          break;
        case DISABLE_LOGGING_OPT:
          logging = false;
          break;
        case DISABLE_HELP_OPT:
          help = false;
          break;
        case EXPERT_OPT:
          expertMode = true;
          break;
        case HELP_OPT:
          // Prints usage and returns, so the application is never created.
          CLUtil.printUsage(applicationModel, options);
          return;
        case LF_OPT:
          lf = option.getArgument();
          break;
        case UI_SCALING_OPT:
          // A non-numeric value throws NumberFormatException, which nothing here catches. The
          // value is turned into a percentage, so 1.5 becomes 150.0, and it is stored in UIManager
          // before the application is created.
          uiScaling = Double.parseDouble(option.getArgument());
          Number scaleFactor = uiScaling * 100d;
          UIManager.put("Synthetica.scaleFactor", scaleFactor);
          break;
      }
    }


    final Locale locale;
    if (language != null) {
      // Only the language is replaced and the default country is kept, so "de" with a default
      // country of US gives de_US, which also becomes the JVM-wide default.
      locale = new Locale(language, Locale.getDefault().getCountry());
      Locale.setDefault(locale);
    } else {
      locale = Locale.getDefault();
    }

    // filename is reassigned inside the loop, so the lambda needs this effectively final copy; it
    // stays null when no file was given.
    String fileUrl = filename;

    SwingMelriRoApplication application = new SwingMelriRoApplication(lf, locale);
    application.init();

    // start runs later on the UI thread, and any Throwable it raises is logged there instead of
    // reaching main.
    application.runAsyncUIThread(() -> {
      try {
        application.start(fileUrl);
      } catch (Throwable e) {
        Logging.getInstance().process(e);
      }
    });
  }


  protected static final CLOptionDescriptor[] options = {
          new CLOptionDescriptor("language",
                  CLOptionDescriptor.ARGUMENT_REQUIRED,
                  LANGUAGE_OPT,
                  "language"),
          new CLOptionDescriptor("expert",
                  CLOptionDescriptor.ARGUMENT_DISALLOWED,
                  EXPERT_OPT,
                  "expert mode"),
          new CLOptionDescriptor("disable-logging",
                  CLOptionDescriptor.ARGUMENT_DISALLOWED,
                  DISABLE_LOGGING_OPT,
                  "disable logging window"),
          new CLOptionDescriptor("disable-help",
                  CLOptionDescriptor.ARGUMENT_DISALLOWED,
                  DISABLE_HELP_OPT,
                  "disable help function"),
          new CLOptionDescriptor("lf",
                  CLOptionDescriptor.ARGUMENT_REQUIRED,
                  LF_OPT,
                  "look and feel"),
          new CLOptionDescriptor("uiscaling",
                  CLOptionDescriptor.ARGUMENT_REQUIRED,
                  UI_SCALING_OPT,
                  "Scale the UI"),
          new CLOptionDescriptor("help",
                  CLOptionDescriptor.ARGUMENT_DISALLOWED,
                  HELP_OPT,
                  "help")
  };
}
