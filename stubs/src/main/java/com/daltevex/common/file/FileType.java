// Stand-in for the maker's framework (daltevex): a kind of document file.
package com.daltevex.common.file;

/**
 * A kind of document file, known by its extensions.
 */
public interface FileType {
  String getDescription();

  /**
   * @return the extensions, without the dot
   */
  String[] getExtensions();
}
