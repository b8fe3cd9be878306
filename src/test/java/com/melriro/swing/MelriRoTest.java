/*
 * Checks start-up through main and the opening of surveys. A bad option or help prints text and
 * stops without a window, while no file shows the empty window with its drop area. A survey opens
 * into a frame whose plot draws boxes, axes and lines, checked by painting the view into an image
 * and counting colours. A file that is no survey leads to a single error dialog and an empty
 * window, and the open-file action on such a file leaves its window as it was. Windows are
 * disposed after each test, and frames are found by polling their titles.
 */
package com.melriro.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltevex.application.document.swing.SwingDragDropHere;
import com.daltevex.resources.ResourcesModel;
import com.melriro.swing.action.OpenFileAction;
import com.melriro.swing.document.SwingMelriRoApplication;
import com.melriro.swing.lens.SwingLensHeaderView;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starting MelriRo and opening a survey.
 */
class MelriRoTest {
  @TempDir
  Path dir;

  @AfterEach
  void closeWindows() throws Exception {
    Surveys.clean();
    Surveys.onEdt(() -> {
      Arrays.stream(Window.getWindows()).forEach(Window::dispose);
      return null;
    });
  }

  @Test
  void badOptionAndHelpStopAfterPrintingAndNoFileShowsTheEmptyWindow() throws Exception {
    // Saved so both streams are restored in finally even when an assertion fails.
    PrintStream out = System.out;
    PrintStream err = System.err;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    try {
      // Autoflush, so the printed text is already in the buffer when it is read.
      System.setErr(new PrintStream(printed, true));
      MelriRo.main(new String[]{"--no-such-option"});
      assertTrue(printed.toString().startsWith("Error: "), printed.toString());
      assertEquals(0, frames("MelriRo").length);

      // The buffer is emptied and reused for the help text; System.err still points at it too.
      printed.reset();
      System.setOut(new PrintStream(printed, true));
      MelriRo.main(new String[]{"--help", "--language", "en"});
      assertTrue(printed.toString().contains("--language"), printed.toString());
      // An empty task on the event thread lets anything main queued there run before the frame
      // count is checked.
      Surveys.onEdt(() -> null);
      assertEquals(0, frames("MelriRo").length);
    } finally {
      System.setOut(out);
      System.setErr(err);
    }
    MelriRo.main(new String[]{"--language", "en"});
    JFrame frame = awaitFrame("MelriRo");
    // The empty window holds the drop area.
    assertFalse(Surveys.findAll(frame, SwingDragDropHere.class).isEmpty());
  }

  @Test
  void openingASurveyDrawsItsPlot() throws Exception {
    File msv = Surveys.inform(dir);
    SwingMelriRoApplication application = Surveys.application();
    Surveys.onEdt(() -> {
      application.start(msv.getPath());
      return null;
    });
    JFrame frame = awaitFrame("inform.msv");
    SwingHierarchicalParallelView view = Surveys.find(frame, SwingHierarchicalParallelView.class);
    assertEquals(2, Surveys.findAll(frame, SwingLensHeaderView.class).size());

    BufferedImage image = Surveys.onEdt(() -> {
      // Lays out the frame so the view has a size; a BufferedImage of width or height 0 throws
      // IllegalArgumentException.
      frame.validate();
      BufferedImage drawn = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
      // Painted into an image rather than on screen so its pixels can be read.
      view.paint(drawn.getGraphics());
      return drawn;
    });
    Set<Integer> colours = new HashSet<>();
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        colours.add(image.getRGB(x, y));
      }
    }
    assertTrue(colours.size() > 5, "boxes, axes and lines give several colours");
    assertTrue(colours.contains(new Color(200, 200, 200).getRGB()), "the axes are drawn in the axis colour");
  }

  @Test
  void aFileThatIsNoSurveyGivesAnErrorDialogAndAnEmptyWindow() throws Exception {
    // Files.writeString returns the path it wrote; the text is nothing a survey reader accepts.
    File broken = Files.writeString(dir.resolve("broken.msv"), "no survey").toFile();
    SwingMelriRoApplication application = Surveys.application();
    Surveys.onEdt(() -> {
      application.start(broken.getPath());
      return null;
    });
    JFrame frame = awaitFrame("MelriRo");
    assertFalse(Surveys.findAll(frame, SwingDragDropHere.class).isEmpty());
    // The error dialog may appear after the frame, so it is polled for, up to 100 times at 50 ms.
    for (int i = 0; i < 100 && errorDialogs() == 0; i++) {
      Thread.sleep(50);
    }
    assertEquals(1, errorDialogs());
  }

  @Test
  void openFileActionLeavesItsWindowAsItWasWhenTheFileIsNoSurvey() throws Exception {
    File broken = Files.writeString(dir.resolve("broken.msv"), "no survey").toFile();
    // Resources come from an application that is built but never started.
    ResourcesModel resources = new SwingMelriRoApplication("synthetica-whitevision", Locale.ENGLISH).createResourcesModel();
    JFrame frame = new JFrame();
    // The frame is empty and never shown, so any content added by a successful open would show in
    // the count below.
    OpenFileAction action = new OpenFileAction(null, null, frame, MelriRo.applicationModel, null, false, true, null, resources, null);
    Surveys.onEdt(() -> {
      action.openFile(broken, OpenFileAction.getFileFilter(broken));
      return null;
    });
    // After the failed open the cursor is the default again and nothing was added to the content
    // pane.
    assertEquals(Cursor.DEFAULT_CURSOR, frame.getCursor().getType());
    assertEquals(0, frame.getContentPane().getComponentCount());
  }

  private static long errorDialogs() {
    // Counts only showing dialogs whose title is exactly "Error".
    return Arrays.stream(Window.getWindows())
        .filter(w -> w instanceof Dialog && w.isShowing() && "Error".equals(((Dialog) w).getTitle())).count();
  }

  private static Frame[] frames(String title) {
    return Arrays.stream(Frame.getFrames()).filter(f -> f.isShowing() && f.getTitle().contains(title)).toArray(Frame[]::new);
  }

  private static JFrame awaitFrame(String title) throws InterruptedException {
    for (int i = 0; i < 100 && frames(title).length == 0; i++) {
      Thread.sleep(50);
    }
    return (JFrame) frames(title)[0];
  }
}
