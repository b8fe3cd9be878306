package com.melriro.app.probe;

import java.util.EventObject;

/**
 * Tells that the probe of a {@link ProbeModel} moved.
 */
public class ProbeEvent extends EventObject {

  private final ProbeModel probeModel;

  /**
   * @param source     the object that moved the probe.
   * @param probeModel the probe model.
   */
  public ProbeEvent(Object source, ProbeModel probeModel) {
    super(source);
    // Listeners read the new probe from the model, not from the event.
    this.probeModel = probeModel;
  }

  public ProbeModel getProbeModel() {
    return probeModel;
  }
}
