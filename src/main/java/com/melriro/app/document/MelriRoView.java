package com.melriro.app.document;

import com.daltevex.application.document.View;

/**
 * A view of a {@link MelriRoDocument}.
 *
 * @param <C> the native component type
 */
public interface MelriRoView<C> extends View<C, MelriRoDocument> {

  /**
   * Same contract as View, with the document type fixed to MelriRoDocument.
   */
  @Override
  MelriRoDocument getDocument();

  /**
   * Shows the about box of the application.
   */
  void showAbout();
}
