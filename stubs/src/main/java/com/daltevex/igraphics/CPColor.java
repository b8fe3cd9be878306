// Stand-in for the maker's framework (daltevex): a cross-platform wrapper around a toolkit colour.
package com.daltevex.igraphics;

/**
 * A cross-platform wrapper around a toolkit colour of type T.
 */
public interface CPColor<T> {
  T getNativeColor();
}
