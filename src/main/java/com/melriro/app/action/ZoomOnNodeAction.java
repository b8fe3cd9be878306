package com.melriro.app.action;

import com.daltevex.application.properties.DocumentBasedApplicationProperties;
import com.daltevex.common.command.UICommand;
import com.melriro.app.HierarchicalParallelView;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Expands the node under the last mouse position with both lenses ("Zoom On Axis"). Key: A.
 */
public class ZoomOnNodeAction implements UICommand {

  private final NodeExpandAction nodeExpandAction;
  private final HierarchicalParallelView<?> view;
  private final String name;
  private int x;
  private int y;

  public ZoomOnNodeAction(NodeExpandAction nodeExpandAction, HierarchicalParallelView<?> view,
                          DocumentBasedApplicationProperties properties) {
    this.nodeExpandAction = nodeExpandAction;
    this.view = view;
    this.name = properties.getProperty("action.zoomonnode.label");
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
    // Plain A, without modifiers.
    return KeyStroke.getKeyStroke(KeyEvent.VK_A, 0);
  }

  @Override
  public void execute(Object source) {
    // A root or null node makes NodeExpandAction collapse both lenses.
    nodeExpandAction.setNode(view.getClosestNode(x, y));
    nodeExpandAction.execute(source);
  }
}
