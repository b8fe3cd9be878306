package com.melriro.app.java.document;

import com.daltevex.application.window.CPWindow;
import com.daltevex.common.command.Command;
import com.daltevex.common.command.UICommand;
import com.daltevex.common.logging.Logging;
import com.melriro.app.document.MelriRoApplication;
import com.melriro.app.document.MelriRoDocument;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the index page of a dataset server and makes one command per link to a
 * ".msv" file; each command opens its dataset in a window of its own. If the page
 * cannot be read, there are no commands.
 *
 * @param <W> the native window type
 * @param <C> the native component type
 */
public class PopulateOpenDatasetCommand<W, C> implements Command {

  /**
   * Matches double- or single-quoted hrefs that end in .msv, in any case. For example,
   * href="data/My%20Survey.msv" captures data/My%20Survey.msv. Quotes cannot occur inside the
   * value.
   */
  private static final Pattern LINK = Pattern.compile("href\\s*=\\s*[\"']([^\"']+\\.msv)[\"']",
      Pattern.CASE_INSENSITIVE);

  private final MelriRoApplication<W, C, ?> application;
  private final String serverUrl;
  private final List<UICommand> commands = new ArrayList<UICommand>();

  /**
   * @param application opens the datasets
   * @param window      the window that offers the datasets (each opens in a new window)
   * @param serverUrl   URL of the server's index page
   */
  public PopulateOpenDatasetCommand(MelriRoApplication<W, C, ?> application, CPWindow<W, C> window, String serverUrl) {
    this.application = application;
    this.serverUrl = serverUrl;
  }

  @Override
  public void execute() {
    try {
      URL server = new URL(serverUrl);
      String page;
      try (InputStream in = server.openStream()) {
        page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
      Matcher matcher = LINK.matcher(page);
      while (matcher.find()) {
        String href = matcher.group(1);
        // Drops the path and the last four characters: data/My%20Survey.msv becomes My%20Survey.
        // This also strips .MSV, because only the length is used.
        String file = href.substring(href.lastIndexOf('/') + 1, href.length() - ".msv".length());
        // Turns %20 and '+' into spaces. A malformed escape throws IllegalArgumentException, which
        // the catch below handles.
        String name = URLDecoder.decode(file, StandardCharsets.UTF_8);
        // Relative hrefs are resolved against the index page URL.
        commands.add(new OpenDatasetCommand<W, C>(application, name, new URL(server, href).toExternalForm()));
      }
    } catch (IOException | IllegalArgumentException e) {
      // On any failure every command found so far is dropped, so callers see either the whole list
      // or nothing.
      commands.clear();
    }
  }

  /**
   * @return one command per dataset found, empty if none
   */
  public List<UICommand> getCommands() {
    // The live list, not a copy.
    return commands;
  }

  /**
   * Opens one remote dataset in a new window.
   */
  private static class OpenDatasetCommand<W, C> implements UICommand {

    private final MelriRoApplication<W, C, ?> application;
    private final String name;
    private final String url;

    OpenDatasetCommand(MelriRoApplication<W, C, ?> application, String name, String url) {
      this.application = application;
      this.name = name;
      this.url = url;
    }

    @Override
    public String getName() {
      return name;
    }

    @Override
    public void execute(Object source) {
      try {
        // The document is opened before any window is made, so a failed download leaves no empty
        // window.
        MelriRoDocument document = application.openRemoteDocument(name, url, null);
        CPWindow<W, C> window = application.createWindow();
        application.setup(window, application.createView(window.getNativeWindow(), document));
      } catch (Exception e) {
        // Every failure is logged here and never rethrown.
        Logging.getInstance().process(e);
      }
    }

    @Override
    public String toString() {
      return name;
    }
  }
}
