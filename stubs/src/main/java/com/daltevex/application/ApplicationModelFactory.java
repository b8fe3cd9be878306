// Stand-in for the maker's framework (daltevex): the known application models.
package com.daltevex.application;

/**
 * The known application models.
 */
public final class ApplicationModelFactory {
  public static final ApplicationModel MELRIRO = () -> "MelriRo";

  private ApplicationModelFactory() {
  }
}
