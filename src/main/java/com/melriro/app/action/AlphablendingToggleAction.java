package com.melriro.app.action;

import com.daltevex.application.properties.DocumentBasedApplicationProperties;
import com.daltevex.common.command.ToggleUICommand;
import com.melriro.app.HierarchicalParallelView;

/**
 * Draws the value lines half transparent when selected (opaque otherwise). Starts unselected.
 */
public class AlphablendingToggleAction implements ToggleUICommand {

  private static final float ALPHA = 0.5f;

  private final String name;
  private HierarchicalParallelView<?> view;
  private boolean selected;

  public AlphablendingToggleAction(DocumentBasedApplicationProperties properties) {
    this.name = properties.getProperty("action.alphablending.label");
  }

  /**
   * Sets the view to act on and gives it the current state.
   */
  public void setHierarchicalParallelView(HierarchicalParallelView<?> view) {
    this.view = view;
    // Pushes the current state, so a view set after toggles matches isSelected.
    view.setAlpha(selected ? ALPHA : 1f);
  }

  @Override
  public boolean isSelected() {
    return selected;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void execute(Object source) {
    selected = !selected;
    // Before a view is set, toggling only flips the state; setHierarchicalParallelView applies it
    // later.
    if (view != null) {
      view.setAlpha(selected ? ALPHA : 1f);
    }
  }
}
