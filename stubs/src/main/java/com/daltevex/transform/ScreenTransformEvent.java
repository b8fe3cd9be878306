// Stand-in for the maker's framework (daltevex): tells that a screen transform changed.
package com.daltevex.transform;

import java.util.EventObject;

/**
 * Sent when a screen transform changes (e.g. its screen size).
 */
public class ScreenTransformEvent extends EventObject {
  public ScreenTransformEvent(Object source) {
    super(source);
  }
}
