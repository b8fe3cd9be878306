/*
 * Exercises the survey converters, the MSV2JSON exporter and the ScreenShots tool end to end, and
 * checks what they write against the survey models read back from disk. The converters and
 * MSV2JSON are called through their mains, while ScreenShots runs in a child JVM. Each test builds
 * its surveys through Surveys into a JUnit temporary folder. cleanUp then deletes what the test
 * copied into the fixed JSON folder, asks Surveys to remove the folders it created, and disposes
 * every window. Private helpers walk hierarchies, compare frames with JSON tables and count pixels
 * of one colour.
 */
package com.melriro.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltevex.application.survey.data.v1.SurveyModel;
import com.daltevex.color.ColorModel;
import com.daltevex.data.DataHelper;
import com.daltevex.data.DataModel;
import com.daltevex.data.DataModelDataFrame;
import com.daltevex.data.matrix.vector.integer.SimpleIntegerVectorModel;
import com.daltevex.data.serial.DaltevexObjectInputStream;
import com.daltevex.database.multidim.NodeFactory;
import com.daltevex.database.multidim.NodeModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.util.swing.export.format.PNGExportFormat;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.melriro.swing.document.MSV2JSON;
import com.melriro.swing.document.SwingMelriRoView;
import com.melriro.swing.screenshots.ScreenShots;
import com.melriro.swing.tree.AppearanceTreeView;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The tools MelriRoGCRI, MelriRoINFORM, MSV2JSON and ScreenShots, run from their mains.
 */
class ToolsTest {
  /**
   * Fixed folder where the test puts surveys for MSV2JSON and then looks for the JSON it wrote.
   */
  private static final String JSON_DIR = "/Users/jdoe/workspace/dataset/survey/";

  /**
   * A fresh folder per test, holding the converted surveys and the child process log.
   */
  @TempDir
  Path dir;

  /**
   * Files copied or expected under JSON_DIR; deleteIfExists tolerates entries whose JSON was never
   * written.
   */
  private final List<Path> placed = new ArrayList<>();

  /**
   * Placed files go first, then Surveys.clean walks and deletes the folders it created, including
   * JSON_DIR if it had not existed. Windows are disposed on the event thread, so frames opened by
   * openedYears do not pile up across tests.
   */
  @AfterEach
  void cleanUp() throws Exception {
    for (Path path : placed) {
      Files.deleteIfExists(path);
    }
    Surveys.clean();
    Surveys.onEdt(() -> {
      Arrays.stream(Window.getWindows()).forEach(Window::dispose);
      return null;
    });
  }

  @Test
  void convertersWriteSurveysWhoseHierarchiesWalkAndWhichOpenInTheProgram() throws Exception {
    // Each call places the sample CSV at the converter's input path, runs the converter and copies
    // the resulting survey into dir.
    File gcri = Surveys.gcri(dir);
    File inform = Surveys.inform(dir);

    SurveyModel survey = read(gcri);
    DataFrame<Integer, String, Object> raw = survey.getRawDataFrame();
    NodeModel variables = NodeFactory.createNodeModel(survey.getVariablesHierarchyDataFrame());
    assertEquals("[Overall score, Political, Security, Social, Economy, Geography and environment]", names(variables));
    // The children of the second child of the second top-level node.
    assertEquals("[gov_eff, repress, empower]", names(variables.getChild(1).getChild(1)));
    // walk counts every node below the root, so the raw frame must hold exactly two columns with
    // no node of their own.
    assertEquals(raw.getColumnCount() - 2, walk(variables, raw, survey.getScaledDataFrame()), "one node per number column");

    NodeModel rows = NodeFactory.createNodeModel(survey.getObservationsHierarchyDataFrame());
    assertEquals("[Countries]", names(rows));
    NodeModel countries = rows.getChild(0);
    assertEquals("[Austria, Chile, Kenya, Korea, Republic of, Peru]", names(countries));
    for (int i = 0; i < countries.getChildCount(); i++) {
      NodeModel country = countries.getChild(i);
      // Each country indexes three raw rows, and every one of them must carry that country's name
      // in its country column.
      assertEquals(3, country.getIndexCount());
      for (int j = 0; j < 3; j++) {
        assertEquals(country.getName(), raw.getValueAt(raw.getRowKey(country.getIndex(j)), "country"));
      }
    }
    assertEquals("[2009, 2010]", names(NodeFactory.createNodeModel(survey.getTimeHierarchyDataFrame())));

    SurveyModel informSurvey = read(inform);
    NodeModel informVariables = NodeFactory.createNodeModel(informSurvey.getVariablesHierarchyDataFrame());
    assertEquals("[INFORM RISK, HAZARD & EXPOSURE, VULNERABILITY, LACK OF COPING CAPACITY]", names(informVariables));
    // The same index and scaling checks as for the first survey, counting 31 nodes in all.
    assertEquals(31, walk(informVariables, informSurvey.getRawDataFrame(), informSurvey.getScaledDataFrame()));

    // The second argument is the country count that the single tree must show; the result is the
    // four-digit labels found in the window.
    assertEquals(List.of("2009", "2010"), openedYears(gcri, 5));
    assertEquals(List.of("2018"), openedYears(inform, 6));
  }

  @Test
  void msv2jsonReportsMissingSurveysThenWritesEachTableAsJson() throws Exception {
    File gcri = Surveys.gcri(dir);
    File inform = Surveys.inform(dir);
    // mkdirs records the topmost missing folder, so clean removes it afterwards.
    Surveys.mkdirs(Path.of(JSON_DIR));
    // Recorded before the run, so it is deleted even if a later assertion fails.
    placed.add(Path.of(JSON_DIR, "painting_colors.json"));
    // System.err is swapped for a buffer and restored in finally, so a throwing main cannot leave
    // later output going into the buffer.
    PrintStream err = System.err;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    try {
      System.setErr(new PrintStream(printed, true));
      MSV2JSON.main(new String[0]);
    } finally {
      System.setErr(err);
    }
    // The first run happens before any survey is placed, so it must report the missing file and
    // write no JSON for it.
    assertTrue(printed.toString().contains("Rainbow Air.msv (No such file or directory)"), printed.toString());
    assertFalse(Files.exists(Path.of(JSON_DIR, "Rainbow Air.json")));

    // place records both the copy and the JSON expected next to it; the copy fails if a file is
    // left over, since it does not replace.
    File transit = place(gcri, "Transit Kundenzufriendenheitsstudie 2000-2002");
    File rainbow = place(inform, "Rainbow Air");
    MSV2JSON.main(new String[0]);

    for (File msv : new File[]{transit, rainbow}) {
      SurveyModel survey = read(msv);
      JsonObject json = parse(Path.of(msv.getPath().replace(".msv", ".json"))).getAsJsonObject();
      // Gson's JsonObject keeps insertion order, so the key order is the order of writing and
      // lines up with the frames list below.
      assertEquals("[data, scaled, observationsHierarchy, variablesHierarchy, timeHierarchy]", json.keySet().toString());
      List<DataFrame<Integer, String, Object>> frames = List.of(survey.getRawDataFrame(), survey.getScaledDataFrame(),
          survey.getObservationsHierarchyDataFrame(), survey.getVariablesHierarchyDataFrame(), survey.getTimeHierarchyDataFrame());
      int table = 0;
      for (String name : json.keySet()) {
        // table++ pairs each key with the frame at the same position.
        sameTable(frames.get(table++), json.getAsJsonArray(name));
      }
    }
    // The palette loaded from the resource must appear as table painting_colors in its own JSON
    // file.
    DataModel colours = DataHelper.loadTxt(MelriRoResource.class, "painting_colors.txt");
    sameTable(new DataModelDataFrame(colours), parse(Path.of(JSON_DIR, "painting_colors.json")).getAsJsonObject().getAsJsonArray("painting_colors"));
  }

  @Test
  void screenShotsWritesImagesOfTheWindowAndTheViewAtEachDpi() throws Exception {
    // The survey goes under home/daltevex/dataset/survey, and the child JVM gets user.home set to
    // home.
    Path home = Files.createDirectories(dir.resolve("home"));
    Files.createDirectories(home.resolve("daltevex/dataset/survey"));
    Files.copy(Surveys.inform(dir).toPath(), home.resolve("daltevex/dataset/survey/Rainbow Air.msv"));
    // A separate JVM with the same java and class path keeps its windows and exit code out of this
    // one. Its combined output goes to a log, which is shown if the exit code is not zero.
    Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
        "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), ScreenShots.class.getName())
        .redirectErrorStream(true).redirectOutput(dir.resolve("screenshots.log").toFile()).start();
    try {
      // waitFor returns false after 180 seconds, and destroyForcibly then ends the process so a
      // hung run does not outlive the test.
      assertTrue(process.waitFor(180, TimeUnit.SECONDS), "ScreenShots ends by itself");
    } finally {
      process.destroyForcibly();
    }
    assertEquals(0, process.exitValue(), Files.readString(dir.resolve("screenshots.log")));

    Path output = home.resolve("build/survey/screenshots");
    // Images at the screen DPI are the base, and other sizes must scale by dpi / screen within one
    // pixel. For example, a base 800 wide with a screen of 96 gives round(800*600/96) = 5000 at
    // 600 dpi.
    int screen = (int) new PNGExportFormat().getScreenDPI();
    DataModel colours = DataHelper.loadTxt(MelriRoResource.class, "painting_colors.txt");
    for (String[] kind : new String[][]{{"application", "Rainbow Air-"}, {"survey", "Rainbow Air-survey-"}}) {
      BufferedImage base = ImageIO.read(output.resolve(kind[0] + "/" + screen + "dpi/" + kind[1] + screen + "dpi.png").toFile());
      for (String format : new String[]{"png", "tif", "webp"}) {
        for (float dpi : new float[]{120 * 0.27f, screen, 300, 600}) {
          // Folder and file names use the dpi cut down to an int.
          String name = (int) dpi + "dpi";
          File file = output.resolve(kind[0] + "/" + name + "/" + kind[1] + name + "." + format).toFile();
          BufferedImage image = ImageIO.read(file);
          assertNotNull(image, file.toString());
          assertEquals(Math.round(base.getWidth() * dpi / screen), image.getWidth(), 1.0, file.toString());
          assertEquals(Math.round(base.getHeight() * dpi / screen), image.getHeight(), 1.0, file.toString());
        }
      }
      // Palette rows 2 and 0 must each cover more than 100 pixels in the upper half of the base
      // image.
      assertTrue(count(base, ((ColorModel) colours.getValueAt(2, 1)).getColor().getRGB()) > 100, "row 1 in palette colour 1");
      assertTrue(count(base, ((ColorModel) colours.getValueAt(0, 1)).getColor().getRGB()) > 100, "row 2 selected");
    }
  }

  /** Walks a variables tree: each node's index is the number column its name tells, scaled by 0..10. */
  private static int walk(NodeModel node, DataFrame<Integer, String, Object> raw, DataFrame<Integer, String, Object> scaled) {
    int count = 0;
    for (int i = 0; i < node.getChildCount(); i++) {
      NodeModel child = node.getChild(i);
      assertEquals(1, child.getIndexCount());
      // The child's single index is a position in the raw frame's columns.
      String column = raw.getColumnKey(child.getIndex(0));
      // Node names may carry " = " and padding, which are removed before comparing with the column
      // key.
      assertEquals(child.getName().toString().replace(" = ", "").trim(), column);
      // Only the first row is checked: scaled must equal raw divided by 10, within 1e-9, so a raw
      // 7.5 must be stored as 0.75.
      assertEquals(((Number) raw.getValueAt(raw.getRowKey(0), column)).doubleValue() / 10, ((Number) scaled.getValueAt(scaled.getRowKey(0), column)).doubleValue(), 1e-9);
      // Counts the child plus all of its descendants, depth first.
      count += 1 + walk(child, raw, scaled);
    }
    return count;
  }

  /**
   * Direct children only, formatted by List.toString as "[a, b]"; a node without children gives
   * "[]".
   */
  private static String names(NodeModel node) {
    List<Object> names = new ArrayList<>();
    for (int i = 0; i < node.getChildCount(); i++) {
      names.add(node.getChild(i).getName());
    }
    return names.toString();
  }

  /** Opens the survey as the program does: one element tree with the countries, and the year boxes. */
  private static List<String> openedYears(File msv, int countries) throws Exception {
    // Builds a new application for each call; its window is disposed in cleanUp.
    SwingMelriRoView view = Surveys.open(Surveys.application(), msv);
    // Components are read on the event thread.
    return Surveys.onEdt(() -> {
      Window window = SwingUtilities.getWindowAncestor(view.getNativeComponent());
      List<AppearanceTreeView> trees = Surveys.findAll(window, AppearanceTreeView.class);
      assertEquals(1, trees.size());
      assertEquals(countries, trees.get(0).getModel().getChildCount(trees.get(0).getModel().getRoot()));
      // Keeps the labels whose whole text is four digits, in tree order; null texts are skipped.
      return Surveys.findAll(window, JLabel.class).stream().map(JLabel::getText)
          .filter(t -> t != null && t.matches("\\d{4}")).toList();
    });
  }

  private static SurveyModel read(File msv) throws Exception {
    // Surveys are gzip-compressed Java serialization; the cast fails if the top object is not a
    // SurveyModel.
    try (ObjectInputStream in = new DaltevexObjectInputStream(new GZIPInputStream(new FileInputStream(msv)))) {
      return (SurveyModel) in.readObject();
    }
  }

  private File place(File msv, String name) throws Exception {
    Path target = Files.copy(msv.toPath(), Path.of(JSON_DIR, name + ".msv"));
    placed.add(target);
    placed.add(Path.of(JSON_DIR, name + ".json"));
    return target.toFile();
  }

  /** Parses strictly: one JSON value and nothing after it. */
  private static JsonElement parse(Path file) throws Exception {
    // Peeking END_DOCUMENT after one value makes any trailing content fail the test.
    try (JsonReader json = new JsonReader(Files.newBufferedReader(file))) {
      JsonElement element = new Gson().getAdapter(JsonElement.class).read(json);
      assertEquals(JsonToken.END_DOCUMENT, json.peek());
      return element;
    }
  }

  /** The JSON table holds the column names, the type names and every value of the frame. */
  private static void sameTable(DataFrame frame, JsonArray table) {
    // Two header rows come first, the column names and then the simple type names, followed by one
    // row per frame row.
    assertEquals(frame.getRowCount() + 2, table.size());
    for (int column = 0; column < frame.getColumnCount(); column++) {
      Object key = frame.getColumnKey(column);
      assertEquals(frame.getColumnName(key), table.get(0).getAsJsonArray().get(column).getAsString());
      assertEquals(frame.getColumnClass(key).getSimpleName(), table.get(1).getAsJsonArray().get(column).getAsString());
      for (int row = 0; row < frame.getRowCount(); row++) {
        Object value = frame.getValueAt(frame.getRowKey(row), key);
        JsonElement cell = table.get(row + 2).getAsJsonArray().get(column);
        if (value == null) {
          assertTrue(cell.isJsonNull());
        } else if (value instanceof Number) {
          // Compared as doubles, so an Integer 3 matches a JSON 3.0.
          assertEquals(((Number) value).doubleValue(), cell.getAsDouble());
        } else if (value instanceof SimpleIntegerVectorModel) {
          // The vector's text separates items with ", " while the JSON array uses ",", so [1,2]
          // becomes [1, 2] before comparing.
          assertEquals(value.toString(), cell.toString().replace(",", ", "));
        } else if (value instanceof ColorModel) {
          // Written as a leading character followed by hex RGB; masking drops alpha from the
          // colour before comparing.
          assertEquals(((ColorModel) value).getColor().getRGB() & 0xFFFFFF, Integer.parseInt(cell.getAsString().substring(1), 16));
        } else {
          assertEquals(value.toString(), cell.getAsString());
        }
      }
    }
  }

  /** Pixels of a colour in the upper half of an image, where the plot is. */
  private static long count(BufferedImage image, int rgb) {
    // Reads width by height/2 rows from the top, so an odd height leaves out the middle row. The
    // values are ARGB, so a match needs the same alpha too.
    int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight() / 2, null, 0, image.getWidth());
    return Arrays.stream(pixels).filter(pixel -> pixel == rgb).count();
  }
}
