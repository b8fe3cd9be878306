/*
 * Stores each row's colour and its selected, highlighted and visible flags in four parallel arrays
 * sized at construction. Each actual change fires one event, and listeners are called in the order
 * they were added. Every setter ignores a negative row and a value equal to the stored one, so
 * listeners never see a repeat. The flag getters answer false for a negative row, but getColor has
 * no such guard, so getColor(-1) throws. A row at or past the row count throws
 * ArrayIndexOutOfBoundsException from every getter and setter.
 */
package com.melriro.app.appearance;

import com.daltevex.igraphics.CPColor;

import java.util.Vector;

/**
 * {@link AppearanceDataModel} kept in arrays. Rows start in the default colour, neither
 * selected nor highlighted, and hidden. Setters tell the listeners only of real changes;
 * negative rows are ignored.
 *
 * @param <C> the native colour type.
 */
public class SimpleAppearanceDataModel<C> implements AppearanceDataModel<C> {

  /**
   * All four arrays have the row count as their length and are indexed by row.
   */
  private final CPColor<C>[] colors;
  private final boolean[] selected;
  private final boolean[] highlighted;
  private final boolean[] visible;
  private final Vector<AppearanceDataListener> listeners = new Vector<AppearanceDataListener>();

  /**
   * Java cannot create a generic array directly, so a raw CPColor array is cast, hence the
   * suppression.
   */
  @SuppressWarnings("unchecked")
  public SimpleAppearanceDataModel(int rowCount, CPColor<C> defaultColor) {
    colors = new CPColor[rowCount];
    for (int i = 0; i < rowCount; i++) {
      // Every row starts with the same defaultColor instance.
      colors[i] = defaultColor;
    }
    selected = new boolean[rowCount];
    highlighted = new boolean[rowCount];
    visible = new boolean[rowCount];
  }

  public int getColorCount() {
    return colors.length;
  }

  public CPColor<C> getColor(int row) {
    return colors[row];
  }

  public boolean isSelected(int row) {
    return row >= 0 && selected[row];
  }

  public boolean isHighlighted(int row) {
    return row >= 0 && highlighted[row];
  }

  public boolean isVisible(int row) {
    return row >= 0 && visible[row];
  }

  public void setColor(Object source, int row, CPColor<C> color) {
    // equals is called on the new colour, so a null colour throws NullPointerException. Setting a
    // colour equal to the stored one, for example the default on a fresh row, fires nothing.
    if (row >= 0 && !color.equals(colors[row])) {
      colors[row] = color;
      notifyAppearanceColorChanged(new AppearanceDataEvent(source, row));
    }
  }

  public void setSelected(Object source, int row, boolean selected) {
    if (row >= 0 && this.selected[row] != selected) {
      this.selected[row] = selected;
      notifyAppearanceSelectionChanged(new AppearanceDataEvent(source, row));
    }
  }

  public void setHighlighted(Object source, int row, boolean highlighted) {
    if (row >= 0 && this.highlighted[row] != highlighted) {
      this.highlighted[row] = highlighted;
      notifyAppearanceHighlightingChanged(new AppearanceDataEvent(source, row));
    }
  }

  public void setVisible(Object source, int row, boolean visible) {
    if (row >= 0 && this.visible[row] != visible) {
      this.visible[row] = visible;
      notifyAppearanceVisibilityChanged(new AppearanceDataEvent(source, row));
    }
  }

  public void addAppearanceListener(AppearanceDataListener listener) {
    listeners.addElement(listener);
  }

  private void notifyAppearanceColorChanged(AppearanceDataEvent event) {
    // The size is read again on each pass, so a listener added during notification is also called
    // for this event.
    for (int i = 0; i < listeners.size(); i++) {
      listeners.elementAt(i).appearanceColorChanged(event);
    }
  }

  private void notifyAppearanceSelectionChanged(AppearanceDataEvent event) {
    for (int i = 0; i < listeners.size(); i++) {
      listeners.elementAt(i).appearanceSelectionChanged(event);
    }
  }

  private void notifyAppearanceHighlightingChanged(AppearanceDataEvent event) {
    for (int i = 0; i < listeners.size(); i++) {
      listeners.elementAt(i).appearanceHighlightingChanged(event);
    }
  }

  private void notifyAppearanceVisibilityChanged(AppearanceDataEvent event) {
    for (int i = 0; i < listeners.size(); i++) {
      listeners.elementAt(i).appearanceVisibilityChanged(event);
    }
  }
}
