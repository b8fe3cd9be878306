// Stand-in for the maker's framework (daltevex): the localised labels of a document-based application.
package com.daltevex.application.properties;

import java.util.Properties;

/**
 * Localised label strings of a document-based application for one language
 * (for example "menu.edit.label"). A missing key gives null.
 */
public class DocumentBasedApplicationProperties extends Properties {
}
