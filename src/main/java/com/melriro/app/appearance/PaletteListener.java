package com.melriro.app.appearance;

import java.util.EventListener;

/**
 * Listener for the changes and selections of a {@link PaletteModel}.
 *
 * @param <C> the native colour type.
 */
public interface PaletteListener<C> extends EventListener {

  void paletteChanged(PaletteEvent<C> event);

  /**
   * Sent for a selection, which is kept apart from a change of colour.
   */
  void paletteSelected(PaletteEvent<C> event);
}
