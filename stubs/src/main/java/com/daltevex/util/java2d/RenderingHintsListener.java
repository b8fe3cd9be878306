// Stand-in for the maker's framework (daltevex): listens to rendering hint changes.
package com.daltevex.util.java2d;

/**
 * Told when the hints of a {@link RenderingHintsModel} change.
 */
public interface RenderingHintsListener {
  void renderingHintsChanged(RenderingHintsModel source);
}
