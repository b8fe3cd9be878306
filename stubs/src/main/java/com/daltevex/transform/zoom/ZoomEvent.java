// Stand-in for the maker's framework (daltevex): tells that a zoom changed.
package com.daltevex.transform.zoom;

import java.util.EventObject;

/**
 * Sent when a zoom's factor or focus changes.
 */
public class ZoomEvent extends EventObject {
  public ZoomEvent(Object source) {
    super(source);
  }
}
