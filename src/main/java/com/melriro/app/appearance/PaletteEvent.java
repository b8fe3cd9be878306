package com.melriro.app.appearance;

import com.daltevex.igraphics.CPColor;

import java.util.EventObject;

/**
 * Tells that a colour of a {@link PaletteModel} changed or was selected.
 *
 * @param <C> the native colour type.
 */
public class PaletteEvent<C> extends EventObject {

  private final PaletteModel<C> paletteModel;
  private final CPColor<C> color;

  /**
   * @param source       the object that made the change.
   * @param paletteModel the palette.
   * @param color        the colour concerned; null for the palette's empty slot.
   */
  public PaletteEvent(Object source, PaletteModel<C> paletteModel, CPColor<C> color) {
    super(source);
    this.paletteModel = paletteModel;
    // null marks the palette's empty slot, so listeners must accept a null colour.
    this.color = color;
  }

  public PaletteModel<C> getPaletteModel() {
    return paletteModel;
  }

  public CPColor<C> getColor() {
    return color;
  }
}
