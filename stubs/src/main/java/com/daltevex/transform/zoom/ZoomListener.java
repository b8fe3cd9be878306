// Stand-in for the maker's framework (daltevex): listens to zoom changes.
package com.daltevex.transform.zoom;

import java.util.EventListener;

/**
 * Receives {@link ZoomEvent}s.
 */
public interface ZoomListener extends EventListener {
  void zoomChanged(ZoomEvent event);
}
