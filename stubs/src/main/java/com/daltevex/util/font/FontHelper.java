// Stand-in for the maker's framework (daltevex): font and text measuring helpers.
package com.daltevex.util.font;

import java.awt.FontMetrics;

/**
 * Static font helpers.
 */
public final class FontHelper {
  private static final String ELLIPSIS = "...";

  private FontHelper() {
  }

  /**
   * Fits a label into {@code maxWidth} pixels: the label itself if it fits, else its longest
   * prefix of at least {@code minimumLength} characters followed by "..." that fits, else "".
   */
  public static String truncateString(String label, int maxWidth, int minimumLength, FontMetrics fm) {
    if (label == null) {
      return "";
    }
    if (fm.stringWidth(label) <= maxWidth) {
      return label;
    }
    for (int n = label.length() - 1; n >= minimumLength; n--) {
      String s = label.substring(0, n) + ELLIPSIS;
      if (fm.stringWidth(s) <= maxWidth) {
        return s;
      }
    }
    return "";
  }
}
