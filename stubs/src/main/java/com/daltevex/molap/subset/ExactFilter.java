// Stand-in for the maker's framework (daltevex): a filter that passes one exact value.
package com.daltevex.molap.subset;

/**
 * The exact-match filter of a {@link CategoricalDimension}: once a value is selected, only the
 * rows whose cell equals it pass. Initially every row passes.
 *
 * @param <V> the value type.
 */
public class ExactFilter<V> {
  private boolean active;
  private Object selected;

  /**
   * Lets only the rows whose cell equals the value pass, replacing any earlier selection.
   */
  public void setSelected(V value) {
    this.selected = value;
    this.active = true;
  }

  void clear() {
    active = false;
    selected = null;
  }

  boolean accept(Object value) {
    return !active || (selected == null ? value == null : selected.equals(value));
  }
}
