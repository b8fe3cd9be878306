/*
 * Draws a hierarchical parallel-coordinates display in a Swing panel: a tree of nested grey boxes,
 * each holding one or more vertical axes, with the data rows drawn as polylines across the axes of
 * every level. The constructor reads appearance settings from a properties model and wires
 * listeners so that resizing, zooming or a transform change invalidates the shared DrawingCache of
 * screen positions, while colour, selection, visibility and probe changes only trigger a repaint.
 * paintComponent revalidates that cache lazily, then draws boxes, axes, the probed axis and
 * finally the rows, so later layers cover earlier ones. The mouse-query methods map screen points
 * back through the same coordinate system to find the box, axis or row nearest the pointer.
 */
package com.melriro.swing;

import com.daltevex.common.interval.SimpleBoundedInterval;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.database.multidim.NodeModel;
import com.daltevex.resources.properties.PropertiesEvent;
import com.daltevex.resources.properties.PropertiesListener;
import com.daltevex.resources.properties.PropertiesModel;
import com.daltevex.transform.ScreenTransformEvent;
import com.daltevex.transform.ScreenTransformListener;
import com.daltevex.transform.twod.ZoomingTwoDScreenTransform;
import com.daltevex.transform.zoom.BifocalLensZoom;
import com.daltevex.transform.zoom.ZoomEvent;
import com.daltevex.transform.zoom.ZoomListener;
import com.daltevex.util.font.FontHelper;
import com.daltevex.util.java2d.RenderingHintsListener;
import com.daltevex.util.java2d.RenderingHintsModel;
import com.daltevex.util.java2d.RepaintRenderingHintsListener;
import com.melriro.app.DrawingCache;
import com.melriro.app.HierarchicalParallelModel;
import com.melriro.app.HierarchicalParallelView;
import com.melriro.app.NodeView;
import com.melriro.app.SlicedTree;
import com.melriro.app.appearance.AppearanceDataEvent;
import com.melriro.app.appearance.AppearanceDataListener;
import com.melriro.app.appearance.AppearanceDataModel;
import com.melriro.app.appearance.PaletteModel;
import com.melriro.app.order.ObjectOrderModel;
import com.melriro.app.probe.ProbeEvent;
import com.melriro.app.probe.ProbeListener;
import com.melriro.app.probe.ProbeModel;
import com.melriro.app.tree.AppearanceNode;
import com.melriro.app.tree.DescriptionNode;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class SwingHierarchicalParallelView extends JPanel
                                           implements HierarchicalParallelView<JComponent> {
  /**
   * Kept in a field so the view holds its own reference to the listener it registers with the
   * rendering hints model below.
   */
  private final RenderingHintsListener renderingHintsListener = new RepaintRenderingHintsListener(
          this, 500L);

  private final HierarchicalParallelModel hierarchicalParallelModel;
  private final AppearanceDataModel<Color> appearanceDataModel;
  private final ProbeModel probeModel;

  /**
   * Maps between world and screen coordinates for every drawing and hit-testing method here; the
   * drawing cache is built on it too, so any change to it must invalidate that cache.
   */
  private final ZoomingTwoDScreenTransform coordinateSystem;

  private Float variableFontSize;
  private Font backgroundTitleFont;
  private Font probedTitleFont;
  private final Font valueFont;
  /**
   * Recomputed at the start of every paint, so these metrics are only valid while painting;
   * drawAxisLabel and drawProbedAxis rely on them being set first.
   */
  private FontMetrics titleFontMetrics;
  private FontMetrics valueFontMetrics;

  private Color selectionColor;
  private Color labelColor;
  private Color probingColor;
  private Color ghostedColor;
  /**
   * Indexed by tree level minus one, so level 1 uses index 0; sized in updateProperties from the
   * sliced tree's level count.
   */
  private Color[] nodeColor;
  private Color[] highlightedNodeColor;
  private Color[] probedNodeColor;
  private Color axisColor;
  /**
   * Pixel length of the short horizontal tick drawn beside a value whose neighbouring axis has no
   * value for the same row.
   */
  private int missingValueStubWidth;
  private int boundingBoxInset;
  private int minimumAxisLabelLength;
  private int verticalAxisLabelSpacing;

  private final PaletteModel<Color> paletteModel;
  private final RenderingHintsModel renderingHintsModel;
  private final ObjectOrderModel objectOrderModel;

  private Stroke highlightedStroke;
  private Stroke ghostedStroke;
  private Stroke selectedStroke;

  private boolean cushionEffect;

  /**
   * Opacity applied only to the data rows; anything below 1 turns on an alpha composite just
   * before drawValues runs.
   */
  private float alpha = 1.0f;

  private boolean showGhosted = true;
  /**
   * Null means raw probed values are printed with String.valueOf instead of a pattern.
   */
  private NumberFormat rawDecimalFormat = null;

  /**
   * Holds precomputed screen x positions per level and axis and y positions per level, axis and
   * row; drawRow and getClosestLine read from it instead of transforming each point.
   */
  private final DrawingCache drawingCache;

  public SwingHierarchicalParallelView(HierarchicalParallelModel hierarchicalParallelModel,
                                       AppearanceDataModel appearanceDataModel,
                                       final ProbeModel probeModel,
                                       final PaletteModel paletteModel,
                                       final ObjectOrderModel objectOrderModel,
                                       final RenderingHintsModel renderingHintsModel,
                                       final PropertiesModel propertiesModel) {
    // The models must be stored before updateProperties runs, because it reads the level count
    // from the hierarchical model.
    this.hierarchicalParallelModel = hierarchicalParallelModel;
    this.appearanceDataModel = appearanceDataModel;
    this.probeModel = probeModel;
    this.renderingHintsModel = renderingHintsModel;
    this.paletteModel = paletteModel;
    this.objectOrderModel = objectOrderModel;

    // Called before the fonts are built, since deriving them needs variableFontSize to be set
    // already.
    updateProperties(propertiesModel);
    propertiesModel.addPropertiesListener(new PropertiesListener() {
      @Override
      public void propertiesChanged(PropertiesEvent event) {
        updateProperties(propertiesModel);
        // Deriving from the existing fonts with only a new size keeps each font's style, so the
        // probed title font stays bold after a properties change.
        backgroundTitleFont = backgroundTitleFont.deriveFont(variableFontSize);
        probedTitleFont = probedTitleFont.deriveFont(variableFontSize);
        repaint();
      }
    });

    // Both title fonts start from the look-and-feel label font; only the probed one is bold, and
    // the value font keeps the label font's own size.
    this.backgroundTitleFont = UIManager.getFont("Label.font")
            .deriveFont(variableFontSize);
    this.probedTitleFont = UIManager.getFont("Label.font")
            .deriveFont(Font.BOLD, variableFontSize);
    this.valueFont = UIManager.getFont("Label.font");

    renderingHintsModel.addWeakRenderingHintsListener(renderingHintsListener);

    final BifocalLensZoom xZoomStrategy = new BifocalLensZoom();
    final BifocalLensZoom yZoomStrategy = new BifocalLensZoom();
    // Both zoom strategies are passed in here and then set to a factor of 1.0, so the view starts
    // unzoomed.
    this.coordinateSystem = new ZoomingTwoDScreenTransform(
            new SimpleBoundedInterval(0.0, 0.0, 1.0),
            new SimpleBoundedInterval(0.0, 0.0, 1.0),
            0, 0, 1.0,
            xZoomStrategy, yZoomStrategy, false);
    xZoomStrategy.setZoomFactor(1.0);
    yZoomStrategy.setZoomFactor(1.0);

    // The cache is built from the sliced tree, the appearance model and this coordinate system; it
    // starts in whatever state its constructor leaves it, and paintComponent validates it before
    // any use.
    this.drawingCache = new DrawingCache(hierarchicalParallelModel,
            hierarchicalParallelModel.getSlicedDescriptionTree(),
            appearanceDataModel, coordinateSystem);

    // On resize the transform gets the new pixel size and the cached positions are dropped,
    // because every cached x and y depends on the screen size.
    addComponentListener(new ComponentAdapter() {
      @Override
      public void componentResized(ComponentEvent e) {
        Dimension d = getSize();
        coordinateSystem.setScreenSize(d.width, d.height);
        drawingCache.setValid(false);
        repaint();
      }
    });

    // A change in either zoom strategy moves axes and rows on screen, so both invalidate the cache
    // before repainting.
    xZoomStrategy.addZoomListener(new ZoomListener() {
      public void zoomChanged(ZoomEvent event) {
        drawingCache.setValid(false);
        repaint();
      }
    });
    yZoomStrategy.addZoomListener(new ZoomListener() {
      public void zoomChanged(ZoomEvent event) {
        drawingCache.setValid(false);
        repaint();
      }
    });

    // Appearance changes alter only colours and which rows are drawn, not positions, so these
    // handlers repaint without invalidating the cache; the general appearanceChanged event does
    // nothing at all.
    appearanceDataModel.addAppearanceListener(new AppearanceDataListener() {
      @Override
      public void appearanceChanged(AppearanceDataEvent event) {
      }

      @Override
      public void appearanceColorChanged(AppearanceDataEvent event) {
        repaint();
      }

      @Override
      public void appearanceSelectionChanged(AppearanceDataEvent event) {
        repaint();
      }

      @Override
      public void appearanceHighlightingChanged(AppearanceDataEvent event) {
        repaint();
      }

      @Override
      public void appearanceVisibilityChanged(AppearanceDataEvent event) {
        repaint();
      }
    });

    // Any other transform change is treated like a resize: the cache is marked invalid and the
    // outer panel is repainted.
    coordinateSystem.addScreenTransformListener(new ScreenTransformListener() {
      @Override
      public void transformChanged(ScreenTransformEvent event) {
        drawingCache.setValid(false);
        SwingHierarchicalParallelView.this.repaint();
      }
    });

    // Probing changes only what is highlighted and labelled, so a repaint is enough.
    this.probeModel.addProbeListener(new ProbeListener() {
      public void probeChanged(ProbeEvent event) {
        repaint();
      }
    });
  }

  /**
   * Paints in a fixed order so later layers cover earlier ones: node boxes, probed boxes, axis
   * lines and labels, the probed axis with its values, and last the data rows.
   */
  @Override
  protected void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;

    // The model's hints are applied before the panel background is painted so the whole paint uses
    // them.
    g2.setRenderingHints(renderingHintsModel.getRenderingHints());

    super.paintComponent(g);

    // Text antialiasing is forced on for labels and values, and the previous setting is put back
    // once all drawing is done.
    Object save = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

    // The cache is rebuilt lazily here, once per paint after any invalidation, rather than in the
    // listeners that invalidate it.
    if (!drawingCache.isValid()) {
      drawingCache.validate();
    }

    // Title metrics come from the bold font even when a label is drawn in the plain background
    // font, so widths and ascents are measured with the bold face.
    titleFontMetrics = getFontMetrics(probedTitleFont);
    valueFontMetrics = getFontMetrics(valueFont);

    drawNode(g2, hierarchicalParallelModel.getDescriptionTree());
    drawProbedNode(g2);

    drawAxis(g2, hierarchicalParallelModel.getDescriptionTree());

    drawProbedAxis(g2);

    // The composite is set only now, so the transparency affects the data rows and not the boxes,
    // axes or labels.
    if (alpha < 1) {
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
    }
    drawValues(g2, hierarchicalParallelModel.getSlicedDescriptionTree(), objectOrderModel);
    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, save);

  }

  /**
   * Fills the box of every non-root node in pre-order, so children are painted over their parents;
   * the root has no box and only recurses into its children.
   */
  private void drawNode(Graphics2D g2,
                        DescriptionNode node) {
    if (!node.isRoot()) {
      NodeView node_description = node.getUserObject();
      int x1 = coordinateSystem.xWorldToScreen(node_description.getBoundingBox().getMinX());
      int x2 = coordinateSystem.xWorldToScreen(node_description.getBoundingBox().getMaxX());
      int y1 = coordinateSystem.yWorldToScreen(node_description.getBoundingBox().getMinY());
      int y2 = coordinateSystem.yWorldToScreen(node_description.getBoundingBox().getMaxY());

      Color fill_color;
      int level = node.getLevel();
      // While probing, every node whose path shares the probed node's top-level ancestor (path
      // index 1) uses the highlighted grey, so the whole probed subtree stands out.
      if (probeModel.isProbing()) {
        DescriptionNode[] this_path = node.getPath();
        DescriptionNode[] probed_path = probeModel.getNode().getPath();
        if (probed_path.length > 1 &&
                this_path.length > 1 &&
                probed_path.length > 0 &&
                this_path[1] == probed_path[1]) {
          fill_color = highlightedNodeColor[level - 1];
        } else {
          fill_color = nodeColor[level - 1];
        }
      } else {
        fill_color = nodeColor[level - 1];
      }

      // The cushion is a cyclic horizontal gradient: edge colour at the left edge, fill at the
      // horizontal middle, then back toward the edge colour. For a fill grey of 200 the edge is
      // 185; a red channel below 15 would give a negative component and the Color constructor
      // would throw.
      if (cushionEffect) {
        int grey_level = fill_color.getRed();
        int edge_grey_level = grey_level - 15;
        Color edge_color =
                new Color(edge_grey_level, edge_grey_level, edge_grey_level);
        GradientPaint paint = new GradientPaint(x1, y1, edge_color,
                (x1 + x2) / 2, y1, fill_color,
                true);
        g2.setPaint(paint);
      } else {
        g2.setColor(fill_color);
      }
      // The inset shifts the top-left corner inward but is subtracted from width and height only
      // once, so the right and bottom edges still reach x2 and y2; neighbouring boxes are thus
      // separated by a gap of inset pixels.
      g2.fillRect(x1 + boundingBoxInset,
              y1 + boundingBoxInset,
              x2 - x1 - boundingBoxInset,
              y2 - y1 - boundingBoxInset);
    }

    // Children are visited in index order, so later siblings paint over earlier ones where they
    // overlap.
    for (int i = 0; i < node.getChildCount(); i++) {
      drawNode(g2, node.getChildAt(i));
    }
  }

  /**
   * Draws the axis lines of every non-root node and, while probing, the labels of related axes,
   * then recurses into the children with the child on the probed path held back until last.
   */
  private void drawAxis(Graphics2D g2,
                        DescriptionNode node) {
    if (!node.isRoot()) {
      NodeView node_description = node.getUserObject();
      int y1_axis = coordinateSystem.yWorldToScreen(node_description.getAxisBoundingBox().getMinY());
      int y2_axis = coordinateSystem.yWorldToScreen(node_description.getAxisBoundingBox().getMaxY());

      // The axis line is drawn for every axis regardless of probing; labels come afterwards and so
      // sit on top of that line.
      for (int i = 0; i < node_description.getNumberOfAxes(); i++) {
        int x = coordinateSystem.xWorldToScreen(node_description.getAxisX(i));

        g2.setColor(axisColor);
        g2.drawLine(x, y1_axis, x, y2_axis);

        // Labels are drawn only for nodes in the probed node's top-level subtree, excluding the
        // probed node itself (drawProbedAxis labels that one) and any node deeper than the probed
        // node.
        if (probeModel.isProbing()) {
          DescriptionNode[] this_path = node.getPath();
          DescriptionNode[] probed_path = probeModel.getNode().getPath();
          if (probed_path.length > 1 && this_path.length > 1) {
            if (this_path[1] == probed_path[1]) {
              if (node != probeModel.getNode() && probed_path.length >= this_path.length) {
                // Safe from index overflow because the length check just above runs first; this
                // tests whether the node is an ancestor of the probed node, i.e. lies on its path
                // at the same depth.
                if (this_path[this_path.length - 1] ==
                        probed_path[this_path.length - 1]) {
                  // An ancestor with a single axis gets its full label in the foreground (-1 turns
                  // off truncation); with several axes each label is truncated to fit its share of
                  // the box.
                  if (node_description.getNumberOfAxes() <= 1) {
                    drawAxisLabel(g2, node_description, i, -1, false);
                  } else {
                    drawAxisLabel(g2, node_description, i, minimumAxisLabelLength, false);
                  }
                } else {
                  // Nodes in the probed subtree that are not ancestors get a truncated label drawn
                  // in the background font and axis colour.
                  drawAxisLabel(g2, node_description, i, minimumAxisLabelLength, true);
                }
              }
            }
          }
        }
      }
    }

    // Finds which child lies on the probed path. For a probed path root, A, B, C: at the root it
    // is A's index, at A it is B's index within A, at B it is C's index; at C the path has no
    // further element and the value stays -1.
    int probedChildIndex = -1;
    if (probeModel.isProbing()) {
      DescriptionNode[] this_path = node.getPath();
      DescriptionNode[] probed_path = probeModel.getNode().getPath();
      if (this_path.length > 1 && probed_path.length > 1) {
        // At the root the path holds only the root, so the first condition would fail; the probed
        // path length check alone decides and index 1 of the probed path is the child to find.
        if (node.isRoot()) {
          probedChildIndex = node.getIndex(probed_path[1]);
        } else if (this_path[1] == probed_path[1]) {
          // The last length condition makes sure the probed path has an element one level below
          // this node before it is read.
          if (this_path.length <= probed_path.length &&
                  this_path[this_path.length - 1] ==
                  probed_path[this_path.length - 1] &&
                  probed_path.length > this_path.length) {
            probedChildIndex = probed_path[this_path.length - 1].getIndex(
                    probed_path[this_path.length]);
          }
        }
      }
    }

    // The child on the probed path is drawn last so its labels end up on top
    for (int i = 0; i < node.getChildCount(); i++) {
      if (i != probedChildIndex) {
        drawAxis(g2, node.getChildAt(i));
      }
    }

    // -1 means no child lies on the probed path, so every child has already been drawn by the loop
    // above.
    if (probedChildIndex >= 0) {
      drawAxis(g2, node.getChildAt(probedChildIndex));
    }
  }

  private void drawProbedNode(Graphics2D g2) {
    if (probeModel.isProbing()) {

      drawProbedBoundingBox(g2, probeModel.getNode());
    }
  }

  /**
   * Fills the boxes along the probed node's path with the probed greys, skipping the root and the
   * top-level node (path indices 0 and 1), so from level 2 down to the probed node itself. The
   * path index equals the node's level, hence the colour index i - 1.
   */
  private void drawProbedBoundingBox(Graphics2D g2, DescriptionNode node) {
    DescriptionNode[] path = node.getPath();
    for (int i = 2; i < path.length; i++) {
      NodeView node_description = path[i].getUserObject();
      int x1 = coordinateSystem.xWorldToScreen(node_description.getBoxX1());
      int x2 = coordinateSystem.xWorldToScreen(node_description.getBoxX2());
      int y1 = coordinateSystem.yWorldToScreen(node_description.getBoxY1());
      int y2 = coordinateSystem.yWorldToScreen(node_description.getBoxY2());
      g2.setColor(probedNodeColor[i - 1]);
      // The +1 makes the fill cover x2 and y2 inclusively, one pixel more each way than drawNode's
      // fill.
      g2.fillRect(x1 + boundingBoxInset, y1 + boundingBoxInset,
              x2 - x1 + 1 - boundingBoxInset, y2 - y1 + 1 - boundingBoxInset);
    }
  }

  /**
   * Draws one axis label centred on its axis and clamped inside the screen; foreground labels sit
   * above the axis top, background labels just below it. A negative data index draws nothing, and
   * a minimum length of zero or less leaves the label uncut.
   */
  private void drawAxisLabel(Graphics2D g2,
                             NodeView nodeDescription,
                             int axisNodeIndex,
                             int minimumStringLength,
                             boolean drawInBackground) {
    int axis_data_index = nodeDescription.getAxesDataIndex(axisNodeIndex);
    if (axis_data_index >= 0) {
      String label = hierarchicalParallelModel.getQuestionName(axis_data_index);
      if (minimumStringLength > 0) {
        int x1 = coordinateSystem.xWorldToScreen(nodeDescription.getBoxX1());
        int x2 = coordinateSystem.xWorldToScreen(nodeDescription.getBoxX2());
        // Each axis gets an equal share of the inset box width. For x1 = 100, x2 = 400, inset 2
        // and three axes the share is (300 - 4) / 3 = 98 pixels.
        int box_width = (x2 - x1 - 2 * boundingBoxInset) / nodeDescription.getNumberOfAxes();
        label = FontHelper.truncateString(label, box_width, minimumStringLength,
                titleFontMetrics);
      }
      // The label is centred on its axis; for an axis at x = 5 and a label 40 pixels wide the
      // start would be -15, which the next check raises to 1.
      if (label.length() > 0) {
        int label_width = titleFontMetrics.stringWidth(label);
        int x = coordinateSystem.xWorldToScreen(nodeDescription.getAxisX(axisNodeIndex));
        int x_position = x - label_width / 2;
        if (x_position < 1) {
          x_position = 1;
        }
        // The right-edge clamp runs after the left one, so for a label wider than the screen it
        // decides the final position, which may be negative.
        if (x_position + label_width >= coordinateSystem.getScreenWidth()) {
          x_position = coordinateSystem.getScreenWidth() - 1 - label_width;
        }
        int y1 = coordinateSystem.yWorldToScreen(nodeDescription.getAxisY1());
        int y_position;
        // A y position is a text baseline: a background label hangs below the axis top by the
        // spacing plus the ascent, while a foreground label's baseline sits the spacing above the
        // axis top.
        if (drawInBackground) {
          y_position = y1 + verticalAxisLabelSpacing + titleFontMetrics.getAscent();
        } else {
          y_position = y1 - verticalAxisLabelSpacing;
        }
        // Keeps the top of the glyphs from going above the panel's top edge by lowering the
        // baseline to exactly the ascent.
        if (y_position - titleFontMetrics.getAscent() < 0) {
          y_position = titleFontMetrics.getAscent();
        }
        // The font and colour are set here on every call because callers leave the graphics state
        // in whatever font and colour they last used.
        if (drawInBackground) {
          g2.setFont(backgroundTitleFont);
          g2.setColor(axisColor);
        } else {
          g2.setFont(probedTitleFont);
          g2.setColor(labelColor);
        }
        g2.drawString(label, x_position, y_position);
      }
    }
  }

  /**
   * Redraws the probed axis in black with its full label, then prints below it the raw values of
   * that axis for the selected visible rows of the selected appearance node.
   */
  private void drawProbedAxis(Graphics2D g2) {
    if (probeModel.isProbing()) {

      NodeView node_description = probeModel.getNodeDescription();
      int axis_data_index = node_description.getAxesDataIndex(probeModel.getAxisNodeIndex());

      int x = coordinateSystem.xWorldToScreen(node_description.getAxisX(probeModel.getAxisNodeIndex()));
      int y1 = coordinateSystem.yWorldToScreen(node_description.getAxisY1());
      int y2 = coordinateSystem.yWorldToScreen(node_description.getAxisY2());
      g2.setColor(Color.black);
      g2.drawLine(x, y1, x, y2);
      drawAxisLabel(g2, node_description, probeModel.getAxisNodeIndex(), -1, false);

      g2.setFont(valueFont);

      StringBuffer concatenated_string = new StringBuffer();

      boolean is_first = true;
      int number_of_available_values = 0;

      // Walks every appearance node and keeps the last visible selected one, which in
      // bottom-to-top order is the topmost; only that node's rows are listed.
      Iterator iterator = objectOrderModel.iteratorBottomToTop();
      AppearanceNode selectedNode = null;
      while (iterator.hasNext()) {
        AppearanceNode appearanceNode = (AppearanceNode) iterator.next();
        if (appearanceNode.isVisible()) {
          if (appearanceNode.isSelected()) {
            selectedNode = appearanceNode;
          }
        }
      }

      if (selectedNode != null) {
        NodeModel nodeModel = selectedNode.getNodeModel();
        int selectedCount = 0;

        for (int i = 0; i < nodeModel.getIndexCount(); i++) {
          int row = nodeModel.getIndex(i);
          // Negative row indices are skipped; the rest must be both visible and selected to
          // contribute a value.
          if (row >= 0 && appearanceDataModel.isVisible(row) && appearanceDataModel.isSelected(row)) {
            String value_string;
            // Values are joined with " / " in row order; for values 3.5, missing and 2 without a
            // format the text is "3.5 / --- / 2.0".
            if (axis_data_index >= 0 && hierarchicalParallelModel.isAvailable(axis_data_index, row)) {
              double rawValue = hierarchicalParallelModel.getRawValue(axis_data_index, row);
              if (rawDecimalFormat != null) {
                value_string = rawDecimalFormat.format(rawValue);
              } else {
                value_string = String.valueOf(rawValue);
              }
              number_of_available_values++;
            } else {
              value_string = "---";
            }
            if (is_first) {
              is_first = false;
            } else {
              concatenated_string.append(" / ");
            }
            concatenated_string.append(value_string);
          }
        }
      }


      // Nothing is printed when every listed value is missing, even though the string then holds
      // only dashes.
      if (number_of_available_values > 0 &&
              concatenated_string.length() > 0) {
        String string = concatenated_string.toString();
        int string_width = valueFontMetrics.stringWidth(string);
        int x_position = x - string_width / 2;
        if (x_position < 1) {
          x_position = 1;
        }
        if (x_position + string_width >= coordinateSystem.getScreenWidth()) {
          x_position = coordinateSystem.getScreenWidth() - 1 - string_width;
        }
        // The baseline sits below the axis bottom by the spacing plus the ascent; if that passes
        // the bottom edge, it is moved up so the descent ends at the panel's bottom edge.
        int y_position = y2 + valueFontMetrics.getAscent() + verticalAxisLabelSpacing;
        if (y_position > coordinateSystem.getScreenHeight() - 1) {
          y_position = coordinateSystem.getScreenHeight() - valueFontMetrics.getDescent();
        }
        g2.drawString(string, x_position, y_position);
      }
    }
  }

  /**
   * Draws the data rows across all levels below the root: first the unselected rows of each
   * visible unselected appearance node, in bottom-to-top order, then the selected rows of the last
   * visible selected node so they stay on top. That node's unselected rows are not drawn at all.
   */
  private void drawValues(Graphics2D g2,
                          SlicedTree slicedLayoutTree,
                          ObjectOrderModel objectOrderModel) {

    Iterator iterator = objectOrderModel.iteratorBottomToTop();
    AppearanceNode selectedNode = null;
    while (iterator.hasNext()) {
      AppearanceNode appearanceNode = (AppearanceNode) iterator.next();
      if (appearanceNode.isVisible()) {
        if (appearanceNode.isSelected()) {
          selectedNode = appearanceNode;
        } else {
          // This branch only handles appearance nodes that are not themselves selected; visible
          // highlighted rows are counted first so each can be given its own palette shift.
          NodeModel nodeModel = appearanceNode.getNodeModel();
          int coloredCount = 0;
          int selectedCount = 0;
          for (int i = 0; i < nodeModel.getIndexCount(); i++) {
            int row = nodeModel.getIndex(i);
            if (appearanceDataModel.isVisible(row)) {
              if (appearanceDataModel.isSelected(row)) {
                selectedCount++;
              }
              if (appearanceDataModel.isHighlighted(row)) {
                coloredCount++;
              }
            }
          }

          // The shift counts down from one below the number of visible highlighted rows as each
          // highlighted row is drawn, so three such rows get shifts 2, 1 and 0 in index order.
          int shift = coloredCount - 1;
          for (int i = 0; i < nodeModel.getIndexCount(); i++) {
            int row = nodeModel.getIndex(i);
            if (appearanceDataModel.isVisible(row) && !appearanceDataModel.isSelected(row)) {
              if (appearanceDataModel.isHighlighted(row)) {
                g2.setColor(paletteModel.getDerivedColor(appearanceDataModel.getColor(row), shift).getNativeColor());
                g2.setStroke(highlightedStroke);
                // Antialiasing is switched on only for highlighted and selected rows and restored
                // after each row, so ghosted rows are drawn with whatever the model's hints set.
                Object save = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                shift--;
                for (int level = 1; level < slicedLayoutTree.getNumberOfLevels(); level++) {
                  drawRow(slicedLayoutTree, level, row, missingValueStubWidth, g2);
                }
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, save);
              } else if (showGhosted) {
                g2.setColor(ghostedColor);
                g2.setStroke(ghostedStroke);

                for (int level = 1; level < slicedLayoutTree.getNumberOfLevels(); level++) {
                  drawRow(slicedLayoutTree, level, row, missingValueStubWidth, g2);
                }
              }
            }
          }
        }
      }
    }


    // Selected rows are drawn last so they stay on top
    if (selectedNode != null) {
      NodeModel nodeModel = selectedNode.getNodeModel();
      int selectedCount = 0;
      for (int i = 0; i < nodeModel.getIndexCount(); i++) {
        int row = nodeModel.getIndex(i);
        if (appearanceDataModel.isVisible(row) && appearanceDataModel.isSelected(row)) {
          selectedCount++;
        }
      }

      // As with highlighted rows, the selection shift counts down from one below the number of
      // visible selected rows, giving each selected row its own derived selection colour.
      int shift = selectedCount - 1;
      for (int i = 0; i < nodeModel.getIndexCount(); i++) {
        int row = nodeModel.getIndex(i);
        if (appearanceDataModel.isVisible(row)) {

          if (appearanceDataModel.isSelected(row)) {
            g2.setColor(paletteModel.getDerivedSelectionColor(shift).getNativeColor());
            g2.setStroke(selectedStroke);
            Object save = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            for (int level = 1; level < slicedLayoutTree.getNumberOfLevels(); level++) {
              drawRow(slicedLayoutTree, level, row, missingValueStubWidth, g2);
            }
            shift--;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, save);
          }
        }
      }
    }

  }

  /**
   * Draws one row as a polyline across the axes of one level, reading positions from the drawing
   * cache. A missing value breaks the line, and each available value next to a missing one gets a
   * horizontal stub of the given width on that side.
   */
  private void drawRow(SlicedTree slicedLayoutTree, int level, int row, int missingValueStubWidth, Graphics2D g2) {
    int number_of_axes = slicedLayoutTree.getNumberOfAxes(level);
    // Starting as true means the first axis never gets a left stub.
    boolean is_previous_available = true;
    boolean is_this_available = hierarchicalParallelModel.isAvailable(
            slicedLayoutTree.getAxisDataIndex(level, 0), row);
    int x1;
    int y1;
    // For a missing value the coordinates are placeholders; no segment is drawn from a missing
    // point.
    if (is_this_available) {
      x1 = drawingCache.getX(level, 0);
      y1 = drawingCache.getY(level, 0, row);
    } else {
      x1 = -1;
      y1 = -1;
    }

    // Trace with values on axes 0, 1 and 3 but not 2: a line from 0 to 1, a right stub after 1,
    // nothing at 2, a left stub before 3, and a right stub after 3 because the last axis never has
    // a next value.
    for (int index = 0; index < number_of_axes; index++) {
      boolean is_next_available = (index < number_of_axes - 1)
              && hierarchicalParallelModel.isAvailable(
              slicedLayoutTree.getAxisDataIndex(level, index + 1), row);
      int x2, y2;
      if (is_next_available) {
        x2 = drawingCache.getX(level, index + 1);
        y2 = drawingCache.getY(level, index + 1, row);
      } else {
        // A missing or absent next value turns the segment into a flat stub to the right of the
        // current point.
        x2 = x1 + missingValueStubWidth;
        y2 = y1;
      }
      if (is_this_available) {
        if (!is_previous_available) {
          g2.drawLine(x1 - missingValueStubWidth, y1, x1, y1);
        }
        g2.drawLine(x1, y1, x2, y2);
      }
      // The availability flags and end point slide one axis forward, so each value's availability
      // is looked up only once.
      is_previous_available = is_this_available;
      is_this_available = is_next_available;
      x1 = x2;
      y1 = y2;
    }
  }

  @Override
  public ZoomingTwoDScreenTransform getCoordinateSystem() {
    return coordinateSystem;
  }

  /**
   * Converts the mouse to world coordinates, finds the deepest node whose box contains it, and
   * stores on that node which of its axes the mouse is over.
   */
  @Override
  public DescriptionNode getClosestNode(int mouseX, int mouseY) {

    double world_x = coordinateSystem.xScreenToWorld(mouseX);
    double world_y = coordinateSystem.yScreenToWorld(mouseY);

    DescriptionNode root = hierarchicalParallelModel.getDescriptionTree();

    // Falls back to the root when no top-level box contains the point.
    DescriptionNode container = getContainer(root, world_x, world_y);

    NodeView container_description = container.getUserObject();
    int axis_offset;
    if (container_description.getNumberOfAxes() <= 1) {
      axis_offset = 0;
    } else {
      // The box is split into equal slots, one per axis, and the cast truncates. For a box from
      // 0.2 to 0.6, x = 0.5 and three axes: 0.3 / 0.4 = 0.75, and 0.75 / (1/3) = 2.25, giving axis
      // 2.
      double normalized_offset = (world_x - container_description.getBoxX1()) /
              (container_description.getBoxX2() - container_description.getBoxX1());
      axis_offset = (int) (normalized_offset / (1.0 / container_description.getNumberOfAxes()));
    }
    // Unlike getClosestAxisNodeIndex, this stores the offset on the node as a side effect.
    container_description.setProbedAxisOffset(axis_offset);

    return container;
  }

  /**
   * Descends through the first child at each level whose box contains the point, so overlapping
   * siblings resolve to the lower index, and returns the deepest such node.
   */
  private static DescriptionNode getContainer(DescriptionNode node,
                                              double x,
                                              double y) {
    for (int i = 0; i < node.getChildCount(); i++) {
      DescriptionNode child = node.getChildAt(i);
      NodeView child_description = child.getUserObject();
      if (child_description.isInside(x, y)) {
        return getContainer(child, x, y);
      }
    }
    return node;
  }

  /**
   * Same equal-slot computation as in getClosestNode, but returns the axis index without storing
   * it; a node with at most one axis always gives 0.
   */
  @Override
  public int getClosestAxisNodeIndex(DescriptionNode containerNode, int mouseX) {
    double world_x = coordinateSystem.xScreenToWorld(mouseX);

    int axis_node_index;
    NodeView container_description = containerNode.getUserObject();
    if (container_description.getNumberOfAxes() <= 1) {
      axis_node_index = 0;
    } else {
      double normalized_offset = (world_x - container_description.getBoxX1()) /
              (container_description.getBoxX2() - container_description.getBoxX1());
      axis_node_index = (int) (normalized_offset / (1.0 / container_description.getNumberOfAxes()));
    }
    return axis_node_index;
  }

  /**
   * Finds the row whose line segment, between the node's probed axis and its neighbour on the
   * mouse's side, passes nearest the mouse, or -1 if there is no such neighbour or no row
   * qualifies.
   */
  @Override
  public int getClosestLine(DescriptionNode containerNode, int mouseX, int mouseY,
                            boolean scanHighlightedOnly) {

    SlicedTree sliced_tree = hierarchicalParallelModel.getSlicedDescriptionTree();

    int level = containerNode.getLevel();

    NodeView closest_node_description =
            containerNode.getUserObject();

    double closest_axis_x_world = closest_node_description.getAxisX(
            closest_node_description.getProbedAxisNodeIndex());
    int closest_axis_x_screen = coordinateSystem.xWorldToScreen(closest_axis_x_world);
    // Converts the node's own axis index into the axis's position across the whole level, which is
    // how the drawing cache and the sliced tree index axes.
    int closest_axis_level_index = sliced_tree.getAxisLevelIndex(
            level, containerNode, closest_node_description.getProbedAxisNodeIndex());

    int axis1_level_index, axis2_level_index;
    int axis1_x_screen, axis2_x_screen;

    // Left of the probed axis the segment runs to the previous axis, otherwise to the next one;
    // there is no segment left of the level's first axis or right of its last.
    if (mouseX < closest_axis_x_screen) {
      if (closest_axis_level_index <= 0) {
        return -1;
      }
      axis1_level_index = closest_axis_level_index - 1;
      axis2_level_index = closest_axis_level_index;
      axis1_x_screen = drawingCache.getX(level, axis1_level_index);
      axis2_x_screen = closest_axis_x_screen;
    } else {
      if (closest_axis_level_index >= (sliced_tree.getNumberOfAxes(level) - 1)) {
        return -1;
      }
      axis1_level_index = closest_axis_level_index;
      axis2_level_index = closest_axis_level_index + 1;
      axis1_x_screen = closest_axis_x_screen;
      axis2_x_screen = drawingCache.getX(level, axis2_level_index);
    }

    // Only a negative probed level index on the right-hand branch can reach here with a negative
    // axis index; that case returns -1.
    if (axis1_level_index >= 0 && axis2_level_index >= 0) {
      int axis1_data_index = sliced_tree.getAxisDataIndex(
              level, axis1_level_index);
      int axis2_data_index = sliced_tree.getAxisDataIndex(
              level, axis2_level_index);

      double min_distance = Double.MAX_VALUE;
      int closest_row = -1;
      Iterator iterator = objectOrderModel.iteratorBottomToTop();
      while (iterator.hasNext()) {
        AppearanceNode appearanceNode = (AppearanceNode) iterator.next();
        if (appearanceNode.isVisible()) {
          NodeModel nodeModel = appearanceNode.getNodeModel();
          for (int i = 0; i < nodeModel.getIndexCount(); i++) {
            int row = nodeModel.getIndex(i);
            // When scanHighlightedOnly is set, only highlighted rows are considered; rows missing
            // a value on either axis have no segment and are skipped.
            if (appearanceDataModel.isVisible(row) && (!scanHighlightedOnly || appearanceDataModel.isHighlighted(row))) {
              if (hierarchicalParallelModel.isAvailable(axis1_data_index, row) &&
                      hierarchicalParallelModel.isAvailable(axis2_data_index, row)) {
                int axis1_y_screen = drawingCache.getY(level, axis1_level_index, row);
                int axis2_y_screen = drawingCache.getY(level, axis2_level_index, row);

                double distance = getDistance(mouseX, mouseY,
                        axis1_x_screen, axis1_y_screen, axis2_x_screen, axis2_y_screen);
                // The comparison is strict, so on equal distance the first row found in
                // bottom-to-top order is kept.
                if (distance < min_distance) {
                  min_distance = distance;
                  closest_row = row;
                }
              }
            }
          }
        }
      }
      return closest_row;
    } else {
      return -1;
    }
  }

  /**
   * Returns the perpendicular distance from point p to the infinite line through p0 and p1, not to
   * the segment between them.
   */
  private static double getDistance(int px, int py,
                                    int p0x, int p0y,
                                    int p1x, int p1y) {
    // The cross product of p - p0 and p1 - p equals that of p - p0 and p1 - p0. For p0 = (0,0), p1
    // = (10,0) and p = (5,3): |5 * (-3) - 3 * 5| = 30, divided by a length of 10 gives 3.
    int cross = Math.abs(
            (px - p0x) * (p1y - py) - (py - p0y) * (p1x - px)
    );
    int dx = p1x - p0x;
    int dy = p1y - p0y;
    int xsq = dx * dx;
    int ysq = dy * dy;
    // When p0 and p1 coincide the length is zero, so the result is infinite or NaN and such a row
    // never beats the current minimum in getClosestLine.
    double dist = Math.sqrt(xsq + ysq);
    return cross / dist;
  }

  /**
   * Returns the index of the first top-level node whose box contains the mouse point, or -1 when
   * none does.
   */
  public int getTopLevelIndex(int mouseX, int mouseY) {
    double world_x = coordinateSystem.xScreenToWorld(mouseX);
    double world_y = coordinateSystem.yScreenToWorld(mouseY);


    SlicedTree sliced_tree = hierarchicalParallelModel.getSlicedDescriptionTree();

    for (int i = 0; i < sliced_tree.getNumberOfNodes(1); i++) {
      if (sliced_tree.getNodeDescription(1, i).isInside(world_x, world_y)) {
        return i;
      }
    }

    return -1;
  }

  public Color getSelectionColor() {
    return selectionColor;
  }

  public void setSelectionColor(Color selectionColor) {
    this.selectionColor = selectionColor;
  }

  /**
   * Takes effect on the next paint and applies only to the data rows.
   */
  public void setAlpha(float alpha) {
    this.alpha = alpha;
    repaint();
  }

  /**
   * Repaints only when the value actually changes.
   */
  public void setShowGhosted(boolean showGhosted) {
    if (this.showGhosted != showGhosted) {
      this.showGhosted = showGhosted;
      repaint();
    }
  }

  /**
   * Reads every appearance setting and rebuilds the strokes, colours and per-level grey tables; it
   * runs in the constructor and again on every properties change. Each value must be stored with
   * the type it is cast to, and a missing numeric value throws when unboxed.
   */
  private void updateProperties(PropertiesModel propertiesModel) {
    this.variableFontSize = (Float) propertiesModel.getValue(
            "appearance.variableFontSize");
    this.highlightedStroke = new BasicStroke(((Float)
            propertiesModel.getValue("appearance.highlightedStrokeWidth"))
            .floatValue());
    this.ghostedStroke = new BasicStroke(((Float)
            propertiesModel.getValue("appearance.ghostedStrokeWidth"))
            .floatValue());
    this.selectedStroke = new BasicStroke(((Float)
            propertiesModel.getValue("appearance.selectedStrokeWidth"))
            .floatValue());
    this.selectionColor = propertiesModel.getColor("appearance.backgroundSelectionColor");
    this.labelColor = propertiesModel.getColor("appearance.labelColor");
    this.probingColor = propertiesModel.getColor("appearance.probingColor");
    this.ghostedColor = propertiesModel.getColor("appearance.ghostedColor");
    this.axisColor = propertiesModel.getColor("appearance.axisColor");
    this.missingValueStubWidth = (Integer)
            propertiesModel.getValue("appearance.missingValueStubWidth");
    this.boundingBoxInset = (Integer)
            propertiesModel.getValue("appearance.boundingBoxInset");
    this.minimumAxisLabelLength = (Integer)
            propertiesModel.getValue("appearance.minimumAxisLabelLength");
    this.verticalAxisLabelSpacing = (Integer)
            propertiesModel.getValue("appearance.verticalAxisLabelSpacing");

    // The tables leave out the root, so a tree with n levels needs n - 1 entries.
    int n_levels = hierarchicalParallelModel.getSlicedDescriptionTree().getNumberOfLevels();
    this.nodeColor = new Color[n_levels - 1];
    this.highlightedNodeColor = new Color[n_levels - 1];
    this.probedNodeColor = new Color[n_levels - 1];
    int node_color_grey_level = (Integer) propertiesModel.getValue(
            "appearance.nodeColorGreyLevel");
    int node_color_step_size = (Integer) propertiesModel.getValue(
            "appearance.nodeColorStepSize");
    int highlighted_node_color_grey_level = (Integer) propertiesModel.getValue(
            "appearance.highlightedNodeColorGreyLevel");
    int highlighted_node_color_step_size = (Integer) propertiesModel.getValue(
            "appearance.highlightedNodeColorStepSize");
    int probed_node_color_grey_level = (Integer) propertiesModel.getValue(
            "appearance.probedNodeColorGreyLevel");
    int probed_node_color_step_size = (Integer) propertiesModel.getValue(
            "appearance.probedNodeColorStepSize");
    // Fills from the deepest level upward, darkening by the step each time. With four levels, grey
    // 230 and step 10: level 3 gets 230, level 2 gets 220 and level 1 gets 210. A result outside 0
    // to 255 makes the Color constructor throw.
    for (int i = 0; i < n_levels - 1; i++) {
      int level = node_color_grey_level - i * node_color_step_size;
      nodeColor[n_levels - 2 - i] = new Color(level, level, level);
      level = highlighted_node_color_grey_level -
              i * highlighted_node_color_step_size;
      highlightedNodeColor[n_levels - 2 - i] = new Color(level, level, level);
      level = probed_node_color_grey_level - i * probed_node_color_step_size;
      probedNodeColor[n_levels - 2 - i] = new Color(level, level, level);
    }

    this.cushionEffect = (Boolean) propertiesModel.getValue(
            "appearance.cushionEffect");
    // A missing pattern falls back to plain number output; a malformed pattern makes DecimalFormat
    // throw.
    String value = (String) propertiesModel.getValue("appearance.rawDecimalFormat");
    if (value != null) {
      rawDecimalFormat = new DecimalFormat(value);
    } else {
      rawDecimalFormat = null;
    }
  }

  public CPCanvas<JComponent> getCanvas() {
    return null;
  }

  public void setStyleClass(String... styleClasses) {
    AbstractSwingComponent.setStyleClass(this, styleClasses);
  }


  /**
   * The panel itself is the native Swing component.
   */
  @Override
  public JComponent getNativeComponent() {
    return this;
  }
}
