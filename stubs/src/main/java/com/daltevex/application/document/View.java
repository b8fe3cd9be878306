// Stand-in for the maker's framework (daltevex): the view of a document in a window.
package com.daltevex.application.document;

import com.daltevex.application.menu.CPMenu;
import com.daltevex.application.menu.CPMenuBar;

/**
 * Shows a document (type D) as a native component (type C) and adds its own menus
 * to the window that holds it.
 */
public interface View<C, D> {
  C getNativeComponent();

  void setStyleClass(String... styleClasses);

  D getDocument();

  void setDocument(D document);

  /**
   * Adds the save and print items to the window's File menu.
   */
  void customizeFileSave(CPMenu<C> fileMenu);

  /**
   * Adds the view's menus after the File menu.
   */
  void customizeMenuBar(CPMenuBar<C> menuBar);
}
