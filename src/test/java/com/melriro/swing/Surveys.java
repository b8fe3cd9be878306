package com.melriro.swing;

import com.daltevex.application.survey.data.v1.MelriRoGCRI;
import com.daltevex.application.survey.data.v1.MelriRoINFORM;
import com.daltevex.application.window.CPWindow;
import com.melriro.app.document.MelriRoDocument;
import com.melriro.swing.document.SwingMelriRoApplication;
import com.melriro.swing.document.SwingMelriRoView;


import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Test helper: sample surveys made by the converters at their fixed paths, and the program's windows.
 */
public final class Surveys {
  /**
   * The converters read and write only these fixed paths. Everything the tests create there is
   * recorded in made and removed by clean.
   */
  public static final String GCRI_CSV = "/Users/user/java/growup-v2/dbe/output/Global Conflict Risk Index.csv";
  public static final String GCRI_MSV = "/Users/user/daltevex/dataset/survey/Global Conflict Risk Index.msv";
  public static final String INFORM_CSV = "/Users/someuser/data/dataset/survey/INFORM_Mid2018_v034.csv";
  public static final String INFORM_MSV = "/Users/someuser/data/dataset/survey/INFORM_Mid2018_v034.msv";

  /**
   * Static, so it is shared by every test in the JVM until clean empties it.
   */
  private static final List<Path> made = new ArrayList<>();

  private Surveys() {
  }

  /** Places the sample CSV where a converter reads it, remembering the folders it creates. */
  public static void placeCsv(String target) throws IOException {
    Path path = Path.of(target);
    mkdirs(path.getParent());
    // The source is the resource with the same file name, relative to the working folder. An
    // existing file is overwritten.
    Files.copy(Path.of("src/test/resources", path.getFileName().toString()), path, StandardCopyOption.REPLACE_EXISTING);
    // The file itself is recorded because its folder may have existed already and then would not
    // be.
    made.add(path);
  }

  /** Creates a folder and remembers the topmost one that did not exist. */
  public static void mkdirs(Path dir) throws IOException {
    Path top = dir;
    // Climbs to the highest missing ancestor. For /a/b/c with only /a existing, top becomes /a/b,
    // and deleting /a/b later also removes c.
    while (top.getParent() != null && !Files.exists(top.getParent())) {
      top = top.getParent();
    }
    if (!Files.exists(top)) {
      made.add(top);
    }
    Files.createDirectories(dir);
  }

  /** Removes every file and folder that the helper made. */
  public static void clean() throws IOException {
    // A path may be recorded both on its own and under a recorded folder. The exists check skips
    // it once it is gone.
    for (Path path : made) {
      if (Files.exists(path)) {
        try (Stream<Path> walk = Files.walk(path)) {
          // Reverse order puts every path before its parent, so files go before their folders.
          // File.delete fails quietly and returns false.
          walk.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
      }
    }
    made.clear();
  }

  /** Runs MelriRoGCRI on the sample CSV and copies its survey into dir. */
  public static File gcri(Path dir) throws IOException {
    placeCsv(GCRI_CSV);
    // The GCRI survey is written to another folder than its CSV. INFORM writes beside its CSV, so
    // inform needs no mkdirs.
    mkdirs(Path.of(GCRI_MSV).getParent());
    MelriRoGCRI.main(new String[0]);
    // Recorded only after main returns; if main throws, only the folders are cleaned.
    made.add(Path.of(GCRI_MSV));
    return Files.copy(Path.of(GCRI_MSV), dir.resolve("gcri.msv"), StandardCopyOption.REPLACE_EXISTING).toFile();
  }

  /** Runs MelriRoINFORM on the sample CSV and copies its survey into dir. */
  public static File inform(Path dir) throws IOException {
    placeCsv(INFORM_CSV);
    MelriRoINFORM.main(new String[0]);
    made.add(Path.of(INFORM_MSV));
    return Files.copy(Path.of(INFORM_MSV), dir.resolve("inform.msv"), StandardCopyOption.REPLACE_EXISTING).toFile();
  }

  /** The application as MelriRo builds it, with its default look and feel. */
  public static SwingMelriRoApplication application() throws Exception {
    SwingMelriRoApplication application = new SwingMelriRoApplication("synthetica-whitevision", Locale.ENGLISH);
    onEdt(() -> {
      application.init();
      return null;
    });
    return application;
  }

  /** Opens a survey in its own window, as ScreenShotsHelper does, and lays it out. */
  public static SwingMelriRoView open(SwingMelriRoApplication application, File msv) throws Exception {
    return onEdt(() -> {
      MelriRoDocument document = application.openLocalDocument(msv, msv.getName(), null);
      CPWindow<JFrame, JComponent> window = application.createWindow();
      SwingMelriRoView view = (SwingMelriRoView) application.createView(window.getNativeWindow(), document);
      application.setup(window, view);
      // Lays out the window before returning, so its components have sizes.
      SwingUtilities.getWindowAncestor(view.getNativeComponent()).validate();
      return view;
    });
  }

  /** Runs the call on the event thread and waits for it. */
  public static <T> T onEdt(Callable<T> call) throws Exception {
    AtomicReference<T> result = new AtomicReference<>();
    AtomicReference<Exception> failure = new AtomicReference<>();
    // invokeAndWait throws an Error when called from the event thread itself. Checked and runtime
    // exceptions of the call are rethrown on the caller's thread.
    SwingUtilities.invokeAndWait(() -> {
      try {
        result.set(call.call());
      } catch (Exception e) {
        failure.set(e);
      }
    });
    if (failure.get() != null) {
      throw failure.get();
    }
    // Null for calls that return nothing.
    return result.get();
  }

  /** The components of a type under a container, in tree order. */
  public static <T> List<T> findAll(Component root, Class<T> type) {
    List<T> found = new ArrayList<>();
    if (type.isInstance(root)) {
      found.add(type.cast(root));
    }
    if (root instanceof Container) {
      // Depth first, a parent before its children.
      for (Component child : ((Container) root).getComponents()) {
        found.addAll(findAll(child, type));
      }
    }
    return found;
  }

  /** The first component of a type under a container. */
  public static <T> T find(Component root, Class<T> type) {
    // Throws IndexOutOfBoundsException when no component matches.
    return findAll(root, type).get(0);
  }
}
