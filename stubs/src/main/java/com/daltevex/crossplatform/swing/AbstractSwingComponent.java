// Stand-in for the maker's framework (daltevex): base of Swing components, records style classes.
package com.daltevex.crossplatform.swing;

import javax.swing.JComponent;

/**
 * Base of the framework's Swing components.
 */
public abstract class AbstractSwingComponent {

  /**
   * Records the style classes on the component, as the client property "styleClass".
   */
  public static void setStyleClass(JComponent component, String... styleClasses) {
    component.putClientProperty("styleClass", styleClasses);
  }
}
