// Stand-in for the maker's framework (daltevex): the framework's check box.
package com.daltevex.crossplatform.swing;

import javax.swing.JCheckBox;

/**
 * A plain {@link JCheckBox}.
 */
public class MJCheckBox extends JCheckBox {
  public MJCheckBox(String text) {
    super(text);
  }
}
