package com.melriro.app.lens;

import com.daltevex.molap.dataframe.DataFrame;
import com.melriro.app.NodeView;
import com.melriro.app.SlicedTree;

/**
 * The buttons of a lens header. Orientation 1 (horizontal): one button per top-level
 * node, over its box in x, named after the node. Orientation 2 (vertical): button i is
 * the band of tree level i + 1, from the top of that level's boxes to the top of the
 * next level (or 1.0), named from the "Name" column of the levels table, else by its
 * level number.
 */
public class LensHeaderModel {

  private final int orientation;
  private final LensButtonModel[] buttons;

  public LensHeaderModel(SlicedTree slicedTree, int orientation) {
    this(slicedTree, orientation, null);
  }

  public LensHeaderModel(SlicedTree slicedTree, int orientation,
                         DataFrame<Integer, String, Object> levels) {
    this.orientation = orientation;
    if (orientation == 1) {
      // Any orientation other than 1 takes the vertical branch.
      buttons = new LensButtonModel[slicedTree.getNumberOfNodes(1)];
      for (int i = 0; i < buttons.length; i++) {
        NodeView node = slicedTree.getNodeDescription(1, i);
        buttons[i] = new LensButtonModel(node.getBoxX1(), node.getBoxX2(), 0.0, 1.0, node.getName());
      }
    } else {
      int levelCount = slicedTree.getNumberOfLevels();
      // Level 0 is the root and gets no button, so level i is stored at index i - 1.
      buttons = new LensButtonModel[levelCount - 1];
      for (int level = 1; level < levelCount; level++) {
        double y1 = getTop(slicedTree, level);
        // The last level's band runs down to 1.0.
        double y2 = level + 1 < levelCount ? getTop(slicedTree, level + 1) : 1.0;
        String label;
        // Row i - 1 of the levels table names level i. With 4 levels and 2 table rows, level 3 is
        // labelled "3".
        if (levels != null && level - 1 < levels.getRowCount()) {
          label = String.valueOf(levels.getValueAt(levels.getRowKey(level - 1), "Name"));
        } else {
          label = String.valueOf(level);
        }
        buttons[level - 1] = new LensButtonModel(0.0, 1.0, y1, y2, label);
      }
    }
  }

  private static double getTop(SlicedTree slicedTree, int level) {
    // Starting at 1.0 makes a level without nodes report 1.0. Otherwise the result is the smallest
    // boxY1 of its nodes.
    double top = 1.0;
    for (int i = 0; i < slicedTree.getNumberOfNodes(level); i++) {
      top = Math.min(top, slicedTree.getNodeDescription(level, i).getBoxY1());
    }
    return top;
  }

  /**
   * @return 1 for the horizontal header, 2 for the vertical one
   */
  public int getOrientation() {
    return orientation;
  }

  public int getNumberOfButtons() {
    return buttons.length;
  }

  public LensButtonModel getButton(int index) {
    return buttons[index];
  }
}
