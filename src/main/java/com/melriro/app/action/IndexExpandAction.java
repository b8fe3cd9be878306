package com.melriro.app.action;

import com.daltevex.application.properties.DocumentBasedApplicationProperties;
import com.daltevex.common.command.UICommand;
import com.melriro.app.HierarchicalParallelModel;
import com.melriro.app.HierarchicalParallelView;
import com.melriro.app.NodeView;
import com.melriro.app.interpolation.InterpolatorFactory;

/**
 * Expands one top-level node (a button of the horizontal lens header) with the x lens,
 * so that it takes "action.indexexpand.zoomWidth" of the width; index -1 collapses.
 */
public class IndexExpandAction implements UICommand {

  private final HierarchicalParallelModel model;
  private final ZoomAnimation animation;
  private final double zoomWidth;
  private int index = -1;

  public IndexExpandAction(InterpolatorFactory factory, HierarchicalParallelView<?> view,
                           HierarchicalParallelModel model, DocumentBasedApplicationProperties properties) {
    this.model = model;
    // Only the x lens is driven; LevelExpandAction drives the y lens.
    this.animation = new ZoomAnimation(factory, view.getCoordinateSystem().getXZoomStrategy());
    // Parsed once; a missing or non-numeric property makes the constructor throw.
    this.zoomWidth = Double.parseDouble(properties.getProperty("action.indexexpand.zoomWidth"));
  }

  /**
   * @param index the top-level node to expand, or -1 for none
   */
  public void setIndex(int index) {
    this.index = index;
  }

  public int getIndex() {
    return index;
  }

  @Override
  public String getName() {
    return "Expand Group";
  }

  @Override
  public void execute(Object source) {
    // Level 1 holds the top-level nodes. Any index out of range, -1 included, collapses instead of
    // failing.
    if (index >= 0 && index < model.getSlicedDescriptionTree().getNumberOfNodes(1)) {
      NodeView node = model.getSlicedDescriptionTree().getNodeDescription(1, index);
      animation.expand(node.getBoxX1(), node.getBoxX2(), zoomWidth);
    } else {
      animation.collapse();
    }
  }
}
