// Stand-in for the maker's framework (daltevex): a readable and writable value.
package com.daltevex.common.properties;

/**
 * A value that can be read and written.
 */
public interface MutableProperty<T> {
  T getValue();

  void setValue(T value);
}
