// Stand-in for the maker's framework (daltevex): properties have changed.
package com.daltevex.resources.properties;

import java.util.EventObject;

/**
 * Tells that values of a {@link PropertiesModel} (the source) have changed.
 */
public class PropertiesEvent extends EventObject {
  public PropertiesEvent(PropertiesModel source) {
    super(source);
  }
}
