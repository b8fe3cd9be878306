// Stand-in for the maker's framework (daltevex): listens to screen transform changes.
package com.daltevex.transform;

import java.util.EventListener;

/**
 * Receives {@link ScreenTransformEvent}s.
 */
public interface ScreenTransformListener extends EventListener {
  void transformChanged(ScreenTransformEvent event);
}
