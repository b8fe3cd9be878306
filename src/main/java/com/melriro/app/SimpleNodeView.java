/*
 * Lays out one node of the variables tree in world coordinates, with one axis per index of its
 * NodeModel. setBoundingBoxAndAxesX fixes the box and the axis x positions together, while
 * setAxisHeight sets the vertical axis span on its own. The probed slot is plain state that is
 * stored and read back unchanged.
 */
package com.melriro.app;

import com.daltevex.database.multidim.NodeModel;

import java.awt.geom.Rectangle2D;

/**
 * {@link NodeView} of a {@link NodeModel}: one axis per index of the node.
 */
public class SimpleNodeView implements NodeView {

  private final NodeModel nodeModel;
  /**
   * Starts as an empty box at the origin, so the box getters return 0 and isInside is false until
   * setBoundingBoxAndAxesX runs.
   */
  private Rectangle2D boundingBox = new Rectangle2D.Double();
  private double axisY1;
  private double axisY2;
  /**
   * Sized once from the node's index count, so the number of axes never changes after
   * construction.
   */
  private final double[] axisX;
  private int probedAxisNodeIndex;

  public SimpleNodeView(NodeModel nodeModel) {
    this.nodeModel = nodeModel;
    this.axisX = new double[nodeModel.getIndexCount()];
  }

  public String getName() {
    // String.valueOf turns a null name into the text "null".
    return String.valueOf(nodeModel.getName());
  }

  public Rectangle2D getBoundingBox() {
    return boundingBox;
  }

  public Rectangle2D getAxisBoundingBox() {
    // Built fresh on each call, with its x extent from the box and its y extent from
    // setAxisHeight.
    return new Rectangle2D.Double(getBoxX1(), axisY1, getBoxX2() - getBoxX1(), axisY2 - axisY1);
  }

  public void setBoundingBoxAndAxesX(double boxX1, double boxX2, double boxY1, double boxY2) {
    boundingBox = new Rectangle2D.Double(boxX1, boxY1, boxX2 - boxX1, boxY2 - boxY1);
    // Example: a box from 0.2 to 0.8 with three axes gives slots of 0.2, which places the axes at
    // 0.3, 0.5 and 0.7.
    double slot = (boxX2 - boxX1) / axisX.length;
    for (int i = 0; i < axisX.length; i++) {
      axisX[i] = boxX1 + (i + 0.5) * slot;
    }
  }

  public void setAxisHeight(double axisY1, double axisY2) {
    this.axisY1 = axisY1;
    this.axisY2 = axisY2;
  }

  public double getBoxX1() {
    return boundingBox.getMinX();
  }

  public double getBoxX2() {
    return boundingBox.getMaxX();
  }

  public double getBoxY1() {
    return boundingBox.getMinY();
  }

  public double getBoxY2() {
    return boundingBox.getMaxY();
  }

  public double getAxisY1() {
    return axisY1;
  }

  public double getAxisY2() {
    return axisY2;
  }

  public int getNumberOfAxes() {
    return axisX.length;
  }

  public double getAxisX(int axisNodeIndex) {
    return axisX[axisNodeIndex];
  }

  public int getAxesDataIndex(int axisNodeIndex) {
    return nodeModel.getIndex(axisNodeIndex);
  }

  public boolean isInside(double x, double y) {
    // Follows Rectangle2D.contains, so points on the right or bottom edge count as outside.
    return boundingBox.contains(x, y);
  }

  public void setProbedAxisOffset(int axisOffset) {
    this.probedAxisNodeIndex = axisOffset;
  }

  public int getProbedAxisNodeIndex() {
    return probedAxisNodeIndex;
  }
}
