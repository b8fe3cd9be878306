// Stand-in for the maker's framework (daltevex): describes an application.
package com.daltevex.application;

/**
 * Describes an application (its name, shown in window titles and the About box).
 */
public interface ApplicationModel {
  String getName();
}
