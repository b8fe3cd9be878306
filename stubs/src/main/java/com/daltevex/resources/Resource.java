// Stand-in for the maker's framework (daltevex): marks an application resource bundle.
package com.daltevex.resources;

/**
 * Marks a resource bundle read by a {@link ResourceBundleResourcesModel}.
 */
public interface Resource {
}
