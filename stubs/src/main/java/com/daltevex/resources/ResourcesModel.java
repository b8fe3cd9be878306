// Stand-in for the maker's framework (daltevex): localised resources and user-adjustable properties.
package com.daltevex.resources;

import com.daltevex.resources.properties.PropertiesModel;

import java.net.URL;
import java.util.Locale;

/**
 * Localised resources and user-adjustable properties of an application.
 */
public interface ResourcesModel {
  PropertiesModel getPropertiesModel();

  /**
   * Stores the values the user has set.
   */
  void savePreferences();

  /**
   * Reads the defaults and the stored user values again, dropping other changes.
   */
  void reload();

  /**
   * Switches the language of the defaults and tells the property listeners.
   */
  void setLocale(Locale locale);

  Locale getLocale();

  /**
   * @return the URL of a resource beside the class, or null
   */
  URL getUrl(Class<?> c, String name);
}
