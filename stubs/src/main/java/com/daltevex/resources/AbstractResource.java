// Stand-in for the maker's framework (daltevex): base of the application's resource bundles.
package com.daltevex.resources;

import java.util.ListResourceBundle;

/**
 * Base of the application's resource bundles: default values and localised labels,
 * given by {@link #getContents()}.
 */
public abstract class AbstractResource extends ListResourceBundle {
}
