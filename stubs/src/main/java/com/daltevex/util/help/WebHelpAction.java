// Stand-in for the maker's framework (daltevex): opens the online help in the browser.
package com.daltevex.util.help;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Opens a help page in the system browser; a failure is shown in a dialog.
 */
public class WebHelpAction extends AbstractAction {
  private final String url;

  public WebHelpAction(String url, String label) {
    super(label);
    this.url = url;
    putValue(SHORT_DESCRIPTION, label);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      Desktop.getDesktop().browse(new URI(url));
    } catch (Exception ex) {
      Component parent = e != null && e.getSource() instanceof Component ? (Component) e.getSource() : null;
      JOptionPane.showMessageDialog(parent, "Could not open " + url + "\n" + ex.getMessage(),
          String.valueOf(getValue(NAME)), JOptionPane.ERROR_MESSAGE);
    }
  }
}
