// Stand-in for the maker's framework (daltevex): a property that holds one value.
package com.daltevex.common.properties;

/**
 * A {@link MutableProperty} that holds its value in a field.
 */
public class SimpleProperty<T> implements MutableProperty<T> {
  private T value;

  public SimpleProperty(T value) {
    this.value = value;
  }

  @Override
  public T getValue() {
    return value;
  }

  @Override
  public void setValue(T value) {
    this.value = value;
  }
}
