// Stand-in for the maker's framework (daltevex): the (unwired) properties editor action.
package com.daltevex.util.swing.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The properties editor action. The program creates it but never shows or wires it, and it is
 * given no properties to edit, so it stays disabled.
 */
public class EditPropertiesAction extends AbstractAction {
  public EditPropertiesAction() {
    super("Edit Properties...");
    setEnabled(false);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
  }
}
