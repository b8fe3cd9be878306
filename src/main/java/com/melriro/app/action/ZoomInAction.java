package com.melriro.app.action;

import com.daltevex.application.properties.DocumentBasedApplicationProperties;
import com.daltevex.common.command.UICommand;
import com.melriro.app.HierarchicalParallelView;
import com.melriro.app.tree.DescriptionNode;

import javax.swing.KeyStroke;

/**
 * Zooms in on the node under the last mouse position: expands its top-level node in x
 * and its level band in y. Key: '+'.
 */
public class ZoomInAction implements UICommand {

  private final IndexExpandAction indexExpandAction;
  private final LevelExpandAction levelExpandAction;
  private final HierarchicalParallelView<?> view;
  private final String name;
  private int x;
  private int y;

  public ZoomInAction(IndexExpandAction indexExpandAction, LevelExpandAction levelExpandAction,
                      HierarchicalParallelView<?> view, DocumentBasedApplicationProperties properties) {
    this.indexExpandAction = indexExpandAction;
    this.levelExpandAction = levelExpandAction;
    this.view = view;
    this.name = properties.getProperty("action.zoomin.label");
  }

  /**
   * Remembers the mouse position, in screen coordinates of the view.
   */
  public void setXY(int x, int y) {
    this.x = x;
    this.y = y;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public KeyStroke getAccelerator() {
    return KeyStroke.getKeyStroke('+');
  }

  @Override
  public void execute(Object source) {
    // Uses the position from setXY, which is 0,0 until it is first called.
    DescriptionNode node = view.getClosestNode(x, y);
    // The root has no top-level node or level band to expand.
    if (node.isRoot()) {
      return;
    }
    DescriptionNode[] path = node.getPath();
    // path[1] is the top-level ancestor of the node, or the node itself; its index under the root
    // picks the x target.
    indexExpandAction.setIndex(path[0].getIndex(path[1]));
    // The y lens takes the node's own level band, while the x lens takes only its top-level node's
    // width.
    levelExpandAction.setLevel(node.getLevel() - 1);
    indexExpandAction.execute(source);
    levelExpandAction.execute(source);
  }
}
