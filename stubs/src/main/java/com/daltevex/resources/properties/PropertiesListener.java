// Stand-in for the maker's framework (daltevex): listens to property changes.
package com.daltevex.resources.properties;

/**
 * Listens to the changes of a {@link PropertiesModel}.
 */
public interface PropertiesListener {
  void propertiesChanged(PropertiesEvent e);
}
