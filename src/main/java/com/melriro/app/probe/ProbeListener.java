package com.melriro.app.probe;

import java.util.EventListener;

/**
 * Listener for the moves of a {@link ProbeModel}.
 */
public interface ProbeListener extends EventListener {

  /**
   * In SimpleProbeModel this is called synchronously from setProbing, in the order the listeners
   * were added.
   */
  void probeChanged(ProbeEvent event);
}
