package com.melriro.app.action;

import com.daltevex.application.properties.DocumentBasedApplicationProperties;
import com.daltevex.common.command.ToggleUICommand;
import com.melriro.app.HierarchicalParallelView;

/**
 * Shows or hides the ghosted (unselected, unhighlighted) lines. Starts selected.
 */
public class GhostingToggleAction implements ToggleUICommand {

  private final String name;
  private HierarchicalParallelView<?> view;
  /**
   * Ghosted lines are shown until the first toggle.
   */
  private boolean selected = true;

  public GhostingToggleAction(DocumentBasedApplicationProperties properties) {
    this.name = properties.getProperty("action.ghosting.label");
  }

  /**
   * Sets the view to act on and gives it the current state.
   */
  public void setHierarchicalParallelView(HierarchicalParallelView<?> view) {
    this.view = view;
    // Pushes the current state, so a view set after toggles matches isSelected.
    view.setShowGhosted(selected);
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
    if (view != null) {
      // Without a view only the state flips; setHierarchicalParallelView applies it later.
      view.setShowGhosted(selected);
    }
  }
}
