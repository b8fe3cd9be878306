package com.melriro.app.document;

import com.daltevex.application.document.DocumentBasedApplication;

/**
 * The MelriRo application: a document-based application of {@link MelriRoDocument}s
 * shown in {@link MelriRoView}s.
 *
 * @param <W> the native window type
 * @param <C> the native component type
 * @param <F> the file type
 */
public interface MelriRoApplication<W, C, F>
    extends DocumentBasedApplication<W, C, F, MelriRoDocument, MelriRoView<C>> {
}
