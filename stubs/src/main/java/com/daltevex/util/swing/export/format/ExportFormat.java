// Stand-in for the maker's framework (daltevex): a file format that content can be saved in.
package com.daltevex.util.swing.export.format;

import com.daltevex.util.file.filter.AbstractFileFilter;

import java.io.File;
import java.io.IOException;

/**
 * A file format that content of type T can be saved in.
 */
public interface ExportFormat<T> {
  void save(ContentProvider<T> contentProvider, File file) throws IOException;

  /** The filter of this format's files; its default extension names new files. */
  AbstractFileFilter getFileFilter();
}
