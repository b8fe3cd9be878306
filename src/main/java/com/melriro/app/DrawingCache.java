package com.melriro.app;

import com.daltevex.transform.twod.ZoomingTwoDScreenTransform;
import com.melriro.app.appearance.AppearanceDataModel;

/**
 * Screen positions of the axes of every level of a {@link SlicedTree} and of every row's
 * value on them. Invalidated when the transform changes; computed again on demand.
 */
public class DrawingCache {

  private final HierarchicalParallelModel model;
  private final SlicedTree slicedTree;
  private final AppearanceDataModel appearanceDataModel;
  private final ZoomingTwoDScreenTransform coordinateSystem;

  /**
   * Written from the zoom thread and read while drawing, hence volatile.
   */
  private volatile boolean valid;
  /**
   * x[level][axis] is a screen x and y[level][axis][row] a screen y. Axis indices run across all
   * nodes of a level.
   */
  private int[][] x;
  private int[][][] y;

  public DrawingCache(HierarchicalParallelModel model,
                      SlicedTree slicedTree,
                      AppearanceDataModel appearanceDataModel,
                      ZoomingTwoDScreenTransform coordinateSystem) {
    this.model = model;
    this.slicedTree = slicedTree;
    this.appearanceDataModel = appearanceDataModel;
    this.coordinateSystem = coordinateSystem;
  }

  public void setValid(boolean valid) {
    this.valid = valid;
  }

  public boolean isValid() {
    return valid;
  }

  /**
   * Computes all positions for the current transform. The cache counts as valid from the
   * start, so an invalidation that comes in meanwhile (zoom thread) is not lost.
   */
  public void validate() {
    valid = true;
    // The rows cached are the appearance model's colour count. getY with a row at or past it
    // throws ArrayIndexOutOfBoundsException.
    int rows = appearanceDataModel.getColorCount();
    int levels = slicedTree.getNumberOfLevels();
    int[][] newX = new int[levels][];
    int[][][] newY = new int[levels][][];
    for (int level = 0; level < levels; level++) {
      newX[level] = new int[slicedTree.getNumberOfAxes(level)];
      newY[level] = new int[newX[level].length][rows];
      // axis counts across all nodes of the level, so the nodes' axes together must not exceed
      // getNumberOfAxes(level).
      int axis = 0;
      for (int n = 0; n < slicedTree.getNumberOfNodes(level); n++) {
        NodeView nodeView = slicedTree.getNodeDescription(level, n);
        double y1 = nodeView.getAxisY1();
        double y2 = nodeView.getAxisY2();
        for (int k = 0; k < nodeView.getNumberOfAxes(); k++, axis++) {
          newX[level][axis] = coordinateSystem.xWorldToScreen(nodeView.getAxisX(k));
          int dataIndex = nodeView.getAxesDataIndex(k);
          // An axis with a negative data index gets no values, and its y entries stay 0, as do
          // unavailable values.
          if (dataIndex >= 0) {
            for (int row = 0; row < rows; row++) {
              if (model.isAvailable(dataIndex, row)) {
                double s = model.getScaledValue(dataIndex, row);
                // s = 0 maps to y2 and s = 1 maps to y1. For example, y1 = 100, y2 = 300 and s =
                // 0.25 give 250 before the transform.
                newY[level][axis][row] = coordinateSystem.yWorldToScreen(y2 - s * (y2 - y1));
              }
            }
          }
        }
      }
    }
    // The previous arrays stay in place until the new ones are complete.
    x = newX;
    y = newY;
  }

  /**
   * @return the screen x of an axis of the level (computed here if never computed before).
   */
  public int getX(int level, int axisLevelIndex) {
    // Only a cache that was never computed is computed here. A cache marked invalid keeps
    // returning old positions until validate() runs.
    if (x == null) {
      validate();
    }
    return x[level][axisLevelIndex];
  }

  /**
   * @return the screen y of a row's value on an axis of the level; meaningful only where the
   *         model has the value.
   */
  public int getY(int level, int axisLevelIndex, int row) {
    if (y == null) {
      validate();
    }
    return y[level][axisLevelIndex][row];
  }
}
