/*
 * Command bound to the '-' key that collapses both lenses. It sets the index lens and the level
 * lens to -1 and then runs each lens action, so those two actions do the actual collapsing.
 */
package com.melriro.app.action;

import com.daltevex.application.properties.DocumentBasedApplicationProperties;
import com.daltevex.common.command.UICommand;

import javax.swing.KeyStroke;

/**
 * Collapses both lenses, as the corner of the lens headers does. Key: '-'.
 */
public class ZoomOutAction implements UICommand {

  private final IndexExpandAction indexExpandAction;
  private final LevelExpandAction levelExpandAction;
  private final String name;

  public ZoomOutAction(IndexExpandAction indexExpandAction, LevelExpandAction levelExpandAction,
                       DocumentBasedApplicationProperties properties) {
    this.indexExpandAction = indexExpandAction;
    this.levelExpandAction = levelExpandAction;
    // The label is read once here, so a later change of the properties does not rename the
    // command.
    this.name = properties.getProperty("action.zoomout.label");
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public KeyStroke getAccelerator() {
    return KeyStroke.getKeyStroke('-');
  }

  @Override
  public void execute(Object source) {
    // Both targets are set before either action runs, so each execute starts from -1.
    indexExpandAction.setIndex(-1);
    levelExpandAction.setLevel(-1);
    indexExpandAction.execute(source);
    levelExpandAction.execute(source);
  }
}
