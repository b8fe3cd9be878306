/*
 * Runs JDK HttpServer instances on the loopback interface and tests the application against them:
 * the surveys offered by the empty window, a served file whose objects are of other classes, and
 * the update check's three outcomes. serve creates the server held in the shared field, respond
 * adds handlers to it, and teardown stops it and disposes windows. Frames and dialogs appear
 * asynchronously, so the helpers poll the window lists with short sleeps.
 */
package com.melriro.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltevex.application.document.OpenDocumentException;
import com.daltevex.common.command.UICommand;
import com.daltevex.swing.MComboBox;
import com.daltevex.util.update.CheckForUpdateAction;
import com.melriro.swing.document.SwingMelriRoApplication;
import com.sun.net.httpserver.HttpServer;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;
import java.util.zip.GZIPOutputStream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The online datasets and the update check, against servers on this machine.
 */
class ServersTest {
  @TempDir
  Path dir;

  /**
   * Null until serve runs. A test that stops the server itself sets it back to null so teardown
   * skips it.
   */
  private HttpServer server;

  @AfterEach
  void stopServerAndCloseWindows() throws Exception {
    if (server != null) {
      server.stop(0);
    }
    Surveys.clean();
    Surveys.onEdt(() -> {
      Arrays.stream(Window.getWindows()).forEach(Window::dispose);
      return null;
    });
  }

  @Test
  void theEmptyWindowOffersTheSurveysOfEachServerAndOpensTheChosenOneInItsOwnWindow() throws Exception {
    byte[] survey = Files.readAllBytes(Surveys.gcri(dir).toPath());
    // Port 0 lets the system choose a free port, read back through getAddress.
    serve(0);
    // The index page holds three links, and the assertion below expects only the survey to be
    // offered.
    respond("/", () -> ("<ul><li><a href=\"Global%20Conflict%20Risk%20Index.msv\">GCRI</a></li>"
        + "<li><a href='notes.txt'>notes</a></li><li><a href=\"installers/\">installers/</a></li></ul>").getBytes(StandardCharsets.UTF_8));
    // The path holds a plain space. The %20 request matches it because HttpServer matches contexts
    // on the decoded URI path.
    respond("/Global Conflict Risk Index.msv", () -> survey);
    // A port that was free when the socket closed, where nothing listens, so this server never
    // answers.
    int silent;
    try (ServerSocket free = new ServerSocket(0)) {
      silent = free.getLocalPort();
    }
    SwingMelriRoApplication application = Surveys.application();
    application.createResourcesModel().getPropertiesModel().setValue("melriro.servers",
        "http://127.0.0.1:" + server.getAddress().getPort() + "/,http://127.0.0.1:" + silent + "/");
    Surveys.onEdt(() -> {
      application.start(null);
      return null;
    });

    // one listener per server once both have answered; the silent one offers nothing
    MComboBox<?> combo = Surveys.find(awaitFrame("MelriRo"), MComboBox.class);
    // Polls up to 200 times at 50 ms until the combo has two action listeners.
    for (int i = 0; i < 200 && Surveys.onEdt(combo::getActionListeners).length < 2; i++) {
      Thread.sleep(50);
    }
    List<String> offered = Surveys.onEdt(() -> {
      List<String> names = new ArrayList<>();
      // Item 0 is skipped; the items from index 1 are read as UICommands.
      for (int i = 1; i < combo.getItemCount(); i++) {
        names.add(((UICommand) combo.getItemAt(i)).getName());
      }
      return names;
    });
    assertEquals(List.of("Global Conflict Risk Index"), offered);

    Surveys.onEdt(() -> {
      // Choosing index 1 is what opens the survey in a new frame.
      combo.setSelectedIndex(1);
      return null;
    });
    Frame opened = awaitFrame("MelriRo - Global Conflict Risk Index");
    assertNotNull(Surveys.find(opened, SwingHierarchicalParallelView.class));
    assertEquals(1, frames("MelriRo - Global Conflict Risk Index").length, "opened once, not once per server");
    assertEquals(1, frames("MelriRo").length, "the empty window stays");
  }

  @Test
  void aServedFileOfOtherClassesIsRefusedBeforeItsObjectsAreMade() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // A gzip-compressed Java serialization of a File object. Closing the stream before the bytes
    // are read writes the gzip trailer.
    try (ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(bytes))) {
      out.writeObject(new File("no survey.msv"));
    }
    serve(0);
    respond("/other.msv", bytes::toByteArray);
    SwingMelriRoApplication application = new SwingMelriRoApplication("synthetica-whitevision", Locale.ENGLISH);
    OpenDocumentException refused = assertThrows(OpenDocumentException.class, () ->
        application.openRemoteDocument("other", "http://127.0.0.1:" + server.getAddress().getPort() + "/other.msv", null));
    // ObjectInputStream reports a rejected class with InvalidClassException, which the open must
    // carry as its cause.
    assertInstanceOf(InvalidClassException.class, refused.getCause());
  }

  @Test
  void checkForUpdateTellsOfANewBuildOfNoneAndOfAnUnreachableServer() throws Exception {
    // the stand-in hosts file (surefire argLine) sends www.product.example to 127.0.0.1
    SwingMelriRoApplication application = new SwingMelriRoApplication("synthetica-whitevision", Locale.ENGLISH);
    CheckForUpdateAction check = application.createCheckForUpdateAction(null, false);
    // A one-element array, so the handler lambda, which needs an effectively final variable, sees
    // later changes to the build.
    String[] build = {"89"};
    // Port 80, since the update URLs carry no port.
    serve(80);
    respond("/installers/updates.xml", () -> ("<updates><update build=\"87\" url=\"http://www.product.example/old.jar\"/>"
        + "<update build=\"" + build[0] + "\" url=\"http://www.product.example/installers/MelriRo-" + build[0]
        + ".jar\"/></updates>").getBytes(StandardCharsets.UTF_8));

    runFromMenu(check);
    // Declining the offer closes the dialog without acting on it.
    String message = closeDialog(JOptionPane.NO_OPTION);
    assertTrue(message.startsWith("A new version is available") && message.contains("MelriRo-89.jar"), message);

    // With 88 as the newest build served, the check must report no update.
    build[0] = "88";
    runFromMenu(check);
    assertEquals("You have the latest version.", closeDialog(JOptionPane.OK_OPTION));

    // After the stop nothing listens, so the third check must fail to reach the server.
    server.stop(0);
    server = null;
    runFromMenu(check);
    message = closeDialog(JOptionPane.OK_OPTION);
    assertTrue(message.startsWith("Could not check for updates"), message);
  }

  private void serve(int port) throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.start();
  }

  private void respond(String path, Supplier<byte[]> body) {
    // The body supplier runs on each request, so a change to its data shows in the next response.
    // The length header is its exact byte count.
    server.createContext(path, exchange -> {
      byte[] bytes = body.get();
      exchange.sendResponseHeaders(200, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
  }

  /** Runs the action on the event thread, as the Help menu does. */
  private static void runFromMenu(CheckForUpdateAction check) throws Exception {
    Surveys.onEdt(() -> {
      check.actionPerformed(new ActionEvent(check, ActionEvent.ACTION_PERFORMED, null));
      return null;
    });
  }

  /** Waits for the one option pane that is showing, answers it and returns its message. */
  private static String closeDialog(int answer) throws Exception {
    // Polls up to 300 times at 50 ms for a showing option pane.
    for (int i = 0; i < 300 && showingPanes().isEmpty(); i++) {
      Thread.sleep(50);
    }
    List<JOptionPane> panes = showingPanes();
    assertEquals(1, panes.size(), "one dialog");
    return Surveys.onEdt(() -> {
      String message = String.valueOf(panes.get(0).getMessage());
      // Setting the value closes the pane's dialog, as a button press would.
      panes.get(0).setValue(answer);
      return message;
    });
  }

  private static List<JOptionPane> showingPanes() {
    List<JOptionPane> panes = new ArrayList<>();
    for (Window window : Window.getWindows()) {
      if (window instanceof JDialog && window.isShowing()) {
        panes.addAll(Surveys.findAll(window, JOptionPane.class));
      }
    }
    return panes;
  }

  private static Frame[] frames(String title) {
    return Arrays.stream(Frame.getFrames()).filter(f -> f.isShowing() && f.getTitle().equals(title)).toArray(Frame[]::new);
  }

  /**
   * Polls up to 100 times at 50 ms; if no frame appears, indexing the empty array throws
   * ArrayIndexOutOfBoundsException.
   */
  private static Frame awaitFrame(String title) throws InterruptedException {
    for (int i = 0; i < 100 && frames(title).length == 0; i++) {
      Thread.sleep(50);
    }
    return frames(title)[0];
  }
}
