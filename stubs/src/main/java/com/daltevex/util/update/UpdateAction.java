// Stand-in for the maker's framework (daltevex): downloads a new version of the program.
package com.daltevex.util.update;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Knows the build of the running program; tells the user of a newer one (its URL set by
 * {@link CheckForUpdateAction}) and, if they agree, opens its download page in the system browser.
 */
public class UpdateAction extends AbstractAction {
  private final String build;
  private String url;

  /**
   * @param build the build of the running program.
   */
  public UpdateAction(String build) {
    super("Update");
    this.build = build;
  }

  public String getBuild() {
    return build;
  }

  /**
   * @param url where the newer version can be downloaded.
   */
  public void setUrl(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    int answer = JOptionPane.showConfirmDialog(null, "A new version is available:\n" + url + "\nOpen the download page?",
        "Update", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
    if (answer == JOptionPane.YES_OPTION) {
      download();
    }
  }

  /**
   * Opens the download page in the system browser, or tells where it is.
   */
  protected void download() {
    try {
      Desktop.getDesktop().browse(new URI(url));
    } catch (Exception ex) {
      JOptionPane.showMessageDialog(null, "Could not open the download page.\nPlease download the new version from\n" + url,
          "Update", JOptionPane.ERROR_MESSAGE);
    }
  }
}
