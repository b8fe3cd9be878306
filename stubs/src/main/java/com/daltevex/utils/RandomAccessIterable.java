// Stand-in for the maker's framework (daltevex): an iterable with indexed access.
package com.daltevex.utils;

/**
 * An iterable whose elements can also be read by position.
 *
 * @param <T> the element type.
 */
public interface RandomAccessIterable<T> extends Iterable<T> {

  int size();

  T get(int index);
}
