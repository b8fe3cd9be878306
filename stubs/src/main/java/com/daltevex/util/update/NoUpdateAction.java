// Stand-in for the maker's framework (daltevex): tells the user that there is no new version.
package com.daltevex.util.update;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Tells the user that the program is up to date, or that the check failed.
 */
public class NoUpdateAction extends AbstractAction {
  private final Component parent;

  /**
   * @param parent the dialog's parent, or null.
   */
  public NoUpdateAction(Component parent) {
    super("No Update");
    this.parent = parent;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    JOptionPane.showMessageDialog(parent, "You have the latest version.", "Check for Update", JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Tells the user that the check could not be done.
   */
  public void checkFailed(Exception cause) {
    JOptionPane.showMessageDialog(parent, "Could not check for updates:\n" + cause,
        "Check for Update", JOptionPane.WARNING_MESSAGE);
  }
}
