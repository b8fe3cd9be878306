// Stand-in for the maker's framework (daltevex): a document could not be opened.
package com.daltevex.application.document;

/**
 * Thrown when a document cannot be opened.
 */
public class OpenDocumentException extends Exception {
  public OpenDocumentException(String message, Throwable cause) {
    super(message, cause);
  }
}
