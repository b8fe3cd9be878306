// Stand-in for the maker's framework (daltevex): colour helpers.
package com.daltevex.helper;

import java.awt.Color;

/**
 * Static colour helpers.
 */
public final class ColorHelper {
  private ColorHelper() {
  }

  /**
   * @return true when text in the foreground colour is legible on the background
   *     (their perceived brightness differs by more than 125 of 255)
   */
  public static boolean compatible(Color background, Color foreground) {
    return Math.abs(brightness(background) - brightness(foreground)) > 125;
  }

  private static int brightness(Color c) {
    return (299 * c.getRed() + 587 * c.getGreen() + 114 * c.getBlue()) / 1000;
  }
}
