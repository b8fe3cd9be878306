package com.melriro.app.action;

import com.daltevex.application.properties.DocumentBasedApplicationProperties;

/**
 * The commands of a MelriRo view that do not depend on the platform: reset,
 * ghosting and alpha blending. Their labels come from the properties.
 */
public class MelriRoActionsModel {

  private final ResetAction resetAction;
  private final GhostingToggleAction ghostingToggleAction;
  private final AlphablendingToggleAction alphablendingToggleAction;

  /**
   * All three actions read their labels here. The view and the appearance model are set on them
   * later, and ResetAction needs its model before it runs.
   */
  public MelriRoActionsModel(DocumentBasedApplicationProperties properties) {
    resetAction = new ResetAction(properties);
    ghostingToggleAction = new GhostingToggleAction(properties);
    alphablendingToggleAction = new AlphablendingToggleAction(properties);
  }

  public ResetAction getResetAction() {
    return resetAction;
  }

  public GhostingToggleAction getGhostingToggleAction() {
    return ghostingToggleAction;
  }

  public AlphablendingToggleAction getAlphablendingToggleAction() {
    return alphablendingToggleAction;
  }
}
