package com.melriro.app;

import com.daltevex.transform.twod.ZoomingTwoDScreenTransform;
import com.melriro.app.tree.DescriptionNode;

/**
 * View of a hierarchical parallel coordinates plot.
 *
 * @param <C> the native component type.
 */
public interface HierarchicalParallelView<C> {

  /**
   * @return the world-to-screen transform, with its x and y lens zooms.
   */
  ZoomingTwoDScreenTransform getCoordinateSystem();

  /**
   * Finds the deepest node whose box holds the point and remembers on its
   * {@link NodeView} the axis slot under the point.
   */
  DescriptionNode getClosestNode(int mouseX, int mouseY);

  /**
   * Axis slot of containerNode nearest the screen x, usable as the index of NodeView.getAxisX.
   */
  int getClosestAxisNodeIndex(DescriptionNode containerNode, int mouseX);

  /**
   * @return the row whose line passes closest to the point, or -1.
   */
  int getClosestLine(DescriptionNode containerNode, int mouseX, int mouseY,
                     boolean scanHighlightedOnly);

  /**
   * @return the index of the top-level node under the point, or -1.
   */
  int getTopLevelIndex(int mouseX, int mouseY);

  /**
   * GhostingToggleAction sets this and starts with ghosted lines shown.
   */
  void setShowGhosted(boolean showGhosted);

  /**
   * 1 draws the lines opaque; AlphablendingToggleAction passes 0.5 while selected.
   */
  void setAlpha(float alpha);

  C getNativeComponent();
}
