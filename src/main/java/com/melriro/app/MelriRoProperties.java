package com.melriro.app;

import com.daltevex.application.properties.DocumentBasedApplicationProperties;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Application properties of MelriRo: the labels and settings of the
 * com.melriro.swing.MelriRoResource bundle of one language, as Strings.
 */
public class MelriRoProperties extends DocumentBasedApplicationProperties {

  private static final String BUNDLE = "com.melriro.swing.MelriRoResource";

  /**
   * Reads the resource bundle of the language (without falling back to the default locale)
   * and keeps String.valueOf of each value; array values are left out.
   *
   * @param language ISO language code, e.g. "de".
   * @return the properties.
   */
  public static MelriRoProperties createInstance(String language) {
    // The no-fallback control never tries the JVM default locale: a language without its own
    // bundle gets the base bundle, and getBundle throws MissingResourceException only if that is
    // missing too.
    ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE, new Locale(language),
            ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT));
    MelriRoProperties properties = new MelriRoProperties();
    for (String key : bundle.keySet()) {
      Object value = bundle.getObject(key);
      // String.valueOf of an array gives its identity string, not its contents, so arrays are left
      // out.
      if (!value.getClass().isArray()) {
        properties.setProperty(key, String.valueOf(value));
      }
    }
    return properties;
  }
}
