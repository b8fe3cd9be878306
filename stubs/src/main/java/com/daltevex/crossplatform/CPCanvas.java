// Stand-in for the maker's framework (daltevex): a platform-neutral drawing surface.
package com.daltevex.crossplatform;

/**
 * A drawing surface of the native toolkit whose components are of type C.
 */
public interface CPCanvas<C> {
}
