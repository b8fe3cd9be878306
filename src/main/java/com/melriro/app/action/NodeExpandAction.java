package com.melriro.app.action;

import com.daltevex.application.properties.DocumentBasedApplicationProperties;
import com.daltevex.common.command.UICommand;
import com.melriro.app.HierarchicalParallelModel;
import com.melriro.app.HierarchicalParallelView;
import com.melriro.app.NodeView;
import com.melriro.app.interpolation.InterpolatorFactory;
import com.melriro.app.lens.LensButtonModel;
import com.melriro.app.lens.LensHeaderModel;
import com.melriro.app.tree.DescriptionNode;

/**
 * Expands one node with both lenses: its box in x and its level band in y, with the
 * zoom widths of the index and level expansions. No node (or the root) collapses both.
 */
public class NodeExpandAction implements UICommand {

  private final LensHeaderModel bands;
  private final ZoomAnimation xAnimation;
  private final ZoomAnimation yAnimation;
  private final double xZoomWidth;
  private final double yZoomWidth;
  private DescriptionNode node;

  public NodeExpandAction(InterpolatorFactory factory, HierarchicalParallelView<?> view,
                          HierarchicalParallelModel model, DocumentBasedApplicationProperties properties) {
    this.bands = new LensHeaderModel(model.getSlicedDescriptionTree(), 2, null);
    this.xAnimation = new ZoomAnimation(factory, view.getCoordinateSystem().getXZoomStrategy());
    this.yAnimation = new ZoomAnimation(factory, view.getCoordinateSystem().getYZoomStrategy());
    // Uses the same properties as IndexExpandAction and LevelExpandAction, so one setting changes
    // all of them.
    this.xZoomWidth = Double.parseDouble(properties.getProperty("action.indexexpand.zoomWidth"));
    this.yZoomWidth = Double.parseDouble(properties.getProperty("action.levelexpand.zoomWidth"));
  }

  /**
   * @param node the node to expand, or null for none
   */
  public void setNode(DescriptionNode node) {
    this.node = node;
  }

  @Override
  public String getName() {
    return "Expand Node";
  }

  @Override
  public void execute(Object source) {
    // The root has no band, since band i covers level i + 1, so it collapses both lenses instead.
    if (node != null && !node.isRoot()) {
      NodeView nodeView = node.getUserObject();
      // Level 1 maps to band 0.
      LensButtonModel band = bands.getButton(node.getLevel() - 1);
      // Both lenses animate at once; each ZoomAnimation cancels only its own running animation.
      xAnimation.expand(nodeView.getBoxX1(), nodeView.getBoxX2(), xZoomWidth);
      yAnimation.expand(band.getY1(), band.getY2(), yZoomWidth);
    } else {
      xAnimation.collapse();
      yAnimation.collapse();
    }
  }
}
