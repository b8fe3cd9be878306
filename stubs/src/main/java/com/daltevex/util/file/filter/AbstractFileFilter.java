// Stand-in for the maker's framework (daltevex): a file chooser filter by extension.
package com.daltevex.util.file.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that accepts folders and the files with one of its extensions
 * (case-insensitive).
 */
public abstract class AbstractFileFilter extends FileFilter {
  private final String description;
  private final String[] extensions;

  /**
   * @param description the text shown in the chooser.
   * @param extensions  the accepted extensions, without a dot; the first is the default.
   */
  protected AbstractFileFilter(String description, String... extensions) {
    this.description = description;
    this.extensions = extensions;
  }

  /**
   * @return the extension to give new files, without a dot.
   */
  public String getDefaultExtension() {
    return extensions[0];
  }

  @Override
  public boolean accept(File file) {
    if (file.isDirectory()) {
      return true;
    }
    String name = file.getName().toLowerCase();
    for (String extension : extensions) {
      if (name.endsWith("." + extension.toLowerCase())) {
        return true;
      }
    }
    return false;
  }

  @Override
  public String getDescription() {
    return description;
  }
}
