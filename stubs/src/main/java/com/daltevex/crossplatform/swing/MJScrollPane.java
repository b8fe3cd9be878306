// Stand-in for the maker's framework (daltevex): the framework's scroll pane.
package com.daltevex.crossplatform.swing;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * A plain {@link JScrollPane}.
 */
public class MJScrollPane extends JScrollPane {
  public MJScrollPane(Component view) {
    super(view);
  }
}
