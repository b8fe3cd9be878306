/*
 * Drives the plot of an opened survey with mouse and key events sent on the event thread, and
 * checks the results in four ways: painted images, the appearance model, the lens headers and the
 * chart windows. Each test first calls open, which fills the shared fields and waits until the
 * coordinate transform has taken the view's size. Zoom changes are not checked at once but through
 * await, which polls a measure on the event thread until it nears its expected value. After each
 * test every window is disposed.
 */
package com.melriro.swing;

import static com.melriro.swing.Surveys.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltevex.igraphics.swing.SwingColor;
import com.daltevex.transform.twod.ZoomingTwoDScreenTransform;
import com.melriro.app.NodeView;
import com.melriro.app.appearance.AppearanceDataModel;
import com.melriro.app.tree.AppearanceNode;
import com.melriro.app.tree.DescriptionNode;
import com.melriro.swing.document.SwingMelriRoView;
import com.melriro.swing.lens.SwingLensHeaderView;
import com.melriro.swing.tree.AppearanceTreeView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;

import org.jfree.chart.ChartFrame;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.category.CategoryDataset;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Probing, selecting, zooming and the bar chart, driven by mouse and key events on the plot.
 */
class PlotTest {
  /**
   * A fresh directory for each test, passed to Surveys.inform or Surveys.gcri, whose returned file
   * is the one opened.
   */
  @TempDir
  Path dir;

  /**
   * These five fields are set by open, which every test calls first, and are read by the helpers
   * below.
   */
  private AppearanceDataModel<Color> appearance;
  private SwingHierarchicalParallelView view;
  /**
   * Converts node world coordinates to screen pixels and holds the per-axis zoom factors that
   * awaitUnzoomed reads.
   */
  private ZoomingTwoDScreenTransform cs;
  private SwingLensHeaderView top;
  private SwingLensHeaderView side;

  /**
   * Disposing every window, chart frames included, keeps charts() in a later test from seeing
   * frames left by an earlier one.
   */
  @AfterEach
  void closeWindows() throws Exception {
    Surveys.clean();
    onEdt(() -> {
      Arrays.stream(Window.getWindows()).forEach(Window::dispose);
      return null;
    });
  }

  @Test
  void movingProbesTheAxisAndAClickSelectsTheNearestLineOnly() throws Exception {
    open(Surveys.inform(dir));
    NodeView axis = node("Projected Conflict Risk").getUserObject();
    int x = cs.xWorldToScreen(axis.getAxisX(0));
    int y1 = cs.yWorldToScreen(axis.getAxisY1());
    int y2 = cs.yWorldToScreen(axis.getAxisY2());
    // The screen height 4.7 tenths of the axis length from its Y2 end toward Y1; with Y1 0 and Y2
    // 100 that is world 53. The click below expects Chile's line here.
    int chileY = cs.yWorldToScreen(axis.getAxisY2() - 4.7 / 10 * (axis.getAxisY2() - axis.getAxisY1()));
    // A pixel 3 right of and 2 up from the screen point of the box's X1,Y2 corner, compared before
    // and after probing.
    int boxX = cs.xWorldToScreen(axis.getBoxX1()) + 3;
    int boxY = cs.yWorldToScreen(axis.getBoxY2()) - 2;
    BufferedImage before = paint();
    assertEquals(0, dark(before, x, y1, x, y2));

    mouse(view, MouseEvent.MOUSE_MOVED, x, chileY, false);
    BufferedImage probed = paint();
    // More than half the pixels between the axis ends must be dark; with ends at 100 and 300 that
    // means over 100.
    assertTrue(dark(probed, x, y1, x, y2) > (y2 - y1) / 2, "the probed axis is black");
    assertTrue(dark(probed, x - 40, y1 - 14, x + 40, y1 - 1) > dark(before, x - 40, y1 - 14, x + 40, y1 - 1),
        "its label is written above it");
    assertTrue(probed.getRGB(boxX, boxY) != before.getRGB(boxX, boxY), "the probed node is shaded");
    assertEquals(0, dark(probed, x - 20, y2 + 1, x + 20, view.getHeight() - 1), "no value while nothing is selected");

    // Selecting row 0 first shows that the click replaces the selection rather than adding to it.
    onEdt(() -> {
      appearance.setSelected(this, 0, true);
      return null;
    });
    click(view, x, chileY, false);
    for (int row = 0; row < appearance.getColorCount(); row++) {
      assertEquals(row == 1, appearance.isSelected(row), "Chile, the line through the click, is the only selection");
    }
    AppearanceTreeView tree = Surveys.find(view.getTopLevelAncestor(), AppearanceTreeView.class);
    for (int i = 0; i < tree.getModel().getChildCount(tree.getModel().getRoot()); i++) {
      AppearanceNode element = (AppearanceNode) tree.getModel().getChild(tree.getModel().getRoot(), i);
      assertEquals("Chile".equals(element.getNodeModel().getName()), element.isSelected(), "the tree follows");
    }
    // The strip checked runs from just below the axis end to the view's bottom and is 41 pixels
    // wide.
    assertTrue(dark(paint(), x - 20, y2 + 1, x + 20, view.getHeight() - 1) > 0, "its raw value is written under the axis");
  }

  @Test
  void lensHeadersCornerAndEscapeExpandAndCollapse() throws Exception {
    open(Surveys.inform(dir));
    int w = top.getWidth() / 2;
    int h = side.getHeight() / 2;
    // The header indices under each header's midpoint, 5 pixels in from its edge, are the entries
    // the clicks expand.
    int group = top.getIndex(w, 5);
    int band = side.getIndex(5, h);
    assertEquals(view.getWidth(), top.getWidth(), "the headers run along the plot");
    assertEquals(view.getHeight(), side.getHeight());

    // A click expands the entry to 0.8 of the header's length, and a second click on the same spot
    // collapses both zoom factors back.
    click(top, w, 5, false);
    awaitSpan(top, group);
    click(top, w, 5, false); // still on the expanded group
    awaitUnzoomed();
    click(side, 5, h, false);
    awaitSpan(side, band);
    click(side, 5, h, false);
    awaitUnzoomed();

    // Both headers can be expanded at once, and a press on the corner collapses both.
    click(top, w, 5, false);
    click(side, 5, h, false);
    awaitSpan(side, band);
    awaitSpan(top, group);
    mouse(top.getParent().getComponent(0), MouseEvent.MOUSE_PRESSED, 5, 5, false); // the corner
    awaitUnzoomed();
    click(top, w, 5, false);
    awaitSpan(top, group);
    key(view, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED, 0);
    awaitUnzoomed();
  }

  @Test
  void zoomInOutAndOnAxisFromTheMenuAndTheKeys() throws Exception {
    open(Surveys.inform(dir));
    // The point 60% across and half way down the view, which the next assertion requires to lie
    // nearest a level-2 node.
    int x = view.getWidth() * 6 / 10;
    int y = view.getHeight() / 2;
    DescriptionNode node = view.getClosestNode(x, y);
    int group = view.getTopLevelIndex(x, y);
    assertEquals(2, node.getLevel());

    NodeView box = node.getUserObject();
    // The box's width in screen pixels, read again on each poll while the zoom animates.
    Callable<Double> boxWidth = () -> (double) cs.xWorldToScreen(box.getBoxX2()) - cs.xWorldToScreen(box.getBoxX1());
    mouse(view, MouseEvent.MOUSE_MOVED, x, y, false);

    key(view, KeyEvent.VK_PLUS, '+', 0);
    awaitSpan(top, group);
    // The side header's expanded band is one less than the node's level, here band 1.
    awaitSpan(side, node.getLevel() - 1);
    menu(x, y, "Zoom Out");
    awaitUnzoomed();
    menu(x, y, "Zoom In");
    awaitSpan(top, group);
    awaitSpan(side, node.getLevel() - 1);
    key(view, KeyEvent.VK_MINUS, '-', 0);
    awaitUnzoomed();

    // The 'a' key widens the node's box to 0.8 of the view width, within 3 pixels.
    key(view, KeyEvent.VK_A, 'a', 0);
    await(boxWidth, 0.8 * view.getWidth(), 3);
    awaitSpan(side, node.getLevel() - 1);
    menu(x, y, "Zoom Out");
    awaitUnzoomed();
    menu(x, y, "Zoom On Axis");
    await(boxWidth, 0.8 * view.getWidth(), 3);
  }

  @Test
  void barchartShowsOneBarPerShownElementInItsColour() throws Exception {
    open(Surveys.gcri(dir));
    // With nothing probed, Ctrl+B must open no chart.
    key(view, KeyEvent.VK_B, KeyEvent.CHAR_UNDEFINED, KeyEvent.CTRL_DOWN_MASK);
    assertTrue(charts().isEmpty(), "nothing is probed yet");

    onEdt(() -> {
      Surveys.findAll(view.getTopLevelAncestor(), JCheckBox.class).stream().filter(b -> !b.isSelected())
          .forEach(JCheckBox::doClick); // show 2009 beside 2010
      // Rows 0 to 2 are coloured red and highlighted, and rows 6 to 8 coloured blue; row 6 is then
      // selected.
      for (int row = 0; row < 3; row++) {
        appearance.setColor(this, row, new SwingColor(Color.RED));
        appearance.setHighlighted(this, row, true); // Austria
        appearance.setColor(this, row + 6, new SwingColor(Color.BLUE));
      }
      appearance.setSelected(this, 6, true); // Kenya
      return null;
    });
    NodeView axis = node("Political").getUserObject();
    // Moves onto the Political axis a tenth of the way down the view, so that Ctrl+B charts that
    // axis.
    mouse(view, MouseEvent.MOUSE_MOVED, cs.xWorldToScreen(axis.getAxisX(0)), view.getHeight() / 10, false);
    key(view, KeyEvent.VK_B, KeyEvent.CHAR_UNDEFINED, KeyEvent.CTRL_DOWN_MASK);

    List<ChartFrame> charts = charts();
    assertEquals(1, charts.size());
    assertEquals("Political", charts.get(0).getTitle());
    CategoryPlot plot = charts.get(0).getChartPanel().getChart().getCategoryPlot();
    CategoryDataset bars = plot.getDataset();
    // Bar i in the dataset matches entry i here, with Kenya's first bar as row key 2.
    double[] political = {3.0, 1.2, 5.3, 4.4}; // Austria and Kenya in 2009 and 2010
    Color[] colours = {Color.RED, Color.RED, Color.BLUE, Color.BLUE};
    assertEquals(4, bars.getRowCount());
    for (int i = 0; i < 4; i++) {
      assertEquals(political[i], bars.getValue(i, 0).doubleValue(), 1e-9);
      assertEquals(colours[i], plot.getRenderer().getSeriesPaint(i));
    }
    assertEquals("Kenya", bars.getRowKey(2));
  }

  /**
   * The first and second lens headers found under the window are taken as the across and along
   * headers, as awaitSpan's orientation check expects.
   */
  private void open(java.io.File msv) throws Exception {
    SwingMelriRoView melriRoView = Surveys.open(Surveys.application(), msv);
    appearance = melriRoView.getDocument().getAppearanceDataModel();
    view = Surveys.find(melriRoView.getNativeComponent(), SwingHierarchicalParallelView.class);
    cs = view.getCoordinateSystem();
    List<SwingLensHeaderView> headers = Surveys.findAll(view.getTopLevelAncestor(), SwingLensHeaderView.class);
    top = headers.get(0);
    side = headers.get(1);
    // Waits with zero tolerance until the transform's screen area equals the view's pixel area,
    // e.g. 800 by 600 gives 480000.
    await(() -> (double) cs.getScreenWidth() * cs.getScreenHeight(), view.getWidth() * view.getHeight(), 0); // resized
  }

  private DescriptionNode node(String name) {
    // Breadth-first search from the root, the first element of the path of the node nearest pixel
    // (1,1). Names are compared after trimming. An absent name empties the list, and get(0) then
    // throws IndexOutOfBoundsException.
    List<DescriptionNode> open = new ArrayList<>(List.of(view.getClosestNode(1, 1).getPath()[0]));
    while (!open.get(0).getUserObject().getName().trim().equals(name)) {
      DescriptionNode next = open.remove(0);
      for (int i = 0; i < next.getChildCount(); i++) {
        open.add(next.getChildAt(i));
      }
    }
    return open.get(0);
  }

  private BufferedImage paint() throws Exception {
    // Paints the view onto an offscreen RGB image of the view's size, on the event thread.
    return onEdt(() -> {
      BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
      view.paint(image.getGraphics());
      return image;
    });
  }

  /**
   * Counts pixels in the inclusive rectangle, clipped to the image, whose brightest channel is
   * below 80. For example (50,60,70) counts and (90,10,10) does not.
   */
  private static int dark(BufferedImage image, int x1, int y1, int x2, int y2) {
    int count = 0;
    for (int x = Math.max(0, x1); x <= Math.min(x2, image.getWidth() - 1); x++) {
      for (int y = Math.max(0, y1); y <= Math.min(y2, image.getHeight() - 1); y++) {
        Color c = new Color(image.getRGB(x, y));
        count += Math.max(c.getRed(), Math.max(c.getGreen(), c.getBlue())) < 80 ? 1 : 0;
      }
    }
    return count;
  }

  /** Waits until the header's entry covers 0.8 of the plot's width or height. */
  private static void awaitSpan(SwingLensHeaderView header, int index) throws Exception {
    // A header wider than it is tall runs across the plot. Its index is read 5 pixels into its
    // thickness at each position along its length.
    boolean across = header.getWidth() > header.getHeight();
    double length = 0.8 * (across ? header.getWidth() : header.getHeight());
    await(() -> {
      double count = 0;
      for (int p = 0; p < (across ? header.getWidth() : header.getHeight()); p++) {
        count += (across ? header.getIndex(p, 5) : header.getIndex(5, p)) == index ? 1 : 0;
      }
      return count;
    }, length, 3);
  }

  private static void await(Callable<Double> measure, double expected, double tolerance) throws Exception {
    double measured = Double.NaN;
    // measured starts as NaN, so the loop body runs at least once. It polls up to 250 times at 20
    // ms, about 5 seconds, and the final assertion reports the last value.
    for (int i = 0; i < 250 && !(Math.abs(measured - expected) <= tolerance); i++) {
      Thread.sleep(20);
      measured = onEdt(measure);
    }
    assertEquals(expected, measured, tolerance);
  }

  private void awaitUnzoomed() throws Exception {
    // Unzoomed means the two factors sum to 2, as when both are 1.
    await(() -> cs.getXZoomStrategy().getZoomFactor() + cs.getYZoomStrategy().getZoomFactor(), 2, 1e-9);
  }

  /**
   * The right-button press carries the popup trigger. The first element of the selected menu path
   * is taken as the popup, and get() throws if no item bears the text.
   */
  private void menu(int x, int y, String item) throws Exception {
    click(view, x, y, true);
    onEdt(() -> {
      Component popup = (Component) MenuSelectionManager.defaultManager().getSelectedPath()[0];
      Surveys.findAll(popup, JMenuItem.class).stream().filter(m -> item.equals(m.getText())).findFirst().get().doClick(0);
      return null;
    });
  }

  /**
   * Only the press carries the popup flag. Release and click follow at the same point so that
   * handlers listening for either event fire.
   */
  private static void click(Component c, int x, int y, boolean popup) throws Exception {
    mouse(c, MouseEvent.MOUSE_PRESSED, x, y, popup);
    mouse(c, MouseEvent.MOUSE_RELEASED, x, y, false);
    mouse(c, MouseEvent.MOUSE_CLICKED, x, y, false);
  }

  private static void mouse(Component c, int id, int x, int y, boolean popup) throws Exception {
    onEdt(() -> {
      c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, popup,
          popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
      return null;
    });
  }

  /**
   * KEY_TYPED is sent only for a defined character, and with VK_UNDEFINED as its code, since AWT
   * rejects a typed event with any other code.
   */
  private static void key(Component c, int code, char ch, int modifiers) throws Exception {
    onEdt(() -> {
      long when = System.currentTimeMillis();
      c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, when, modifiers, code, ch));
      if (ch != KeyEvent.CHAR_UNDEFINED) {
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, when, modifiers, KeyEvent.VK_UNDEFINED, ch));
      }
      c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, when, modifiers, code, ch));
      return null;
    });
  }

  /**
   * Only chart frames that are showing count.
   */
  private static List<ChartFrame> charts() throws Exception {
    return onEdt(() -> Arrays.stream(Window.getWindows())
        .filter(w -> w instanceof ChartFrame && w.isShowing()).map(w -> (ChartFrame) w).toList());
  }
}
