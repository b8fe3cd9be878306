// Stand-in for the maker's framework (daltevex): supplies the content to export or print, on demand.
package com.daltevex.util.swing.export.format;

/**
 * Supplies the content (e.g. a component) to export or print at the time it is needed.
 */
@FunctionalInterface
public interface ContentProvider<T> {
  T getContent();
}
