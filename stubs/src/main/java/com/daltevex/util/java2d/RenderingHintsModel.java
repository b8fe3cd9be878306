// Stand-in for the maker's framework (daltevex): a shared, observable set of Java2D rendering hints.
package com.daltevex.util.java2d;

import java.awt.RenderingHints;

/**
 * A mutable set of rendering hints that tells its listeners when a hint changes.
 */
public interface RenderingHintsModel {
  /** A copy of the current hints, for Graphics2D.setRenderingHints. */
  RenderingHints getRenderingHints();

  Object getRenderingHint(RenderingHints.Key key);

  void setRenderingHint(RenderingHints.Key key, Object value);

  void addRenderingHintsListener(RenderingHintsListener listener);

  /** Registers a listener that is held weakly and dropped once it is garbage collected. */
  void addWeakRenderingHintsListener(RenderingHintsListener listener);
}
