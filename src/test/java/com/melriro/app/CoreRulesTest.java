/*
 * Checks the rules the plot, zoom and element trees rest on, with no window shown. A three-level
 * hierarchy built by the helper drives the layout test: levels, axes, box edges, axis positions
 * and the header buttons of two lens models. A second test covers the appearance data model's
 * change-only notification and the row lookup of the appearance tree model, both on the whole tree
 * and on a subtree whose root is a group. The last test checks that an interpolator stops on its
 * end value.
 */
package com.melriro.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltevex.application.survey.data.v1.MelriRoGCRI;
import com.daltevex.database.multidim.NodeFactory;
import com.daltevex.database.multidim.NodeModel;
import com.daltevex.igraphics.swing.SwingColor;
import com.daltevex.molap.dataframe.rowmajor.HashMapRowMajorDataFrame;
import com.melriro.app.appearance.AppearanceDataEvent;
import com.melriro.app.appearance.AppearanceDataListener;
import com.melriro.app.appearance.SimpleAppearanceDataModel;
import com.melriro.app.interpolation.Interpolator;
import com.melriro.app.lens.LensHeaderModel;
import com.melriro.app.tree.DefaultAppearanceNode;
import com.melriro.app.tree.DefaultAppearanceTreeModel;
import com.melriro.app.tree.DescriptionNode;
import com.melriro.swing.DataModelHierarchicalParallelModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rules that the plot, the zoom and the element trees rest on.
 */
class CoreRulesTest {
  /** root - A {5} (a1 {0}, a2 {1}), B {6} (b1 {2}), built as the converters build hierarchies. */
  private static NodeModel hierarchy() {
    // Each addRow call returns a key that is fed into the next call; the int arrays are the data
    // rows of each node, as the comment above lists them.
    HashMapRowMajorDataFrame<Integer, String, Object> frame = MelriRoGCRI.createSurveyDataFrame("Columns");
    int key = MelriRoGCRI.addRow(frame, 0, 1, "A", new int[]{5});
    key = MelriRoGCRI.addRow(frame, 0, key, "B", new int[]{6});
    key = MelriRoGCRI.addRow(frame, 1, key, "a1", new int[]{0});
    key = MelriRoGCRI.addRow(frame, 1, key, "a2", new int[]{1});
    MelriRoGCRI.addRow(frame, 2, key, "b1", new int[]{2});
    return NodeFactory.createNodeModel(frame);
  }

  @Test
  void layoutSlicesTheTreeByLevelWithAxesCentredInTheirSlots() {
    HierarchicalParallelModel model = new DataModelHierarchicalParallelModel(hierarchy(), null, null, null, null);
    SlicedTree sliced = model.getSlicedDescriptionTree();
    // Three levels: the root, the groups A and B, and the leaves a1, a2 and b1.
    assertEquals(3, sliced.getNumberOfLevels());
    assertEquals(3, sliced.getNumberOfAxes(2));
    // Level 2 holds three axes, one per leaf; the data indices 1 and 2 match the rows listed for
    // a2 and b1.
    assertEquals(1, sliced.getAxisDataIndex(2, 1));
    assertEquals(2, sliced.getAxisDataIndex(2, 2));

    DescriptionNode b1 = model.getDescriptionTree().getChildAt(1).getChildAt(0);
    assertEquals(2, sliced.getAxisLevelIndex(2, b1, 0));
    NodeView a = sliced.getNodeDescription(1, 0);
    // There are three leaves, each taking a third of the width: A's box spans a1 and a2 and so
    // ends at 2/3, A's axis is centred in [0, 2/3] at 1/3, and b1's axis is centred in [2/3, 1] at
    // 5/6.
    assertEquals(2.0 / 3, a.getBoxX2(), 1e-9);
    assertEquals(1.0 / 3, a.getAxisX(0), 1e-9);
    assertEquals(5.0 / 6, b1.getUserObject().getAxisX(0), 1e-9);

    NodeView a1 = sliced.getNodeDescription(2, 0);
    a1.setProbedAxisOffset(0);
    assertEquals(0, a1.getProbedAxisNodeIndex());
    assertTrue(a1.isInside(0.1, 0.9));
    assertFalse(a1.isInside(0.4, 0.9));

    LensHeaderModel top = new LensHeaderModel(sliced, 1);
    // One button each for A and B; B's button begins where A's box ends, at 2/3.
    assertEquals(2, top.getNumberOfButtons());
    assertEquals("B", top.getButton(1).getLabel());
    assertEquals(a.getBoxX2(), top.getButton(1).getX1(), 1e-9);
    LensHeaderModel side = new LensHeaderModel(sliced, 2, null);
    assertEquals(2, side.getNumberOfButtons());
    // The side buttons touch end to end and the last one ends at the full height 1.0.
    assertEquals(side.getButton(0).getY2(), side.getButton(1).getY1(), 1e-9);
    assertEquals(1.0, side.getButton(1).getY2(), 1e-9);
  }

  @Test
  void appearanceChangesAreToldOnceAndGroupNodesHaveNoRow() {
    SimpleAppearanceDataModel<Color> model = new SimpleAppearanceDataModel<>(3, new SwingColor(Color.BLACK));
    List<String> told = new ArrayList<>();
    model.addAppearanceListener(new AppearanceDataListener() {
      public void appearanceChanged(AppearanceDataEvent e) {
      }

      public void appearanceColorChanged(AppearanceDataEvent e) {
        told.add("color " + e.getIndex());
      }

      public void appearanceSelectionChanged(AppearanceDataEvent e) {
        told.add("selection " + e.getIndex() + " " + e.getSource());
      }

      public void appearanceHighlightingChanged(AppearanceDataEvent e) {
      }

      public void appearanceVisibilityChanged(AppearanceDataEvent e) {
      }
    });
    model.setSelected("tree", 1, true);
    // Selecting row 1 again, now from the plot, is no change, and neither is giving row 2 the
    // black it already has, so only the first call is recorded, with its source "tree".
    model.setSelected("plot", 1, true);
    model.setColor("palette", 2, new SwingColor(Color.BLACK));
    assertEquals(List.of("selection 1 tree"), told);
    // Row -1, the index group nodes carry, reads false for visible, selected and highlighted.
    assertFalse(model.isVisible(-1) || model.isSelected(-1) || model.isHighlighted(-1));

    DefaultAppearanceNode root = new DefaultAppearanceNode(hierarchy(), new SwingColor(Color.BLACK));
    // Over the whole tree row 1 is listed only by a2, so that is the node found.
    assertEquals("a2", new DefaultAppearanceTreeModel(root).getAppearanceNode(1).toString());
    // A model rooted at B sees only B {6} and b1 {2}: row 2 finds b1, and a2's row 1 gives null.
    DefaultAppearanceTreeModel group = new DefaultAppearanceTreeModel(root.getChildAt(1));
    assertEquals("b1", group.getAppearanceNode(2).toString());
    assertNull(group.getAppearanceNode(1));
  }

  @Test
  void anInterpolationEndsOnItsTargetValue() throws InterruptedException {
    Interpolator interpolator = new Interpolator(1.0, 4.0, 30);
    assertFalse(interpolator.finished());
    // The test relies on 60 ms of sleep being enough for the interpolation to reach its end before
    // the value is read.
    Thread.sleep(60);
    assertEquals(4.0, interpolator.getSmoothValue(), 1e-9);
    assertTrue(interpolator.finished());
  }
}
