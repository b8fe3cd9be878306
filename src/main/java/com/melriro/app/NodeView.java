package com.melriro.app;

import java.awt.geom.Rectangle2D;

/**
 * Layout of one node of the variables tree in world coordinates ([0,1] in x and y,
 * y growing downwards): its box and its axes, one per data column of the node.
 */
public interface NodeView {

  String getName();

  Rectangle2D getBoundingBox();

  /**
   * @return the box spanned by the axes: the node's box in x, axisY1..axisY2 in y.
   */
  Rectangle2D getAxisBoundingBox();

  /**
   * Sets the box and places the axes centred in equal slots across it.
   */
  void setBoundingBoxAndAxesX(double boxX1, double boxX2, double boxY1, double boxY2);

  /**
   * The axes' vertical span is kept apart from the box; getAxisBoundingBox joins it with the box's
   * x range.
   */
  void setAxisHeight(double axisY1, double axisY2);

  double getBoxX1();

  double getBoxX2();

  double getBoxY1();

  double getBoxY2();

  double getAxisY1();

  double getAxisY2();

  int getNumberOfAxes();

  double getAxisX(int axisNodeIndex);

  /**
   * @return the data column of an axis (-1 for none).
   */
  int getAxesDataIndex(int axisNodeIndex);

  /**
   * Tests the whole box in world coordinates, not only the axis span.
   */
  boolean isInside(double x, double y);

  /**
   * Remembers the axis slot last probed in this node.
   */
  void setProbedAxisOffset(int axisOffset);

  /**
   * Returns the slot last given to setProbedAxisOffset.
   */
  int getProbedAxisNodeIndex();
}
