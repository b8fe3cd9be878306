// Stand-in for the maker's framework (daltevex): the framework's panel.
package com.daltevex.crossplatform.swing;

import javax.swing.JPanel;

/**
 * A plain {@link JPanel}.
 */
public class MJPanel extends JPanel {
  public MJPanel() {
  }
}
