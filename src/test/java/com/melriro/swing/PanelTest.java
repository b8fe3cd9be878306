/*
 * Tests the panel of an opened GCRI survey. It covers element trees selecting rows in step with
 * the plot and clearing each other, count tool tips, palette colouring and the year boxes, the
 * drawing options and reset, copying to the clipboard, and a banner panel's help menu. open builds
 * document, window and view the way the application does, can swap in a regrouped hierarchy and a
 * count column by reflection, and keeps the panel, appearance model and palette in fields. Input
 * is simulated by dispatching mouse and key events on the event thread; results are read from the
 * models and from pixels of the plot drawn into an image.
 */
package com.melriro.swing;

import static com.melriro.swing.Surveys.find;
import static com.melriro.swing.Surveys.findAll;
import static com.melriro.swing.Surveys.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltevex.application.survey.data.v1.DataFrameDataModel;
import com.daltevex.application.survey.data.v1.MelriRoGCRI;
import com.daltevex.application.survey.data.v1.ZvvSurveyModel;
import com.daltevex.application.window.CPWindow;
import com.daltevex.crossplatform.swing.MJCheckBox;
import com.daltevex.data.SimpleDataModel;
import com.daltevex.data.column.ColumnModel;
import com.daltevex.molap.dataframe.rowmajor.HashMapRowMajorDataFrame;
import com.daltevex.util.java2d.SimpleRenderingHintsModel;
import com.melriro.app.MelriRoProperties;
import com.melriro.app.appearance.AppearanceDataModel;
import com.melriro.app.appearance.PaletteModel;
import com.melriro.app.document.MelriRoDocument;
import com.melriro.app.tree.AppearanceNode;
import com.melriro.swing.appearance.SwingPaletteView;
import com.melriro.swing.document.SwingMelriRoApplication;
import com.melriro.swing.document.SwingMelriRoView;
import com.melriro.swing.tree.AppearanceTreeView;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The element trees, the palette and the year boxes, reset and the options, copy.
 */
class PanelTest {
  @TempDir
  Path dir;

  /**
   * Set by open, which each test calls first; the helpers below read these fields.
   */
  private JComponent panel;
  private AppearanceDataModel<Color> appearance;
  private PaletteModel<Color> palette;

  @BeforeAll
  static void loadMouseEvent() {
    // MouseEvent's class initialiser takes the toolkit lock: run it here, not on the event thread
    MouseEvent.getMaskForButton(MouseEvent.BUTTON1);
  }

  @AfterEach
  void closeWindows() throws Exception {
    Surveys.clean();
    onEdt(() -> {
      Arrays.stream(Window.getWindows()).forEach(Window::dispose);
      return null;
    });
  }

  @Test
  void treesSelectInStepWithThePlotClearTheOtherTreesAndShowCounts() throws Exception {
    open(true);
    onEdt(() -> {
      List<AppearanceTreeView> trees = findAll(panel, AppearanceTreeView.class);
      // The regrouped hierarchy has two top groups, Europe and Elsewhere, each shown in its own
      // tree.
      assertEquals(2, trees.size());
      AppearanceTreeView europe = trees.get(0);
      AppearanceTreeView elsewhere = trees.get(1);

      press(europe, "Austria", 0);
      // A plain press selects Austria together with all of its rows.
      assertRows(node(europe, "Austria"), true, false);
      // A Ctrl press in the other tree leaves the first tree's selection in place.
      press(elsewhere, "Kenya", InputEvent.CTRL_DOWN_MASK);
      assertRows(node(europe, "Austria"), true, false);
      assertRows(node(elsewhere, "Kenya"), false, false);
      // A plain press in the second tree selects Kenya and clears Austria in the first tree.
      press(elsewhere, "Kenya", 0);
      assertRows(node(europe, "Austria"), false, false);
      assertRows(node(elsewhere, "Kenya"), true, false);

      // the plot selects one row, as its controller does
      AppearanceNode chile = node(elsewhere, "Chile");
      // Only Chile's third row is selected in the data model, as the plot would; the check below
      // expects the node and all its rows selected.
      appearance.setSelected(this, chile.getNodeModel().getIndex(2), true);
      assertRows(chile, true, false);

      // The count column gives 10 r for row r, so Austria's rows 0, 1 and 2 count 0, 10 and 20;
      // the tool tip changes once the first year box is clicked.
      assertEquals("Count: 20", toolTip(europe, "Austria"));
      findAll(panel, MJCheckBox.class).get(0).doClick();
      assertEquals("Count: 10 / 20", toolTip(europe, "Austria"));
      return null;
    });
  }

  @Test
  void paletteColoursTheSelectionAndYearBoxesShowTheirYears() throws Exception {
    open(false);
    onEdt(() -> {
      AppearanceTreeView tree = find(panel, AppearanceTreeView.class);
      AppearanceNode austria = node(tree, "Austria");
      // Austria's second and third rows; at start only the second is visible.
      int[] rows = {austria.getNodeModel().getIndex(1), austria.getNodeModel().getIndex(2)};
      List<MJCheckBox> years = findAll(panel, MJCheckBox.class);
      assertTrue(!years.get(0).isSelected() && years.get(1).isSelected(), "the last year is on at start");
      assertTrue(!appearance.isVisible(rows[0]) && appearance.isVisible(rows[1]));
      assertNull(icon(years.get(0)));
      assertNull(toolTip(tree, "Austria"), "no count column, no tool tip");

      press(tree, "Austria", 0);
      years.get(0).doClick();
      assertTrue(appearance.isVisible(rows[0]));
      for (int year = 0; year < 2; year++) {
        // The boxes map to selection colours in reverse: box 0 shows derived selection colour 1,
        // box 1 shows colour 0.
        int selection = palette.getDerivedSelectionColor(1 - year).getNativeColor().getRGB();
        assertEquals(selection, colour(icon(years.get(year))), "the icon shows the year's selection colour");
        assertTrue(pixels(selection) > 0, "the year's row is drawn in it");
      }

      // Colouring with palette entry 0 turns the selected Austria into a highlighted, no longer
      // selected node.
      colour(0);
      assertRows(austria, false, true);
      assertEquals(palette.getColor(0), appearance.getColor(rows[0]));
      for (int shade = 0; shade < 2; shade++) {
        // Shades 0 and 1 derived from palette colour 0 both appear in the plot.
        assertTrue(pixels(palette.getDerivedColor(palette.getColor(0), shade).getNativeColor().getRGB()) > 0);
      }

      // Unticking the second year hides its row and removes that box's icon.
      years.get(1).doClick();
      assertFalse(appearance.isVisible(rows[1]));
      assertNull(icon(years.get(1)));

      press(tree, "Austria", 0);
      // The last palette entry takes the colour away: Austria ends neither selected nor
      // highlighted.
      colour(palette.getColorCount() - 1);
      assertRows(austria, false, false);
      return null;
    });
  }

  @Test
  void resetAndTheOptions() throws Exception {
    open(false);
    onEdt(() -> {
      AppearanceTreeView tree = find(panel, AppearanceTreeView.class);
      press(tree, "Austria", 0);
      colour(0);
      press(tree, "Kenya", 0);

      // The grey the plot's ghosted lines are counted in.
      int ghosted = new Color(210, 210, 210).getRGB();
      int red = palette.getColor(0).getNativeColor().getRGB();
      JMenuItem ghosting = menuItem("Ghosting");
      JMenuItem antialiasing = menuItem("Antialiasing");
      JMenuItem alpha = menuItem("Alpha-blending");
      assertTrue(ghosting.isSelected() && antialiasing.isSelected() && !alpha.isSelected());
      // With antialiasing on, the grey lines blend into their surroundings, so few pixels have
      // this exact grey.
      int blendedGhosts = pixels(ghosted);
      assertTrue(pixels(red) > 0);

      antialiasing.doClick();
      assertFalse(antialiasing.isSelected());
      int solidGhosts = pixels(ghosted);
      // Without antialiasing at least ten times as many pixels have the exact grey.
      assertTrue(solidGhosts > 10 * blendedGhosts, "without antialiasing the grey lines are solid");

      ghosting.doClick();
      assertFalse(ghosting.isSelected());
      assertTrue(pixels(ghosted) < solidGhosts / 10, "no grey lines without ghosting");

      alpha.doClick();
      assertTrue(alpha.isSelected());
      // With alpha blending the palette red never shows as an exact pixel value.
      assertEquals(0, pixels(red), "translucent lines blend with what is under them");

      // Found by its text; get() throws if no Reset button exists.
      findAll(panel, JButton.class).stream().filter(b -> "Reset".equals(b.getText())).findFirst().get().doClick();
      assertRows(node(tree, "Austria"), false, false);
      assertRows(node(tree, "Kenya"), false, false);
      return null;
    });
  }

  @Test
  void copyPutsTheHighlightedAndSelectedShownRowsOnTheClipboard() throws Exception {
    open(false);
    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    // Known text first, so a copy that did nothing leaves one line and fails the count of three.
    clipboard.setContents(new StringSelection("nothing copied"), null);
    onEdt(() -> {
      // Kenya coloured, Austria selected, then Ctrl+C with the focus in the tree
      AppearanceTreeView tree = find(panel, AppearanceTreeView.class);
      press(tree, "Kenya", 0);
      colour(4);
      press(tree, "Austria", 0);
      // Only the key press is dispatched, straight to the tree, with Ctrl held.
      tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
          InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_C, KeyEvent.CHAR_UNDEFINED));
      return null;
    });
    // Read after onEdt has returned, outside the event thread.
    String[] lines = ((String) clipboard.getData(DataFlavor.stringFlavor)).split("\n");
    // A header plus two rows: the selected Austria first, then the coloured Kenya.
    assertEquals(3, lines.length, String.join("\n", lines));
    assertTrue(lines[0].startsWith("country\tyear\tOverall score\t"), lines[0]);
    assertTrue(lines[1].startsWith("Austria\t2010\t1.7\t"), lines[1]);
    assertTrue(lines[2].startsWith("Kenya\t2010\t"), lines[2]);
  }

  @Test
  void aBannerPanelWithoutActionsOpensItsHelpMenu() throws Exception {
    java.io.File msv = Surveys.gcri(dir);
    SwingMelriRoApplication application = Surveys.application();
    onEdt(() -> {
      MelriRoDocument document = application.openLocalDocument(msv, msv.getName(), null);
      for (Object[] field : new Object[][]{{"bannerImageIcon", new ImageIcon(new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB))},
          {"bannerBackground", Color.darkGray}}) {
        // Reflection sets the private banner fields of the survey model, so the panel is built
        // with an image and a background colour.
        Field banner = ZvvSurveyModel.class.getDeclaredField((String) field[0]);
        banner.setAccessible(true);
        banner.set(document.getSurveyModel(), field[1]);
      }
      JFrame frame = new JFrame();
      // The main panel is built directly in a plain frame, without the application's window setup.
      frame.add(new SwingMelriRoMainPanel(null, null, MelriRo.applicationModel, document, null, null,
          new SimpleRenderingHintsModel(), application.createResourcesModel(), MelriRoProperties.createInstance("en")));
      frame.setSize(1000, 700);
      frame.setVisible(true);
      for (String name : new String[]{"Options", "Help"}) {
        // Clicks Options and then Help; get() throws if either button is missing.
        findAll(frame, JButton.class).stream().filter(b -> name.equals(b.getText())).findFirst().get().doClick();
      }
      // After both clicks exactly one popup menu is visible across all windows.
      assertEquals(1, Arrays.stream(Window.getWindows()).flatMap(w -> findAll(w, JPopupMenu.class).stream())
          .filter(JPopupMenu::isVisible).count(), "the help menu");
      return null;
    });
  }

  /** Opens the GCRI survey as Surveys.open does; regrouped: two groups and a count column. */
  private void open(boolean regrouped) throws Exception {
    java.io.File msv = Surveys.gcri(dir);
    SwingMelriRoApplication application = Surveys.application();
    // Everything is built on the event thread and only the view is handed back.
    SwingMelriRoView view = onEdt(() -> {
      MelriRoDocument document = application.openLocalDocument(msv, msv.getName(), null);
      if (regrouped) {
        // Regrouped before the window and view are created, so the view is built from the new
        // hierarchy.
        regroup((ZvvSurveyModel) document.getSurveyModel());
      }
      CPWindow<JFrame, JComponent> window = application.createWindow();
      SwingMelriRoView opened = (SwingMelriRoView) application.createView(window.getNativeWindow(), document);
      application.setup(window, opened);
      // Lays out the window so the plot and trees have sizes for pixel counts and row bounds.
      SwingUtilities.getWindowAncestor(opened.getNativeComponent()).validate();
      return opened;
    });
    panel = view.getNativeComponent();
    appearance = view.getDocument().getAppearanceDataModel();
    palette = view.getDocument().getPaletteModel();
  }

  /** Austria in a group "Europe", the other countries (rows 3 to 14 of the CSV) in "Elsewhere"; the count of row r is 10 r. */
  private static void regroup(ZvvSurveyModel survey) throws Exception {
    HashMapRowMajorDataFrame<Integer, String, Object> rows = MelriRoGCRI.createSurveyDataFrame("Rows");
    // Group rows list -1, so they own no data row.
    MelriRoGCRI.addRow(rows, 0, 1, "Europe", new int[]{-1});
    MelriRoGCRI.addRow(rows, 1, 2, "Austria", new int[]{0, 1, 2});
    MelriRoGCRI.addRow(rows, 0, 3, "Elsewhere", new int[]{-1});
    String[] others = {"Chile", "Kenya", "Korea, Republic of", "Peru"};
    for (int i = 0; i < others.length; i++) {
      // Country i gets rows 3 + 3i to 5 + 3i: Chile 3 to 5, Kenya 6 to 8, Korea 9 to 11 and Peru
      // 12 to 14.
      MelriRoGCRI.addRow(rows, 3, 4 + i, others[i], new int[]{3 + 3 * i, 4 + 3 * i, 5 + 3 * i});
    }
    survey.setObservationsHierarchyDataModel(new SimpleDataModel(new DataFrameDataModel(rows)));
    // The private field is replaced so the survey has a count column.
    Field counts = ZvvSurveyModel.class.getDeclaredField("observationsCountColumnModel");
    counts.setAccessible(true);
    counts.set(survey, new ColumnModel() {
      public Object getName() {
        return "Count";
      }

      public Object getObject(int row) {
        // Row 2 counts 20, row 14 counts 140.
        return 10 * row;
      }
    });
  }

  private static int row(AppearanceTreeView tree, String name) {
    int row = 0;
    // Walks the shown rows until the label matches; for a missing name getPathForRow returns null
    // past the last row and the call throws NullPointerException.
    while (!tree.getPathForRow(row).getLastPathComponent().toString().equals(name)) {
      row++;
    }
    return row;
  }

  private static AppearanceNode node(AppearanceTreeView tree, String name) {
    return (AppearanceNode) tree.getPathForRow(row(tree, name)).getLastPathComponent();
  }

  private static void press(AppearanceTreeView tree, String name, int modifiers) {
    Rectangle bounds = tree.getRowBounds(row(tree, name));
    // Presses 2 pixels inside the row's top-left corner so the point lies on that row.
    press(tree, bounds.x + 2, bounds.y + 2, modifiers);
  }

  private static void press(JComponent target, int x, int y, int modifiers) {
    // Press and then release, both with button 1 down plus the given modifiers, as a click would
    // send.
    for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
      target.dispatchEvent(new MouseEvent(target, id, System.currentTimeMillis(),
          modifiers | InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }
  }

  private static String toolTip(AppearanceTreeView tree, String name) {
    Rectangle bounds = tree.getRowBounds(row(tree, name));
    // Asks for the tool tip at the same point as press uses, through a mouse-moved event.
    return tree.getToolTipText(new MouseEvent(tree, MouseEvent.MOUSE_MOVED, 0, 0, bounds.x + 2, bounds.y + 2, 0, false));
  }

  /** The node and every row of it, shown or not, are (not) selected and (not) highlighted. */
  private void assertRows(AppearanceNode node, boolean selected, boolean highlighted) {
    assertEquals(selected + " " + highlighted, node.isSelected() + " " + node.isHighlighted(), node.toString());
    // Checks every row the node lists, hidden rows too.
    for (int i = 0; i < node.getNodeModel().getIndexCount(); i++) {
      int row = node.getNodeModel().getIndex(i);
      assertEquals(selected + " " + highlighted, appearance.isSelected(row) + " " + appearance.isHighlighted(row), node + " row " + row);
    }
  }

  private static Icon icon(MJCheckBox year) {
    // The year's icon sits on the label that is the second component of the check box's parent.
    return ((JLabel) year.getParent().getComponent(1)).getIcon();
  }

  private static int colour(Icon icon) {
    BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
    icon.paintIcon(null, image.getGraphics(), 0, 0);
    // The centre pixel (8, 8) of the 16 by 16 image gives the icon's colour.
    return image.getRGB(8, 8);
  }

  private void colour(int paletteIndex) {
    // Presses at (5, 5) inside the palette entry's component.
    press((JComponent) find(panel, SwingPaletteView.class).getComponent(paletteIndex), 5, 5, 0);
  }

  private JMenuItem menuItem(String name) {
    // Searches the popup menus of every menu in the frame's menu bar; get() throws if no item has
    // the name.
    return findAll(((JFrame) panel.getTopLevelAncestor()).getJMenuBar(), JMenu.class).stream()
        .flatMap(menu -> findAll(menu.getPopupMenu(), JMenuItem.class).stream())
        .filter(item -> name.equals(item.getText())).findFirst().get();
  }

  /** Draws the plot and counts its pixels of the colour. */
  private int pixels(int rgb) {
    JComponent plot = find(panel, SwingHierarchicalParallelView.class);
    BufferedImage image = new BufferedImage(plot.getWidth(), plot.getHeight(), BufferedImage.TYPE_INT_RGB);
    // Paints at the plot's current size, so the panel must already be laid out.
    plot.paint(image.getGraphics());
    int count = 0;
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        count += image.getRGB(x, y) == rgb ? 1 : 0;
      }
    }
    return count;
  }
}
