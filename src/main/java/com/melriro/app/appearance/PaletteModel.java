package com.melriro.app.appearance;

import com.daltevex.igraphics.CPColor;

/**
 * A palette of colours to paint rows with. Each colour has derived shades, one per index,
 * for the several rows (years) of one element; the selection colour has them too.
 *
 * @param <C> the native colour type.
 */
public interface PaletteModel<C> {

  int getColorCount();

  /**
   * @return the colour at the index, or null for an empty slot.
   */
  CPColor<C> getColor(int index);

  void setColor(Object source, int index, CPColor<C> color);

  int getDerivedColorCount();

  /**
   * The index picks one of the getDerivedColorCount shades of the colour.
   */
  CPColor<C> getDerivedColor(CPColor<C> color, int index);

  CPColor<C> getDerivedSelectionColor(int index);

  /**
   * Tells the listeners that the colour at the index was selected.
   */
  void selectColor(Object source, int index);

  void addPaletteListener(PaletteListener<C> listener);

  void removePaletteListener(PaletteListener<C> listener);
}
