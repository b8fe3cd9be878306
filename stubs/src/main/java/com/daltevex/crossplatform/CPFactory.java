// Stand-in for the maker's framework (daltevex): creates platform-neutral graphics values.
package com.daltevex.crossplatform;

import com.daltevex.igraphics.CPColor;

/**
 * Creates graphics values for a native toolkit with components C, colours Co and fonts Fo.
 */
public interface CPFactory<C, Co, Fo> {
  CPColor<Co> getBlack();
}
