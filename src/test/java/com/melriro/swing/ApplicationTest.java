/*
 * Drives the whole application through windows and menus on the event thread. It covers a dropped
 * survey reaching the recent list and surviving a restart, switching language and look and feel
 * both by command-line option and by menu, and Page Setup's format being the one Print uses.
 * Helpers open menus the way a user would to find items by label, click them, and poll for frames
 * by title, since windows appear asynchronously. RecordingPrinterJob takes the platform job's
 * place through the java.awt.printerjob property and records in static fields what it was given.
 * After each test the locale, printer property, scale key and look and feel are reset and every
 * window is closed.
 */
package com.melriro.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltevex.application.document.swing.SwingDragDropHere;
import com.daltevex.util.swing.plaf.action.NamedLookAndFeelAction;
import com.melriro.swing.document.SwingMelriRoApplication;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.TransferHandler;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The application and its menus: recent documents, language, look and feel, page setup and print.
 */
class ApplicationTest {
  @TempDir
  Path dir;

  /**
   * JUnit creates a new instance for each test method, so this holds the default locale from
   * before the test for restore to put back.
   */
  private final Locale locale = Locale.getDefault();

  @AfterEach
  void restore() throws Exception {
    Surveys.clean();
    Locale.setDefault(locale);
    // PrinterJob.getPrinterJob reads this property by class name, so clearing it keeps later tests
    // from getting the recording job.
    System.clearProperty("java.awt.printerjob");
    UIManager.put("Synthetica.scaleFactor", null);
    Surveys.onEdt(() -> {
      Arrays.stream(Window.getWindows()).forEach(Window::dispose);
      // Windows are disposed first, then the look and feel is set again by name, so a theme
      // switched in one test does not carry into the next.
      new NamedLookAndFeelAction("synthetica-whitevision").perform();
      return null;
    });
  }

  @Test
  void aDroppedSurveyIsInOpenRecentAfterTheNextStart() throws Exception {
    File msv = Surveys.inform(dir);
    // The recent list stores and shows documents as this file URL, so both the saved preferences
    // and the menu label are checked against it.
    String url = msv.getAbsoluteFile().toURI().toString();
    SwingMelriRoApplication first = Surveys.application();
    Surveys.onEdt(() -> {
      first.start(null);
      return null;
    });
    SwingDragDropHere dropArea = Surveys.find(awaitFrame("MelriRo"), SwingDragDropHere.class);
    // Calls the drop area's transfer handler directly with a file list, as a drop would, without
    // any real drag gesture.
    assertTrue(Surveys.onEdt(() -> dropArea.getTransferHandler().importData(
        new TransferHandler.TransferSupport(dropArea, files(msv)))));
    awaitFrame("MelriRo - inform.msv");
    // The preference file of package com.melriro.swing below the directory in
    // java.util.prefs.userRoot, the layout of the JDK's file-based preferences store.
    Path prefs = Path.of(System.getProperty("java.util.prefs.userRoot"), ".java/.userPrefs/com/melriro/swing/prefs.xml");
    // Read on the event thread, so anything the drop queued there has run before the file is
    // checked.
    assertTrue(Surveys.onEdt(() -> Files.readString(prefs)).contains(url), "the recent list is saved in the preferences");
    // Closing every window ends the first instance before a second one starts and reads the same
    // preferences.
    Surveys.onEdt(() -> {
      Arrays.stream(Window.getWindows()).forEach(Window::dispose);
      return null;
    });

    SwingMelriRoApplication second = Surveys.application();
    Surveys.onEdt(() -> {
      second.start(null);
      return null;
    });
    JFrame frame = awaitFrame("MelriRo");
    // The second instance loaded the recent list back, with the dropped survey first.
    assertEquals(url, second.getRecent()[0]);
    // Clicking the recent entry opens the survey in the frame found above, since that same frame's
    // title is checked next.
    click(item(frame, "File", url));
    assertEquals("MelriRo - inform.msv", frame.getTitle());
  }

  @Test
  void languageOptionAndMenuSwitchTheLabels() throws Exception {
    File msv = Surveys.inform(dir);
    // The German menus keep some labels in English, as the expected list below shows.
    MelriRo.main(new String[]{"--language", "de", msv.getPath()});
    JFrame frame = awaitFrame("inform.msv");
    assertEquals(List.of("File", "Bearbeiten", "Optionen", "Sprache", "Window", "Hilfe"), menuLabels(frame));
    assertTrue(item(frame, "Sprache", "Deutsch").isSelected());
    // item throws AssertionError when the label is missing, so this line alone asserts the German
    // copy entry exists.
    item(frame, "Bearbeiten", "Copieren");

    click(item(frame, "Sprache", "English"));
    assertTrue(item(frame, "Sprache", "English").isSelected());
    assertFalse(item(frame, "Sprache", "Deutsch").isSelected());
    // After the switch the same menu now offers the English label, so the open window was
    // relabelled.
    item(frame, "Bearbeiten", "Copy");
    item(frame, "Optionen", "Antialiasing");

    // a window opened afterwards is in the new language throughout
    click(item(frame, "File", msv.getAbsoluteFile().toURI().toString()));
    Frame opened = null;
    // Polls up to 100 times at 50 ms for a second survey frame other than the first one.
    for (int i = 0; i < 100 && opened == null; i++) {
      opened = Arrays.stream(frames("inform.msv")).filter(f -> f != frame).findFirst().orElse(null);
      Thread.sleep(50);
    }
    assertEquals(List.of("File", "Edit", "Options", "Language", "Window", "Help"), menuLabels((JFrame) opened));
  }

  @Test
  void lookAndFeelOptionAndMenuSwitchTheTheme() throws Exception {
    File msv = Surveys.inform(dir);
    MelriRo.main(new String[]{"--lf", "synthetica-blackeye", "--uiscaling", "1.5", msv.getPath()});
    JFrame frame = awaitFrame("inform.msv");
    assertEquals("Synthetica BlackEye", UIManager.getLookAndFeel().getName());
    assertEquals(18f, UIManager.getFont("Menu.font").getSize2D(), "Metal's 12 pt menu font scaled by 1.5");
    assertTrue(item(frame, "Options", "BlackEye").isSelected());
    // Kept to show that the theme switch repaints the menu bar of the window already open.
    Color dark = frame.getJMenuBar().getBackground();

    click(item(frame, "Options", "Plain"));
    assertEquals("Synthetica Plain", UIManager.getLookAndFeel().getName());
    assertTrue(item(frame, "Options", "Plain").isSelected());
    assertNotEquals(dark, frame.getJMenuBar().getBackground());
    // The open window's menu bar now has the new look and feel's default colour, not only windows
    // made afterwards.
    assertEquals(UIManager.getColor("MenuBar.background"), frame.getJMenuBar().getBackground(), "the open window took the new theme");
  }

  @Test
  void thePageFormatOfPageSetupIsTheOnePrinted() throws Exception {
    // Must be set before the application asks for a job, so PrinterJob.getPrinterJob builds this
    // class by its name.
    System.setProperty("java.awt.printerjob", RecordingPrinterJob.class.getName());
    File msv = Surveys.inform(dir);
    SwingMelriRoApplication application = Surveys.application();
    Surveys.onEdt(() -> {
      application.start(msv.getPath());
      return null;
    });
    JFrame frame = awaitFrame("inform.msv");

    click(item(frame, "File", "Page Setup..."));
    // Written by pageDialog during the Page Setup click.
    PageFormat chosen = RecordingPrinterJob.chosen;
    assertEquals(PageFormat.LANDSCAPE, chosen.getOrientation());
    click(item(frame, "File", "Print..."));
    assertTrue(RecordingPrinterJob.printed);
    // assertSame: Print used the very object Page Setup returned, not a copy or a fresh default.
    assertSame(chosen, RecordingPrinterJob.format);

    BufferedImage page = new BufferedImage((int) chosen.getWidth(), (int) chosen.getHeight(), BufferedImage.TYPE_INT_RGB);
    // Draws page 0 with the recorded Printable into an image the size of the chosen page.
    int result = Surveys.onEdt(() -> RecordingPrinterJob.printable.print(page.getGraphics(), chosen, 0));
    assertEquals(Printable.PAGE_EXISTS, result);
    assertNotEquals(page.getRGB(0, 0), page.getRGB((int) chosen.getImageableX() + 5, (int) chosen.getImageableY() + 5),
        "the main panel is drawn inside the imageable area");
  }

  /** A printer job without dialogs: Page Setup chooses landscape, Print records what it prints. */
  public static class RecordingPrinterJob extends PrinterJob {
    /**
     * Static because the application builds the job from its class name, leaving the test no
     * reference to the instance.
     */
    static PageFormat chosen;
    static PageFormat format;
    static Printable printable;
    static boolean printed;

    @Override
    public void setPrintable(Printable painter) {
      // Records the default page, so a Print that passed no format would fail the assertSame check
      // against the chosen format.
      setPrintable(painter, defaultPage());
    }

    @Override
    public void setPrintable(Printable painter, PageFormat format) {
      printable = painter;
      RecordingPrinterJob.format = format;
    }

    @Override
    public void setPageable(Pageable document) {
    }

    @Override
    public boolean printDialog() {
      // Answers as if the user confirmed, so printing goes on without a window.
      return true;
    }

    @Override
    public PageFormat pageDialog(PageFormat page) {
      // Clones so the format passed in stays as it was; only the copy is turned to landscape.
      chosen = (PageFormat) page.clone();
      chosen.setOrientation(PageFormat.LANDSCAPE);
      return chosen;
    }

    @Override
    public PageFormat defaultPage(PageFormat page) {
      // A copy, so callers may change the returned format freely.
      return (PageFormat) page.clone();
    }

    @Override
    public PageFormat validatePage(PageFormat page) {
      return page;
    }

    @Override
    public void print() {
      printed = true;
    }

    @Override
    public void setCopies(int copies) {
    }

    @Override
    public int getCopies() {
      return 1;
    }

    @Override
    public String getUserName() {
      return "test";
    }

    @Override
    public void setJobName(String jobName) {
    }

    @Override
    public String getJobName() {
      return "test";
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean isCancelled() {
      return false;
    }
  }

  private static Transferable files(File file) {
    return new Transferable() {
      @Override
      public DataFlavor[] getTransferDataFlavors() {
        // Only the Java file-list flavour, the one a file drop offers.
        return new DataFlavor[]{DataFlavor.javaFileListFlavor};
      }

      @Override
      public boolean isDataFlavorSupported(DataFlavor flavor) {
        return DataFlavor.javaFileListFlavor.equals(flavor);
      }

      @Override
      public Object getTransferData(DataFlavor flavor) {
        // The flavour is not checked; every call returns a list holding the one file.
        return List.of(file);
      }
    };
  }

  private static List<String> menuLabels(JFrame frame) throws Exception {
    // On the event thread, since the menu bar is a Swing component.
    return Surveys.onEdt(() -> {
      List<String> labels = new ArrayList<>();
      JMenuBar bar = frame.getJMenuBar();
      for (int i = 0; i < bar.getMenuCount(); i++) {
        labels.add(bar.getMenu(i).getText());
      }
      return labels;
    });
  }

  /** The item with the label in the menu or its submenus, each opened (and closed) as a user would. */
  private static JMenuItem item(JFrame frame, String menu, String label) throws Exception {
    return Surveys.onEdt(() -> {
      List<JMenuItem> items = new ArrayList<>();
      // Every menu whose text matches is searched with its submenus, and the first item with the
      // label wins.
      for (JMenu candidate : Surveys.findAll(frame.getJMenuBar(), JMenu.class)) {
        if (candidate.getText().equals(menu)) {
          collect(candidate, items);
        }
      }
      return items.stream().filter(i -> label.equals(i.getText())).findFirst()
          .orElseThrow(() -> new AssertionError(label + " not in " + items.stream().map(JMenuItem::getText).toList()));
    });
  }

  private static void collect(JMenu menu, List<JMenuItem> items) {
    menu.setSelected(true);
    menu.setSelected(false);
    // Recurses into submenus and collects their items rather than the submenu entries themselves.
    for (Component component : menu.getMenuComponents()) {
      if (component instanceof JMenu) {
        collect((JMenu) component, items);
      } else if (component instanceof JMenuItem) {
        items.add((JMenuItem) component);
      }
    }
  }

  private static void click(JMenuItem item) throws Exception {
    Surveys.onEdt(() -> {
      // doClick(0) fires at once, without the default press delay.
      item.doClick(0);
      return null;
    });
  }

  private static Frame[] frames(String title) {
    // Only frames on screen count, so hidden or disposed frames from earlier steps are skipped;
    // the title need only contain the text.
    return Arrays.stream(Frame.getFrames()).filter(f -> f.isShowing() && f.getTitle().contains(title)).toArray(Frame[]::new);
  }

  private static JFrame awaitFrame(String title) throws InterruptedException {
    // Polls up to 100 times at 50 ms; if no frame shows, the [0] below throws
    // ArrayIndexOutOfBoundsException and the test fails.
    for (int i = 0; i < 100 && frames(title).length == 0; i++) {
      Thread.sleep(50);
    }
    return (JFrame) frames(title)[0];
  }
}
