// Stand-in for the maker's framework (daltevex): an application that opens documents into views.
package com.daltevex.application.document;

import com.daltevex.application.window.CPWindow;
import com.daltevex.common.file.FileType;

/**
 * An application that opens documents (type D, from files of type F) and shows each in a
 * view (type V) inside a window (native window W, native component C).
 */
public interface DocumentBasedApplication<W, C, F, D, V extends View<C, D>> {

  /**
   * A function called with the result of a background command.
   */
  interface Callback<A, R> {
    R execute(A arg);
  }

  /**
   * @param content a hint about the content, may be null
   * @param window the window that will show it, may be null
   */
  D openLocalDocument(F file, String content, W window) throws OpenDocumentException;

  /**
   * @param name the document's name
   * @param content a hint about the content, may be null
   */
  D openRemoteDocument(String name, String url, String content) throws OpenDocumentException;

  V createView(W window, D document);

  /**
   * Shows the About box for a window, which may have no view.
   */
  void showAbout(CPWindow<W, C> window);

  FileType[] getOpenFileTypes();

  /**
   * @return a new, empty window
   */
  CPWindow<W, C> createWindow();

  /**
   * Puts the view into the window, builds its menus and shows it.
   */
  void setup(CPWindow<W, C> window, V view);
}
