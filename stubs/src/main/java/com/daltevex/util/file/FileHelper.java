// Stand-in for the maker's framework (daltevex): file name helpers.
package com.daltevex.util.file;

import java.io.File;

/**
 * Static file name helpers.
 */
public final class FileHelper {

  private FileHelper() {
  }

  /**
   * @return the file in the same folder with its extension (if any) replaced by the suffix,
   *     which is given without a dot.
   */
  public static File replaceSuffix(File file, String suffix) {
    String name = file.getName();
    int dot = name.lastIndexOf('.');
    if (dot > 0) {
      name = name.substring(0, dot);
    }
    return new File(file.getParentFile(), name + "." + suffix);
  }
}
