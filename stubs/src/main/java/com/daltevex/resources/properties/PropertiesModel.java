// Stand-in for the maker's framework (daltevex): a key-value store of settings and labels.
package com.daltevex.resources.properties;

import com.daltevex.common.properties.MutableProperty;

import java.awt.Color;
import java.util.Set;

/**
 * Settings and labels by key. A missing key gives null.
 */
public interface PropertiesModel {
  Object getValue(String key);

  /**
   * @return the value if it is a colour, else null
   */
  Color getColor(String key);

  /**
   * @return a live property for the key
   */
  MutableProperty<Object> getProperty(String key);

  boolean isAvailable(String key);

  /**
   * Sets a value and tells the listeners.
   */
  void setValue(String key, Object value);

  /**
   * Copies all values of the source and tells the listeners once.
   */
  void setValues(PropertiesModel source);

  Set<String> getKeys();

  void addPropertiesListener(PropertiesListener listener);
}
