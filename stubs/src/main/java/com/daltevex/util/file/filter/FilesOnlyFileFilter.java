// Stand-in for the maker's framework (daltevex): a file filter that excludes folders.
package com.daltevex.util.file.filter;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the plain files that another (file chooser) filter accepts.
 */
public class FilesOnlyFileFilter implements FileFilter {
  private final javax.swing.filechooser.FileFilter delegate;

  public FilesOnlyFileFilter(javax.swing.filechooser.FileFilter delegate) {
    this.delegate = delegate;
  }

  @Override
  public boolean accept(File file) {
    return file.isFile() && delegate.accept(file);
  }
}
