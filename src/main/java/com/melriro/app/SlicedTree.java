package com.melriro.app;

import com.melriro.app.tree.DescriptionNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The variables tree cut into levels: level L holds the nodes of depth L from left to right
 * (level 0 is the root), and the axes of a level are those of its nodes in that order.
 */
public class SlicedTree {

  private final List<List<DescriptionNode>> levels = new ArrayList<List<DescriptionNode>>();
  private final int[][] axisDataIndex;

  public SlicedTree(DescriptionNode root) {
    // Depth first with children in order, so each level lists its nodes from left to right.
    addNode(root, 0);
    // The data columns of each level are flattened once here, so later lookups are plain array
    // reads.
    axisDataIndex = new int[levels.size()][];
    for (int level = 0; level < levels.size(); level++) {
      List<Integer> indices = new ArrayList<Integer>();
      for (DescriptionNode node : levels.get(level)) {
        NodeView nodeView = node.getUserObject();
        for (int i = 0; i < nodeView.getNumberOfAxes(); i++) {
          indices.add(nodeView.getAxesDataIndex(i));
        }
      }
      axisDataIndex[level] = new int[indices.size()];
      for (int i = 0; i < indices.size(); i++) {
        axisDataIndex[level][i] = indices.get(i);
      }
    }
  }

  private void addNode(DescriptionNode node, int level) {
    // Depth-first recursion reaches a level at most one deeper than any seen before, so appending
    // keeps the list indexed by depth.
    if (levels.size() == level) {
      levels.add(new ArrayList<DescriptionNode>());
    }
    levels.get(level).add(node);
    for (int i = 0; i < node.getChildCount(); i++) {
      addNode(node.getChildAt(i), level + 1);
    }
  }

  /**
   * @return the number of levels, the root level included.
   */
  public int getNumberOfLevels() {
    return levels.size();
  }

  public int getNumberOfNodes(int level) {
    return levels.get(level).size();
  }

  public NodeView getNodeDescription(int level, int nodeIndex) {
    return levels.get(level).get(nodeIndex).getUserObject();
  }

  /**
   * @return the number of axes of all nodes of the level.
   */
  public int getNumberOfAxes(int level) {
    return axisDataIndex[level].length;
  }

  /**
   * @return the data column of the axis at position axisLevelIndex of the level.
   */
  public int getAxisDataIndex(int level, int axisLevelIndex) {
    return axisDataIndex[level][axisLevelIndex];
  }

  /**
   * @return the position on the level of axis axisNodeIndex of the node.
   */
  public int getAxisLevelIndex(int level, DescriptionNode node, int axisNodeIndex) {
    int offset = 0;
    for (DescriptionNode levelNode : levels.get(level)) {
      // Compares by identity, so only this very node matches.
      if (levelNode == node) {
        return offset + axisNodeIndex;
      }
      // The offset is the sum of the axes of the nodes to the left: nodes with 2 and 3 axes before
      // this one put its axis 1 at position 6.
      offset += levelNode.getUserObject().getNumberOfAxes();
    }
    throw new IllegalArgumentException("Node not on level " + level);
  }
}
