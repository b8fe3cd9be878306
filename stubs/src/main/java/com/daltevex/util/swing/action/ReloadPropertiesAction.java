// Stand-in for the maker's framework (daltevex): the (unwired) reload properties action.
package com.daltevex.util.swing.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The reload properties action. The program creates it but never shows or wires it, and it is
 * given no resources to reload, so it stays disabled.
 */
public class ReloadPropertiesAction extends AbstractAction {
  public ReloadPropertiesAction() {
    super("Reload Properties");
    setEnabled(false);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
  }
}
