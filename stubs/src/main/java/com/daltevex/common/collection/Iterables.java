// Stand-in for the maker's framework (daltevex): helpers for Iterables.
package com.daltevex.common.collection;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers to convert and collect the elements of an {@link Iterable}.
 */
public final class Iterables {

  /**
   * Converts one element.
   */
  public interface Converter<S, T> {
    T convert(S s);
  }

  /**
   * Converts any object to its string value.
   */
  public static class ToStringConverter implements Converter<Object, String> {
    @Override
    public String convert(Object o) {
      return String.valueOf(o);
    }
  }

  private Iterables() {
  }

  public static <S, T> Iterable<T> convert(Iterable<? extends S> source, Converter<? super S, ? extends T> converter) {
    List<T> result = new ArrayList<>();
    for (S s : source) {
      result.add(converter.convert(s));
    }
    return result;
  }

  /**
   * @return a new, mutable list of the elements
   */
  public static <T> List<T> makeList(Iterable<? extends T> iterable) {
    List<T> result = new ArrayList<>();
    for (T t : iterable) {
      result.add(t);
    }
    return result;
  }
}
