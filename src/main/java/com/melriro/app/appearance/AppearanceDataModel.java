package com.melriro.app.appearance;

import com.daltevex.igraphics.CPColor;

/**
 * Appearance of every row (analysis element): its colour and whether it is selected,
 * highlighted (drawn in its colour) and visible. A negative row is never selected,
 * highlighted or visible.
 *
 * @param <C> the native colour type.
 */
public interface AppearanceDataModel<C> {

  /**
   * @return the number of rows.
   */
  int getColorCount();

  CPColor<C> getColor(int row);

  boolean isSelected(int row);

  boolean isHighlighted(int row);

  boolean isVisible(int row);

  /**
   * The source becomes the event source, so listeners can recognise their own changes.
   */
  void setColor(Object source, int row, CPColor<C> color);

  void setSelected(Object source, int row, boolean selected);

  void setHighlighted(Object source, int row, boolean highlighted);

  void setVisible(Object source, int row, boolean visible);

  /**
   * Listeners hear one event per row that changed.
   */
  void addAppearanceListener(AppearanceDataListener listener);
}
